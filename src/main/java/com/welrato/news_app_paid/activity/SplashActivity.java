/*
 * Applies the saved night-mode choice, then forwards the incoming url and urlMethod extras to
 * MainActivity and finishes, so the splash does not stay behind MainActivity.
 */
package com.welrato.news_app_paid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

public class SplashActivity extends AppCompatActivity {
    public static final String MY_PREFS_NAME = "cnp";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Getting Data from Preferences
        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // Values 0, 1 and 2 map to off, on and follow-system; any other stored value matches none
        // of the checks and leaves the current default night mode as it is.
        int isDark = prefs.getInt("isDark", 0); //0 is the default value.
        if (isDark == 1) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_YES);
        }
        if (isDark == 2) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
        if (isDark == 0) {
            AppCompatDelegate.setDefaultNightMode(
                    AppCompatDelegate.MODE_NIGHT_NO);
        }

        //Getting Data from Intent
        Intent intent = getIntent();
        // Either extra is null when the launching intent lacks it, and it is passed on unchanged.
        String url = intent.getStringExtra("url");
        String urlMethod = intent.getStringExtra("urlMethod");

        // Using Intent
        Intent i = new Intent(SplashActivity.this, MainActivity.class);
        i.putExtra("url", url);
        i.putExtra("urlMethod", urlMethod);
        startActivity(i);

        // Destroying Activity to remove from memory
        finish();
    }
}
