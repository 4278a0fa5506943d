/*
 * Robolectric tests of the page MainActivity shows. Each test starts the activity through
 * NewsScreenTest.news, then drives the page's WebView directly through the WebViewClient and the
 * JavaScript bridge the activity registered on it. Outcomes are read back from shadows rather than
 * from the screen: started intents, DownloadManager requests, the latest toast, and which direct
 * children of the page are visible. Every view read goes through page(), which drains the main
 * looper first so that work posted by the previous step has landed.
 */
package com.welrato.news_app_paid;

import static com.welrato.news_app_paid.Launcher.loadedUrl;
import static com.welrato.news_app_paid.NewsScreenTest.FEED;
import static com.welrato.news_app_paid.NewsScreenTest.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welrato.news_app_paid.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        Launcher.host("120.0.6099.230");
        activity = news(new Intent());
    }

    private View page() {
        // Idling the main looper runs every task already posted to it before Launcher.page reads
        // the view tree, so state changes queued by the previous call are applied; without it an
        // assertion could see the state from before that call.
        shadowOf(Looper.getMainLooper()).idle();
        return Launcher.page(activity);
    }

    private WebView webView() {
        return page().findViewById(R.id.main_webview);
    }

    /** The ids of the page's views that show. */
    private List<Integer> shown() {
        // Only direct children of the page are checked, in child order, which is why the expected
        // lists below name main_webview before main_progress when both show.
        ViewGroup page = (ViewGroup) page();
        List<Integer> shown = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            if (page.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(page.getChildAt(i).getId());
            }
        }
        return shown;
    }

    @Test
    public void linksFollowTheConfigLists() {
        WebView webView = webView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        // the internal list wins even over a file type
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://www.portal-one.example/custom.php?opt2=4&url=https://feeds.example/report.pdf"));
        // No intent was started for the internal address, and the download count checked later is
        // still 1, so this URL produced no download either, despite its .pdf query value.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A host outside the internal list returns true and is handed to another app as an
        // ACTION_VIEW intent carrying the exact address.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://www.youtube.com/watch?v=news"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://www.youtube.com/watch?v=news", outside.getDataString());

        // A .pdf address on a host outside the internal list is queued with DownloadManager; the
        // count of 1 shows it is the only download so far.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://files.example/report.pdf"));
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://files.example/report.pdf", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // A second internal host stays in the WebView: false, no intent, and the download count is
        // still 1.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://portal-two.example/article.php?id=3"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void pageScriptSavesAnArticleWithDecodedText() throws Exception {
        WebView webView = webView();
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // The bridge object is looked up under the name "Android" and called directly, as page
        // script would call it.
        WebAppInterface2 bridge = (WebAppInterface2) shadowOf(webView).getJavascriptInterface("Android");
        // Text and link arrive URL-encoded. In the expected toast, "a%20b+c" becomes "a b c" (both
        // %20 and + turn into spaces), and %3A and %2F in the link become ":" and "/". The parts
        // follow "Saved!" in the order text, headline, link, with blank lines between them.
        bridge.saveArticle("Headline", "a%20b+c", "https%3A%2F%2Fnews.example%2Fa");

        assertEquals("Saved!\n\na b c\n\nHeadline\n\nhttps://news.example/a", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewStatesFollowTheLoad() {
        WebViewClient client = shadowOf(webView()).getWebViewClient();
        // Before any page finishes only the progress view shows; onPageFinished swaps it for the
        // WebView.
        assertEquals(List.of(R.id.main_progress), shown());
        client.onPageFinished(webView(), FEED + 1);
        assertEquals(List.of(R.id.main_webview), shown());
        // A new load keeps the WebView visible and shows progress over it; a host lookup error
        // then hides both for the offline view.
        client.onPageStarted(webView(), FEED + 2, null);
        assertEquals(List.of(R.id.main_webview, R.id.main_progress), shown());
        client.onReceivedError(webView(), WebViewClient.ERROR_HOST_LOOKUP, "offline", FEED + 2);
        assertEquals(List.of(R.id.main_offline), shown());

        // With both openFragment arguments empty, the empty view shows and nothing is loaded into
        // the WebView.
        activity.openFragment("", "");
        assertEquals(List.of(R.id.main_empty), shown());
        assertNull(loadedUrl(activity));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes openFragment show the offline view without loading, even for
        // a valid feed address.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.openFragment(FEED + 3, FEED + 3);
        assertEquals(List.of(R.id.main_offline), shown());
        assertNull(loadedUrl(activity));
    }
}
