package com.welrato.news_app_paid;

import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebAppInterface2 {
    FragmentActivity mContext;

    /** Instantiate the interface and set the context */
    public WebAppInterface2(FragmentActivity c) {
        mContext = c;
    }

    /** Called from js to save an article; shows the decoded details in a toast */
    @JavascriptInterface
    public void saveArticle(String titlesave1,String titlesave2, String titlesave3) throws UnsupportedEncodingException {
        // URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c".
        String finalC = URLDecoder.decode(titlesave2, "UTF-8");
        String finalC1 = URLDecoder.decode(titlesave3, "UTF-8");
        Log.e("savearticlefromweb", "SAVE= "+titlesave1+" "+finalC+" "+finalC1);
        Toast.makeText(mContext, "Saved!\n\n"+finalC+"\n\n"+titlesave1+"\n\n"+finalC1, Toast.LENGTH_LONG).show();
    }
}
