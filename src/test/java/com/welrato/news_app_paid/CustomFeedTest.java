/*
 * Robolectric tests of the custom feed flow across CustomActivity, SettingsActivity and
 * MainActivity: adding from settings, slot numbering, refusal of empty or sixth feeds, deletion
 * from the form, from a delete intent and by long press, and a shared link. Each test resets the
 * host through Launcher.host, seeds or checks the preferences directly, and follows started
 * activities with getNextStartedActivity and Launcher.start.
 */
package com.welrato.news_app_paid;

import static com.welrato.news_app_paid.Launcher.drawerNames;
import static com.welrato.news_app_paid.Launcher.loadedUrl;
import static com.welrato.news_app_paid.NewsScreenTest.itemView;
import static com.welrato.news_app_paid.NewsScreenTest.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.EditText;

import com.welrato.news_app_paid.activity.CustomActivity;
import com.welrato.news_app_paid.activity.MainActivity;
import com.welrato.news_app_paid.activity.SettingsActivity;
import com.welrato.news_app_paid.fragment.PrefsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomFeedTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // Clears statics a previous test in this JVM left and installs a WebView package of the
        // given version.
        Launcher.host("120.0.6099.230");
        // Opened by the name "cnp"; the assertions on it hold only if the activities store feeds
        // in this same file.
        prefs = app.getSharedPreferences("cnp", Context.MODE_PRIVATE);
    }

    /**
     * Types into both fields and clicks add, which runs addFeed at once, as a user's tap would.
     */
    private static void add(CustomActivity custom, String name, String url) {
        ((EditText) custom.findViewById(R.id.custom_name)).setText(name);
        ((EditText) custom.findViewById(R.id.custom_url)).setText(url);
        custom.findViewById(R.id.custom_add).performClick();
    }

    @Test
    public void feedAddedFromSettingsOpensOnTopAndTheNextTakesSlotTwo() {
        SettingsActivity settings = Launcher.start(new Intent(app, SettingsActivity.class));
        ((PrefsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings)).findPreference("addNews").performClick();
        CustomActivity custom = Launcher.start(shadowOf(settings).getNextStartedActivity());
        add(custom, "My Feed", "https://feeds.example/rss");
        // addFeed finishes the form after starting MainActivity.
        assertTrue(custom.isFinishing());

        MainActivity activity = Launcher.start(shadowOf(custom).getNextStartedActivity());
        assertEquals("My Feed", drawerNames(activity).get(0));
        // Fourteen drawer items with one custom feed present.
        assertEquals(14, drawerNames(activity).size());
        assertEquals("https://www.portal.example/custom.php?opt2=4&url=https%3A%2F%2Ffeeds.example%2Frss", loadedUrl(activity));
        assertEquals("My Feed", activity.getSupportActionBar().getTitle());
        // Opening a feed leaves the drawer closed.
        assertFalse(activity.result.isDrawerOpen());

        CustomActivity second = Launcher.start(new Intent(app, CustomActivity.class));
        add(second, "Second Feed", "https://feeds.example/second");
        Intent next = shadowOf(second).getNextStartedActivity();
        // Slot 1 is taken, so the second feed gets slot 2 and itemId 13 + 2 = 15.
        assertEquals("15", next.getStringExtra("itemId"));
        MainActivity both = Launcher.start(next);
        assertEquals("My Feed", drawerNames(both).get(0));
        assertEquals("Second Feed", drawerNames(both).get(1));
        assertEquals("https://www.portal.example/custom.php?opt2=4&url=https%3A%2F%2Ffeeds.example%2Fsecond", loadedUrl(both));

        // an intent that the news screen stores itself opens its own URL, not the slot's old one
        MainActivity third = news(new Intent().putExtra("itemId", "16").putExtra("itemName", "Third Feed")
                .putExtra("itemUrl", "https://feeds.example/third").putExtra("itemOpt", "4"));
        assertEquals("https://www.portal.example/custom.php?opt2=4&url=https%3A%2F%2Ffeeds.example%2Fthird", loadedUrl(third));
        assertEquals("Third Feed", third.getSupportActionBar().getTitle());
    }

    @Test
    public void emptyFieldOrSixthFeedIsRefused() {
        CustomActivity custom = Launcher.start(new Intent(app, CustomActivity.class));
        // A URL of one space trims to empty: toast, no slot stored, no activity started.
        add(custom, "No URL", " ");
        assertEquals("Please enter a name and a URL", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(custom).getNextStartedActivity());
        assertFalse(prefs.contains("cf_name_1"));

        for (int slot = 1; slot <= 5; slot++) {
            // Fills all five slots directly, without the form.
            prefs.edit().putString("cf_name_" + slot, "Feed " + slot).putString("cf_url_" + slot, "https://feeds.example/" + slot).apply();
        }
        CustomActivity full = Launcher.start(new Intent(app, CustomActivity.class));
        add(full, "Sixth", "https://feeds.example/6");
        assertEquals("All 5 custom feeds are taken: delete one first", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(full).getNextStartedActivity());
        // The refused form stays open so a feed can be deleted first.
        assertFalse(full.isFinishing());
    }

    @Test
    public void deletedFeedLeavesTheDrawer() {
        prefs.edit().putString("cf_name_1", "First").putString("cf_url_1", "https://feeds.example/1")
                .putString("cf_name_2", "Second").putString("cf_url_2", "https://feeds.example/2").apply();
        CustomActivity custom = Launcher.start(new Intent(app, CustomActivity.class));
        ViewGroup feeds = custom.findViewById(R.id.custom_feeds);
        // One row per stored feed, in slot order.
        assertEquals(2, feeds.getChildCount());

        feeds.getChildAt(0).findViewById(R.id.custom_feed_delete).performClick();
        Intent next = shadowOf(custom).getNextStartedActivity();
        // The first row is slot 1, so its delete sends 13 + 1 = 14.
        assertEquals("14", next.getStringExtra("delete"));
        MainActivity activity = Launcher.start(next);
        assertFalse(drawerNames(activity).contains("First"));
        // Slot 2's feed moves to the top once slot 1 is gone.
        assertEquals("Second", drawerNames(activity).get(0));
        assertFalse(prefs.contains("cf_name_1"));
        assertFalse(prefs.contains("cf_url_1"));

        // a delete intent for a feed still stored
        assertFalse(drawerNames(news(new Intent().putExtra("delete", "15"))).contains("Second"));
        assertNull(prefs.getString("cf_name_2", null));
    }

    @Test
    public void longPressInRemoveModeDeletesACustomFeed() {
        // Seeds "chk" true and a feed in slot 3 only, whose drawer item is 13 + 3 = 16.
        prefs.edit().putBoolean("chk", true).putString("cf_name_3", "Third").putString("cf_url_3", "https://feeds.example/3").apply();
        MainActivity activity = news(new Intent());

        itemView(activity, 16).performLongClick();
        assertFalse(drawerNames(activity).contains("Third"));
        assertNull(prefs.getString("cf_name_3", null));
        // A fresh news screen confirms the deletion was stored, not only shown.
        assertFalse(drawerNames(news(new Intent())).contains("Third"));
    }

    @Test
    public void sharedLinkOpensTheFormWithItsUrl() {
        // A plain-text share as another app sends it; the news screen is expected to pass it on to
        // CustomActivity and finish.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "https://feeds.example/shared");
        MainActivity activity = news(share);
        assertTrue(activity.isFinishing());

        CustomActivity custom = Launcher.start(shadowOf(activity).getNextStartedActivity());
        assertEquals("https://feeds.example/shared", ((EditText) custom.findViewById(R.id.custom_url)).getText().toString());
    }
}
