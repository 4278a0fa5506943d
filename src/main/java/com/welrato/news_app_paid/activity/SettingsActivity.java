package com.welrato.news_app_paid.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.welrato.news_app_paid.R;
import com.welrato.news_app_paid.fragment.PrefsFragment;

/**
 * Hosts the settings screen. Back brings the news screen back rebuilt once a setting has changed.
 */
public class SettingsActivity extends AppCompatActivity implements PrefsFragment.OnChangeEvent {
    private boolean changed = false;
    private boolean update = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new PrefsFragment())
                    .commit();
        }
    }

    @Override
    public void updateCompletedStatus(boolean update, int number) {
        this.changed = true;
        this.update = update;
    }

    @Override
    public void onBackPressed() {
        if (!changed || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // remove mode on: the drawer opens in delete mode; off: the header image comes back
        Intent intent = MainActivity.newIntent(this);
        intent.putExtra(update ? "headerbutton" : "deleteoff", "true");
        startActivity(intent);
        finish();
    }
}
