/*
 * Fragment whose whole view is a WebView loading the fixed privacy policy page.
 */
package com.welrato.news_app_paid.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * The privacy policy page, shown from the settings screen.
 */
public class PrivacyFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built in code rather than inflated, and returned as the fragment's root view.
        WebView webView = new WebView(requireContext());
        webView.loadUrl("https://www.portal.example/privacy_policy.php");
        return webView;
    }
}
