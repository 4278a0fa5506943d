/*
 * Loads the URL passed to newInstance into a WebView with JavaScript on and a WebAppInterface2
 * bridge named "Android". The first load and the WebViewClient's callbacks all go through
 * showViewState, which records the state in mViewState and makes one set of the root's children
 * visible; the callbacks read mViewState to decide what comes next. Link clicks go through
 * openedOutside, which either hands the URL to another app or the DownloadManager or lets the
 * WebView load it.
 */
package com.welrato.news_app_paid.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.welrato.news_app_paid.R;
import com.welrato.news_app_paid.WebAppInterface2;
import com.welrato.news_app_paid.WebViewAppConfig;
import com.welrato.news_app_paid.utility.Logcat;
import com.welrato.news_app_paid.view.ViewState;

/**
 * Shows one news page in a WebView. Links clicked in the page follow WebViewAppConfig.
 */
public class MainFragment extends Fragment {
    private static final String ARGUMENT_URL = "url";
    private static final String ARGUMENT_TITLE = "title";

    private View mRootView;
    private WebView mWebView;
    /**
     * Last state shown; null until onCreateView picks the first one.
     */
    private ViewState mViewState;

    public static MainFragment newInstance(String url, String title) {
        MainFragment fragment = new MainFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_URL, url);
        arguments.putString(ARGUMENT_TITLE, title);
        // Arguments survive the fragment being recreated, unlike constructor parameters.
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * The line number of the caller, for log lines.
     */
    public static String getLine() {
        // Element 0 of the stack trace is getLine itself, so element 1 is the method that called
        // it.
        return String.valueOf(new Throwable().getStackTrace()[1].getLineNumber());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_main, container, false);
        mWebView = mRootView.findViewById(R.id.main_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new WebAppInterface2(requireActivity()), "Android");
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the URL itself.
                return openedOutside(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Only a page already on screen switches to PROGRESS2; the first load stays in
                // PROGRESS until it finishes.
                if (mViewState == ViewState.CONTENT) {
                    showViewState(ViewState.PROGRESS2);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // An error reports OFFLINE before the page finishes, and this check keeps that
                // state instead of showing the failed page.
                if (mViewState != ViewState.OFFLINE) {
                    showViewState(ViewState.CONTENT);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logcat.e(Logcat.TAG, "error " + errorCode + " loading " + failingUrl);
                showViewState(ViewState.OFFLINE);
            }
        });

        String url = requireArguments().getString(ARGUMENT_URL);
        // No URL shows the empty view and loads nothing.
        if (url == null || url.isEmpty()) {
            showViewState(ViewState.EMPTY);
        } else if (!isOnline()) {
            showViewState(ViewState.OFFLINE);
        } else {
            Logcat.d(Logcat.TAG, "load " + url);
            showViewState(ViewState.PROGRESS);
            mWebView.loadUrl(url);
        }
        return mRootView;
    }

    /**
     * Returns true when the link leaves this WebView: an app for the external list, the
     * DownloadManager for a file. The internal list and any other link load here.
     */
    private boolean openedOutside(String url) {
        // Internal links are checked first, so a URL matching both an internal and an external
        // entry stays in the WebView.
        for (String link : WebViewAppConfig.LINKS_OPENED_IN_INTERNAL_WEBVIEW) {
            if (url.contains(link)) {
                return false;
            }
        }
        // The external list applies only while OPEN_LINKS_IN_EXTERNAL_BROWSER is set.
        if (WebViewAppConfig.OPEN_LINKS_IN_EXTERNAL_BROWSER) {
            for (String link : WebViewAppConfig.LINKS_OPENED_IN_EXTERNAL_BROWSER) {
                if (url.contains(link)) {
                    // An ACTION_VIEW intent lets another app open the link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
            }
        }
        for (String type : WebViewAppConfig.DOWNLOAD_FILE_TYPES) {
            // Matched on the URL's ending, so a query string after the file name means no match.
            if (url.endsWith(type)) {
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // The system downloads the file, and its notification stays after completion.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                return true;
            }
        }
        // Anything else loads in this WebView.
        return false;
    }

    private boolean isOnline() {
        ConnectivityManager connectivity = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // No active network gives null, counted as offline.
        return network != null && network.isConnected();
    }

    private void showViewState(ViewState state) {
        mViewState = state;
        View progress = mRootView.findViewById(R.id.main_progress);
        View offline = mRootView.findViewById(R.id.main_offline);
        View empty = mRootView.findViewById(R.id.main_empty);
        switch (state) {
            case CONTENT:
                show(mWebView);
                break;
            case PROGRESS:
                show(progress);
                break;
            case PROGRESS2:
                // a link loads while the page before it is still shown
                show(mWebView, progress);
                break;
            case OFFLINE:
                show(offline);
                break;
            case EMPTY:
                show(empty);
                break;
        }
    }

    private void show(View... visible) {
        ViewGroup root = (ViewGroup) mRootView;
        // Hides every direct child of the root first, so of those only the passed views end up
        // visible.
        for (int i = 0; i < root.getChildCount(); i++) {
            root.getChildAt(i).setVisibility(View.GONE);
        }
        for (View view : visible) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
