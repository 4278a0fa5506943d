/*
 * Form for the custom news feeds, kept in five slots of shared preferences as cf_name_N, cf_url_N
 * and cf_opt2_N. onCreate lists the taken slots with a delete button each and can prefill the URL
 * from a sharedText extra. Adding fills the first free slot and deleting clears one; both then
 * start MainActivity with the slot's drawer id and finish, so the news screen rebuilds from the
 * stored slots.
 */
package com.welrato.news_app_paid.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welrato.news_app_paid.R;

/**
 * Adds a custom news feed (drawer items 14 to 18) or deletes one.
 */
public class CustomActivity extends AppCompatActivity {
    private SharedPreferences prefs;
    private EditText nameField;
    private EditText urlField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom);
        prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
        nameField = findViewById(R.id.custom_name);
        urlField = findViewById(R.id.custom_url);

        String sharedText = getIntent().getStringExtra("sharedText");
        if (sharedText != null) {
            // A link shared into the app arrives here as sharedText and only prefills the URL
            // field.
            urlField.setText(sharedText);
        }
        findViewById(R.id.custom_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addFeed();
            }
        });

        LinearLayout feeds = findViewById(R.id.custom_feeds);
        // Slots without a name are skipped, so the list can have gaps, e.g. only slots 2 and 4.
        for (int slot = 1; slot <= 5; slot++) {
            String name = prefs.getString("cf_name_" + slot, null);
            if (name == null) {
                continue;
            }
            View row = getLayoutInflater().inflate(R.layout.custom_feed_item, feeds, false);
            ((TextView) row.findViewById(R.id.custom_feed_name)).setText(name);
            // Copied into a final local so each row's listener keeps its own slot.
            final int deleteSlot = slot;
            row.findViewById(R.id.custom_feed_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    deleteFeed(deleteSlot);
                }
            });
            feeds.addView(row);
        }
    }

    // Slot N is drawer item 13 + N. MainActivity's nav() reads the stored feed before it takes the
    // item from the intent, so the feed is stored first.
    private void addFeed() {
        String name = nameField.getText().toString().trim();
        String url = urlField.getText().toString().trim();
        // Checked after trim, so a field of only spaces counts as empty.
        if (name.isEmpty() || url.isEmpty()) {
            Toast.makeText(this, "Please enter a name and a URL", Toast.LENGTH_LONG).show();
            return;
        }
        // First free slot wins: with slots 1 and 3 taken, the feed goes to slot 2 and itemId is
        // "15".
        for (int slot = 1; slot <= 5; slot++) {
            if (prefs.getString("cf_name_" + slot, null) == null) {
                prefs.edit()
                        .putString("cf_name_" + slot, name)
                        .putString("cf_url_" + slot, url)
                        .putString("cf_opt2_" + slot, "4")
                        .apply();
                Intent intent = MainActivity.newIntent(this);
                intent.putExtra("itemId", String.valueOf(13 + slot));
                intent.putExtra("itemName", name);
                intent.putExtra("itemUrl", url);
                intent.putExtra("itemOpt", "4");
                startActivity(intent);
                finish();
                return;
            }
        }
        // All five slots taken: nothing is stored and the form stays open.
        Toast.makeText(this, "All 5 custom feeds are taken: delete one first", Toast.LENGTH_LONG).show();
    }

    private void deleteFeed(int slot) {
        prefs.edit()
                .remove("cf_name_" + slot)
                .remove("cf_url_" + slot)
                .remove("cf_opt2_" + slot)
                .apply();
        Intent intent = MainActivity.newIntent(this);
        // The slot's drawer id, e.g. "14" for slot 1, tells MainActivity which item to remove.
        intent.putExtra("delete", String.valueOf(13 + slot));
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Set only when this screen was opened with a babyComeBack extra; it is handed back to
        // MainActivity before the default back handling finishes this screen.
        String babyComeBack = getIntent().getStringExtra("babyComeBack");
        if (babyComeBack != null) {
            Intent intent = MainActivity.newIntent(this);
            intent.putExtra("babyComeBack", babyComeBack);
            startActivity(intent);
        }
        super.onBackPressed();
    }
}
