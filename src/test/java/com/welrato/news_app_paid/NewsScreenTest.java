/*
 * Robolectric tests of the path from launch to the news screen. SplashActivity applies the stored
 * theme and forwards to MainActivity, which builds its navigation drawer from stored preferences,
 * may show dialogs on start, and loads one address under a matching action bar title. Each test
 * sets up state by writing the "cnp" shared preferences before an activity starts, and reads
 * results back from the same file afterwards. Drawer items are clicked through real laid-out row
 * views and dialogs through their buttons, each followed by settle or an idle of the main looper.
 * FEED, news and itemView are reused by MainFragmentTest and SettingsTest.
 */
package com.welrato.news_app_paid;

import static com.welrato.news_app_paid.Launcher.drawerNames;
import static com.welrato.news_app_paid.Launcher.loadedUrl;
import static com.welrato.news_app_paid.Launcher.settle;
import static com.welrato.news_app_paid.Launcher.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mikepenz.iconics.IconicsDrawable;
import com.welrato.news_app_paid.activity.CustomActivity;
import com.welrato.news_app_paid.activity.MainActivity;
import com.welrato.news_app_paid.activity.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsScreenTest {
    /**
     * Drawer feed items load this prefix followed by their identifier, as the tests check for
     * identifiers 1, 3, 4 and 5; item 5 loads FEED + 5, ending in "feed=5".
     */
    static final String FEED = "https://www.portal-one.example/news.php?feed=";

    private final Application app = RuntimeEnvironment.getApplication();
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        Launcher.host("120.0.6099.230");
        // Tests write to this file before calling news(), because the started activity reads it to
        // shape the drawer and the selection.
        prefs = app.getSharedPreferences("cnp", Context.MODE_PRIVATE);
    }

    static MainActivity news(Intent intent) {
        // Intent.setClass changes and returns the intent it is called on, so callers pass only
        // their extras and the component is set here.
        return Launcher.start(intent.setClass(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The drawer item's view, laid out as on a screen. */
    static View itemView(MainActivity activity, long identifier) {
        // RecyclerView creates view holders only after measure and layout, so the list is first
        // given an exact size of 800 by 4000 pixels. findViewHolderForAdapterPosition returns null
        // for a position not laid out, which would make this line throw NullPointerException.
        // getPosition maps the identifier to the adapter position, and the two differ once a
        // favourite or a deletion reorders the list.
        RecyclerView list = activity.result.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 4000);
        return list.findViewHolderForAdapterPosition(activity.result.getPosition(identifier)).itemView;
    }

    /**
     * The cast limits this helper to androidx AlertDialog instances; idling after the click runs
     * whatever the button's listener posted.
     */
    static void click(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherOpensNewsScreenWithItemOne() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent SplashActivity sent is the one started, so this covers the real launch path
        // rather than building MainActivity by hand.
        MainActivity activity = Launcher.start(shadowOf(splash).getNextStartedActivity());

        List<String> names = drawerNames(activity);
        // Thirteen items run from World News to Culture News, and the first one is loaded. The
        // drawer starts open, which is why the title shows the app name rather than an item name.
        assertEquals(13, names.size());
        assertEquals("World News", names.get(0));
        assertEquals("Culture News", names.get(12));
        assertEquals(FEED + 1, loadedUrl(activity));
        assertTrue(activity.result.isDrawerOpen());
        assertEquals("News Reader", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void offlineServicesEndInTheirFailureBranchAndTheScreenGoesOn() throws InterruptedException {
        MainActivity activity = news(new Intent());
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        // Polls up to 3000 times at 10 ms (about 30 seconds) until the Remote Config fetch leaves
        // NO_FETCH_YET, idling the main looper each time so callbacks posted there can run. With
        // no network the fetch must end in FAILURE and Play services report unavailable, yet the
        // drawer and the first feed are still in place.
        for (int wait = 0; wait < 3000 && config.getInfo().getLastFetchStatus() == FirebaseRemoteConfig.LAST_FETCH_STATUS_NO_FETCH_YET; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(FirebaseRemoteConfig.LAST_FETCH_STATUS_FAILURE, config.getInfo().getLastFetchStatus());
        assertNotEquals(ConnectionResult.SUCCESS, GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity));
        assertEquals(13, drawerNames(activity).size());
        assertEquals(FEED + 1, loadedUrl(activity));
    }

    @Test
    public void splashAppliesStoredThemeAndForwardsTheLink() {
        // modes is indexed by the stored isDark value: 0 light, 1 dark, 2 follow system. Visiting
        // 1, 2, 0 makes each expected mode differ from the one before, so a mode left over from
        // the previous pass cannot satisfy the assertion.
        int[] modes = {AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM};
        for (int isDark : new int[] {1, 2, 0}) {
            prefs.edit().putInt("isDark", isDark).apply();
            Intent intent = new Intent(app, SplashActivity.class).putExtra("url", FEED + 9).putExtra("urlMethod", "webview");
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

            assertEquals(modes[isDark], AppCompatDelegate.getDefaultNightMode());
            Intent next = shadowOf(splash).getNextStartedActivity();
            // The url and urlMethod extras reach MainActivity unchanged, and the splash finishes
            // itself.
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(FEED + 9, next.getStringExtra("url"));
            assertEquals("webview", next.getStringExtra("urlMethod"));
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void startPutsFavouriteAndCustomFeedsOnTopAndLeavesDeletedOut() {
        // itemFav 5 lifts Science News to the top, the cf_name_1/cf_url_1 pair adds "My Feed"
        // right after it, and deleted2 removes Politics News. The count stays 13 because one
        // built-in item is dropped and one custom feed is added. The favourite's feed, FEED + 5,
        // is the one that loads.
        prefs.edit().putInt("itemFav", 5).putInt("deleted2", 1)
                .putString("cf_name_1", "My Feed").putString("cf_url_1", "https://feeds.example/rss").apply();

        MainActivity activity = news(new Intent());

        List<String> names = drawerNames(activity);
        assertEquals(13, names.size());
        assertEquals(List.of("Science News", "My Feed", "World News", "Business News"), names.subList(0, 4));
        assertFalse(names.contains("Politics News"));
        assertEquals(FEED + 5, loadedUrl(activity));
    }

    @Test
    public void backFromCustomFeedsBringsTheLastSelectionBack() {
        // select holds the last chosen identifier. When CustomActivity was started with the
        // babyComeBack extra, back starts MainActivity, which reopens item 4 under its title with
        // the drawer closed.
        prefs.edit().putInt("select", 4).apply();
        CustomActivity custom = Launcher.start(new Intent(app, CustomActivity.class).putExtra("babyComeBack", "blameItAllOnMe"));
        custom.onBackPressed();

        MainActivity activity = Launcher.start(shadowOf(custom).getNextStartedActivity());
        assertEquals(FEED + 4, loadedUrl(activity));
        assertEquals("Technology News", activity.getSupportActionBar().getTitle());
        assertFalse(activity.result.isDrawerOpen());
    }

    @Test
    public void drawerClickShowsItemAndClosingTheDrawerRestoresItsTitle() {
        MainActivity activity = news(new Intent());

        // A drawer click loads the item, stores its identifier as select and its name as
        // titlePosition, and closes the drawer. Opening the drawer then switches the title to the
        // app name, and closing it puts the item name back.
        itemView(activity, 3).performClick();
        settle(activity);
        assertEquals(FEED + 3, loadedUrl(activity));
        assertEquals("Business News", activity.getSupportActionBar().getTitle());
        assertEquals(3, prefs.getInt("select", 0));
        assertEquals("Business News", prefs.getString("titlePosition", null));
        assertFalse(activity.result.isDrawerOpen());

        activity.result.openDrawer();
        settle(activity);
        assertEquals("News Reader", activity.getSupportActionBar().getTitle());
        activity.result.closeDrawer();
        settle(activity);
        assertEquals("Business News", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void backKeyOpensTheDrawerOrAsksToClose() {
        MainActivity activity = news(new Intent());
        itemView(activity, 2).performClick();
        settle(activity);

        // With the drawer closed, back opens it; with the drawer open, back asks before closing.
        activity.onBackPressed();
        settle(activity);
        assertTrue(activity.result.isDrawerOpen());

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).contains("Are you sure you want to close the app?"));
        ((CheckBox) dialog.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box writes showBackDialog=false at once, before any button is pressed.
        assertFalse(prefs.getBoolean("showBackDialog", true));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());

        // The new activity starts with the drawer open, and because showBackDialog is false its
        // first back finishes at once. No new dialog is shown, so the latest dialog is still the
        // old one.
        MainActivity again = news(new Intent());
        again.onBackPressed();
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
    }

    @Test
    public void headerImageTapOpensItsLink() {
        MainActivity activity = news(new Intent());

        // Tapping the header image loads the breaking news page under its own title and stores 102
        // as select.
        activity.headerResult.getHeaderBackgroundView().performClick();
        settle(activity);

        assertEquals("https://www.portal-one.example/breakingnews.php", loadedUrl(activity));
        assertEquals("Breaking News", activity.getSupportActionBar().getTitle());
        assertEquals(102, prefs.getInt("select", 0));
    }

    @Test
    public void linkIntentOpensInTheAppOrOutside() {
        String link = "https://www.portal-one.example/breakingnews.php?id=7";
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent().putExtra("url", link).putExtra("urlMethod", "webview")).setup().get();
        MainActivity inApp = Launcher.start(shadowOf(splash).getNextStartedActivity());
        // urlMethod "webview" loads the link inside the app with the drawer closed; "browser"
        // instead sends it out as an ACTION_VIEW intent.
        assertEquals(link, loadedUrl(inApp));
        assertFalse(inApp.result.isDrawerOpen());

        MainActivity outside = news(new Intent().putExtra("url", link).putExtra("urlMethod", "browser"));
        Intent view = shadowOf(outside).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(link, view.getDataString());
    }

    private ActivityController<MainActivity> newsWithConfig(Map<String, Object> config) throws InterruptedException {
        // Remote Config defaults are set between create and start, and the loop waits up to 3000
        // times 10 ms for that task, so the rest of the lifecycle reads this map's values.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).create();
        Task<Void> defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(config);
        for (int wait = 0; wait < 3000 && !defaults.isComplete(); wait++) {
            Thread.sleep(10);
        }
        controller.start().postCreate(null).resume().visible();
        settle(controller.get());
        return controller;
    }

    @Test
    public void updateDialogForNewerVersionLaterSkipsItAndRequiredCannotBeCancelled() throws Exception {
        Map<String, Object> config = new HashMap<>();
        config.put("updateAvailable", true);
        config.put("VERSION_CODE", 40000001);
        newsWithConfig(config);
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        config.put("VERSION_CODE", 40000002);
        config.put("updateMessage", "Version 4.0.0.2 is out");
        ActivityController<MainActivity> controller = newsWithConfig(config);
        Dialog available = ShadowDialog.getLatestDialog();
        assertTrue(text(available.getWindow().getDecorView()).startsWith("New Update Available | Version 4.0.0.2 is out"));
        // After the negative button, a pause and resume does not show the dialog again: the shown
        // count stays 1.
        click(available, DialogInterface.BUTTON_NEGATIVE);
        controller.pause().resume();
        assertEquals(1, ShadowDialog.getShownDialogs().size());

        // With updateRequired the dialog cannot be cancelled, and its positive button opens
        // rate_url.
        config.put("updateRequired", true);
        MainActivity activity = newsWithConfig(config).get();
        Dialog required = ShadowDialog.getLatestDialog();
        assertFalse(shadowOf(required).isCancelable());
        click(required, DialogInterface.BUTTON_POSITIVE);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(app.getString(R.string.rate_url), store.getDataString());
    }

    @Test
    public void installedFreeVersionIsOfferedForUninstall() {
        PackageInfo free = new PackageInfo();
        free.packageName = "com.welrato.news_app";
        // Installing a package under the free app's name makes the start show the uninstall offer.
        // Its positive button sends ACTION_UNINSTALL_PACKAGE for "package:com.welrato.news_app".
        shadowOf(app.getPackageManager()).installPackage(free);

        MainActivity activity = news(new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(text(dialog.getWindow().getDecorView()).startsWith("Uninstall Free App?"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent uninstall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:com.welrato.news_app", uninstall.getDataString());
    }

    @Test
    public void rotationKeepsDrawerSelectionAndTitle() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        settle(controller.get());
        itemView(controller.get(), 5).performClick();
        settle(controller.get());

        // recreate destroys the activity and builds a new one, as a rotation does. Selection 5,
        // its title, the closed drawer and FEED + 5 all survive.
        MainActivity rotated = controller.recreate().get();
        settle(rotated);

        assertEquals("Science News", rotated.getSupportActionBar().getTitle());
        assertEquals(5, rotated.result.getCurrentSelection());
        assertFalse(rotated.result.isDrawerOpen());
        assertEquals(FEED + 5, loadedUrl(rotated));
    }

    @Test
    public void urlIconOfDrawerItemLoadsThroughGlide() {
        String icon = "https://media.portal-app.example/icons/world.png";
        // as on a device, the content resolver has no image for a web address
        shadowOf(app.getContentResolver()).registerInputStream(Uri.parse(icon), new ByteArrayInputStream(new byte[0]));
        MainActivity activity = news(new Intent());
        // After binding, the item's imageView is the row's icon view and carries Glide's target
        // tag. With no image decoded from the empty stream, it still holds an IconicsDrawable.
        UrlPrimaryDrawerItem item = new UrlPrimaryDrawerItem().withIcon(icon);
        item.withIdentifier(30).withName("With icon");
        activity.result.addItem(item);

        View view = itemView(activity, 30);
        assertSame(view.findViewById(R.id.material_drawer_icon), item.imageView);
        assertNotNull(item.imageView.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(item.imageView.getDrawable() instanceof IconicsDrawable);
    }

    @Test
    public void privacyExtraOpensThePolicy() {
        // The privacy extra loads the privacy policy page under its title, with the drawer closed.
        MainActivity activity = news(new Intent().putExtra("privacy", "privacy"));

        assertEquals("https://www.portal.example/privacy_policy.php", loadedUrl(activity));
        assertEquals("Privacy Policy", activity.getSupportActionBar().getTitle());
        assertFalse(activity.result.isDrawerOpen());
    }
}
