/*
 * Robolectric tests of SettingsActivity and its PrefsFragment, and of how each setting shows up in
 * the MainActivity started afterwards. openSettings tears down any earlier controller and builds a
 * fresh activity, and click performs a preference click and idles the main looper. back presses
 * back, checks that settings finishes, and starts the intent it sent. Stored values are checked in
 * the "cnp" preferences file, and some tests reopen settings so that a new fragment reads a value
 * back.
 */
package com.welrato.news_app_paid;

import static com.welrato.news_app_paid.Launcher.drawerNames;
import static com.welrato.news_app_paid.Launcher.loadedUrl;
import static com.welrato.news_app_paid.Launcher.text;
import static com.welrato.news_app_paid.NewsScreenTest.FEED;
import static com.welrato.news_app_paid.NewsScreenTest.itemView;
import static com.welrato.news_app_paid.NewsScreenTest.news;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.preference.ListPreference;
import androidx.preference.SwitchPreference;

import com.welrato.news_app_paid.activity.MainActivity;
import com.welrato.news_app_paid.activity.SettingsActivity;
import com.welrato.news_app_paid.fragment.PrefsFragment;
import com.welrato.news_app_paid.fragment.PrivacyFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;
    private ActivityController<SettingsActivity> controller;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        // The version passed here is the one the About dialog reports as System WebView.
        Launcher.host("120.0.6099.230");
        prefs = app.getSharedPreferences("cnp", Context.MODE_PRIVATE);
    }

    private PrefsFragment openSettings() {
        // The earlier activity is paused, stopped and destroyed first, so only the newest
        // controller's activity remains in use.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        controller = Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment();
    }

    private PrefsFragment fragment() {
        // settings is re-read from the controller on every lookup, so it follows whatever activity
        // the controller currently holds.
        settings = controller.get();
        return (PrefsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private void click(String key) {
        fragment().findPreference(key).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Reassigned after idling, once the click's posted work has run, so later calls on
        // settings use the controller's current activity.
        settings = controller.get();
    }

    private MainActivity back() {
        // Meant for settings changes that make back send MainActivity; with no such change
        // getNextStartedActivity is null, as the navStart test shows.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        return Launcher.start(shadowOf(settings).getNextStartedActivity());
    }

    @Test
    public void removeModeOpensTheDrawerInDeleteModeAndLongPressRemoves() {
        openSettings();
        click("remove");
        MainActivity activity = back();

        // The remove switch makes back open MainActivity with the headerbutton extra, in delete
        // mode, with the deleteMode header image and the drawer open.
        assertTrue(activity.getIntent().hasExtra("headerbutton"));
        assertTrue(activity.deleteMode);
        assertEquals("https://media.portal-app.example/headerImg/deleteMode.png", activity.headerImageUrl);
        assertTrue(activity.result.isDrawerOpen());

        // A long press in delete mode drops Politics News, writes deleted2=1 and clears chk. A
        // fresh start then builds 12 items without it.
        itemView(activity, 2).performLongClick();
        assertFalse(drawerNames(activity).contains("Politics News"));
        assertEquals(1, prefs.getInt("deleted2", 0));
        assertFalse(prefs.getBoolean("chk", true));

        List<String> rebuilt = drawerNames(news(new Intent()));
        assertEquals(12, rebuilt.size());
        assertFalse(rebuilt.contains("Politics News"));
    }

    @Test
    public void deleteModeEndsByHeaderTapOrSwitchOff() {
        openSettings();
        click("remove");
        MainActivity activity = back();
        // Tapping the header ends delete mode and writes returnIntent=false.
        activity.headerResult.getHeaderBackgroundView().performClick();
        assertFalse(activity.deleteMode);
        assertFalse(prefs.getBoolean("returnIntent", true));

        openSettings();
        // Clicking remove twice turns the switch back off. Back then carries deleteoff, and a long
        // press leaves Politics News in place.
        click("remove");
        click("remove");
        MainActivity off = back();
        assertTrue(off.getIntent().hasExtra("deleteoff"));
        assertFalse(off.deleteMode);
        itemView(off, 2).performLongClick();
        assertTrue(drawerNames(off).contains("Politics News"));
    }

    @Test
    public void favouriteLongPressMovesTheItemToTheTopAndKeepsIt() {
        openSettings();
        click("fav");
        MainActivity activity = back();

        // In favourite mode, a long press on item 6 moves Health News to the top and stores
        // itemFav=6. The count stays 13, so the item is moved rather than copied, and a fresh
        // start keeps it first.
        itemView(activity, 6).performLongClick();
        assertEquals("Health News", drawerNames(activity).get(0));
        assertEquals(6, prefs.getInt("itemFav", 0));
        assertEquals(13, drawerNames(activity).size());

        assertEquals("Health News", drawerNames(news(new Intent())).get(0));
    }

    @Test
    public void restoreBringsBackTheDefaultMenu() {
        // Item 3 (Business News) is deleted, favourite 7 and chk are set first. After confirming
        // restore, all 13 items return in default order, with Business News back at index 2 and
        // Sports News at index 6.
        prefs.edit().putInt("deleted3", 1).putInt("itemFav", 7).putBoolean("chk", true).apply();
        openSettings();
        click("restoreSites");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        List<String> names = drawerNames(back());
        assertEquals(13, names.size());
        assertEquals(List.of("World News", "Politics News", "Business News"), names.subList(0, 3));
        assertEquals("Sports News", names.get(6));
    }

    @Test
    public void feedStyleChangesTheUrlsOfTheRebuiltScreen() {
        // suffixes is indexed by the style value: "1" gives "&function=oann_text", "2" gives
        // "&function=oann", and "0" adds nothing. Style "2" therefore loads FEED +
        // "1&function=oann". The order 1, 2, 0 changes the value on every pass.
        String[] suffixes = {"", "&function=oann_text", "&function=oann"};
        for (String style : new String[] {"1", "2", "0"}) {
            ListPreference feed = openSettings().findPreference("newsFeedPrefs");
            // callChangeListener runs the preference's listener as a real change would, and
            // setValue follows only if the listener accepts.
            if (feed.callChangeListener(style)) {
                feed.setValue(style);
            }
            MainActivity activity = back();
            assertEquals(style, prefs.getString("feedPref", null));
            assertEquals(FEED + 1 + suffixes[Integer.parseInt(style)], loadedUrl(activity));
        }
    }

    @Test
    public void darkThemeAsksOldWebViewForUpdateAndOtherwiseApplies() {
        // With WebView 83.0.4103.106, turning dark on shows "Update Required" naming the WebView
        // package and leaves isDark unwritten. The neutral button leaves the switch off, as a
        // reopened fragment shows.
        Launcher.host("83.0.4103.106");
        openSettings();
        click("changeTheme");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Update Required", shadowOf(update).getTitle());
        assertTrue(shadowOf(update).getMessage().toString().endsWith("com.google.android.webview"));
        assertFalse(prefs.contains("isDark"));
        update.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(((SwitchPreference) openSettings().findPreference("changeTheme")).isChecked());

        // With 84.0.4147.89 the same click applies dark at once: isDark=1 and MODE_NIGHT_YES.
        Launcher.host("84.0.4147.89");
        openSettings();
        click("changeTheme");
        assertEquals(1, prefs.getInt("isDark", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        openSettings();
        // followSystem stores 2. Turning changeTheme off then stores 0, applies light and disables
        // followSystem.
        click("followSystem");
        assertEquals(2, prefs.getInt("isDark", 0));
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        PrefsFragment light = openSettings();
        click("changeTheme");
        assertEquals(0, prefs.getInt("isDark", -1));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        assertFalse(light.findPreference("followSystem").isEnabled());

        // no WebView provider found: nothing to update, dark applies and About still opens
        ShadowWebView.setCurrentWebViewPackage(null);
        openSettings();
        click("changeTheme");
        assertEquals(1, prefs.getInt("isDark", 0));
        // With no provider, the About text gives the WebView version as Unknown.
        click("aboutApp");
        assertTrue(text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("Unknown"));
    }

    @Test
    public void navStartKeepsTheDrawerClosedAndBackJustLeaves() {
        openSettings();
        // navStart writes startOpen=true. Back then leaves without starting MainActivity, and the
        // next MainActivity starts with its drawer closed.
        click("navStart");
        assertTrue(prefs.getBoolean("startOpen", false));
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertNull(shadowOf(settings).getNextStartedActivity());

        assertFalse(news(new Intent()).result.isDrawerOpen());
    }

    @Test
    public void privacyPolicyShowsInSettingsAndBackReturns() {
        openSettings();
        // The policy replaces PrefsFragment in the same container with a PrivacyFragment whose
        // view is a WebView. Back pops it and keeps settings open.
        click("privacyPolicy");
        Fragment shown = settings.getSupportFragmentManager().findFragmentById(R.id.settings);
        assertTrue(shown instanceof PrivacyFragment);
        assertEquals("https://www.portal.example/privacy_policy.php", shadowOf((WebView) shown.getView()).getLastLoadedUrl());

        settings.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.getSupportFragmentManager().findFragmentById(R.id.settings) instanceof PrefsFragment);
        assertFalse(settings.isFinishing());
    }

    @Test
    public void aboutDialogShowsVersionsAndItsLinkOpensTheSources() {
        openSettings();
        click("aboutApp");
        AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
        String text = text(about.getWindow().getDecorView());
        assertTrue(text.contains("4.0.0.1"));
        assertTrue(text.contains("System WebView 120.0.6099.230"));

        shadowOf(about).getView().performClick();
        assertTrue(settings.isFinishing());
        MainActivity activity = Launcher.start(shadowOf(settings).getNextStartedActivity());
        assertEquals("https://news.example/sources", loadedUrl(activity));
        assertEquals("News Sources", activity.getSupportActionBar().getTitle());
        assertEquals(100, prefs.getInt("select", 0));
    }

    @Test
    public void rateAndProfileOpenTheirPages() {
        openSettings();
        // fiveStar starts an intent for rate_url, and parlerProfile starts an ACTION_VIEW intent
        // for parler_url.
        click("fiveStar");
        assertEquals(app.getString(R.string.rate_url), shadowOf(settings).getNextStartedActivity().getDataString());
        click("parlerProfile");
        Intent profile = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals(app.getString(R.string.parler_url), profile.getDataString());
    }

    @Test
    public void appRateAsksAfterThreeDaysAndThreeLaunches() {
        SharedPreferences rate = app.getSharedPreferences("androidrate_pref_file", Context.MODE_PRIVATE);
        // One day is 86,400,000 ms; the L on the last factor makes the product a long.
        long day = 24 * 60 * 60 * 1000L;

        // An install two days old with five launches asks nothing. An install four days old with
        // one stored launch asks nothing on the first start but shows the rate dialog on the
        // second, so the test expects both an age and a launch count to be reached.
        rate.edit().putLong("androidrate_install_date", System.currentTimeMillis() - 2 * day).putInt("androidrate_launch_times", 5).apply();
        news(new Intent());
        assertNull(ShadowDialog.getLatestDialog());

        rate.edit().putLong("androidrate_install_date", System.currentTimeMillis() - 4 * day).putInt("androidrate_launch_times", 1).apply();
        news(new Intent());
        assertNull(ShadowDialog.getLatestDialog());
        news(new Intent());
        assertTrue(text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).startsWith(app.getString(R.string.rateTitle)));
    }
}
