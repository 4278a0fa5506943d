/*
 * Shows web-backed news feeds in one content container, each opened as a MainFragment chosen from
 * a MaterialDrawer navigation drawer. Drawer items 1–13 take their names and URLs from Firebase
 * Remote Config, and items 14–18 are user-added custom feeds kept in SharedPreferences. onCreate
 * builds the drawer through nav(). At its end nav() moves the custom feeds, the favorite and
 * deleted items and applies any add or delete request in the launching intent; onCreate then
 * reacts to the other intent extras. The preferences file named by MY_PREFS_NAME is the state
 * every step shares: lifecycle callbacks, drawer listeners and later launches all read and write
 * keys such as select, titlePosition, itemFav, deletedN and cf_name_N there.
 */
package com.welrato.news_app_paid.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.holder.ImageHolder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.util.AbstractDrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerImageLoader;
import com.mikepenz.materialdrawer.util.DrawerUIUtils;
import com.welrato.news_app_paid.R;
import com.welrato.news_app_paid.UrlPrimaryDrawerItem;
import com.welrato.news_app_paid.fragment.MainFragment;
import com.vorlonsoft.android.rate.AppRate;

/**
 * Drawer identifiers are the contract across this class: 1–13 are remote feeds and 14–18 are
 * custom feed slots. The stored select value also uses 0 for the privacy page, 100 for the sources
 * page and 102 for the header-image link, and none of these three has a drawer item of its own.
 * Code that adds, moves or titles an item must use the same numbers, or the click listener, the
 * closed-drawer title mapping and the persisted positions will disagree.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Shared by nav(), checkForUpdate(), header_image() and the listeners. Reads return the values
     * activated most recently, so a fetch started in onCreate or onResume affects only reads made
     * after its callback has called activate().
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Every persisted key in this class lives in this file, including the selection and
     * drawer-open flag that onSaveInstanceState writes here instead of into the Bundle.
     */
    public static final String MY_PREFS_NAME = "cnp";
    public static final String PREF_FILE = "MyPref";

    /**
     * Both are filled by the drawer-closed listener from the stored titlePosition and select keys.
     * Only select decides the title that listener shows; for example 14 shows the first custom
     * feed's name and 100 shows News Sources.
     */
    public String titlePosition;
    public int select;

    //Google
    private static final String TAG = "Google Check";

    //FCM
    private static final String TAG2 ="Testing123";

    /**
     * Reused by many separate edit sessions. Each writer first assigns a fresh editor from edit(),
     * so values put in one method never leak into another method's apply().
     */
    private SharedPreferences.Editor editor;

    /**
     * Feed URLs for drawer items 1–13, set by nav() from Remote Config with a suffix chosen by the
     * stored feedPref. The click listener opens the URL whose number matches the item identifier.
     */
    public String url1;
    public String url2;
    public String url3;
    public String url4;
    public String url5;
    public String url6;
    public String url7;
    public String url8;
    public String url9;
    public String url10;
    public String url11;
    public String url12;
    public String url13;

    /**
     * Drawer labels for items 1–13 from Remote Config. They are also the action-bar titles set on
     * a click and by the drawer-closed listener.
     */
    public String name1;
    public String name2;
    public String name3;
    public String name4;
    public String name5;
    public String name6;
    public String name7;
    public String name8;
    public String name9;
    public String name10;
    public String name11;
    public String name12;
    public String name13;

    /**
     * Raw delete extra of the launching intent. addItemFromIntent compares it with the strings 14
     * to 18 to empty a custom feed slot.
     */
    public String delete;

    /**
     * The custom feed being added through the itemId, itemUrl, itemName and itemOpt extras. When
     * hasIntent is set, onCreate opens this feed and selects itemId.
     */
    public int itemId;
    public String itemName;
    public String itemUrl;
    public String itemOpt;
    /**
     * afterIntent() or welcomeBack() sets these before the first-launch branch of onCreate reads
     * them. closeDrawer keeps the drawer shut, and hasIntent makes onCreate open the added feed
     * instead of the default first item.
     */
    public boolean closeDrawer = false;
    public boolean hasIntent = false;

    /**
     * True when the intent has a babyComeBack extra and a select above 0 was stored. onCreate then
     * clicks that stored item again instead of the first one.
     */
    public boolean babyComeBack = false;

    /**
     * Name, source URL and opt2 value for custom slots 1–5, loaded by nav(). A null name means the
     * slot is empty. That decides whether the slot's drawer item (identifiers 14–18) is shown and
     * where later custom items are placed. opt2 defaults to "4" when never stored.
     */
    public String cf_name_1;
    public String cf_url_1;
    public String cf_opt2_1;
    public String cf_name_2;
    public String cf_url_2;
    public String cf_opt2_2;
    public String cf_name_3;
    public String cf_url_3;
    public String cf_opt2_3;
    public String cf_name_4;
    public String cf_url_4;
    public String cf_opt2_4;
    public String cf_name_5;
    public String cf_url_5;
    public String cf_opt2_5;

    /**
     * Cached drawer positions for identifiers 1–18. updatePositions() refreshes them and persists
     * them under itemN_pos1. restoreDefaults writes these cached values back without reading the
     * drawer again.
     */
    public int item1_pos;
    public int item2_pos;
    public int item3_pos;
    public int item4_pos;
    public int item5_pos;
    public int item6_pos;
    public int item7_pos;
    public int item8_pos;
    public int item9_pos;
    public int item10_pos;
    public int item11_pos;
    public int item12_pos;
    public int item13_pos;
    public int item14_pos;
    public int item15_pos;
    public int item16_pos;
    public int item17_pos;
    public int item18_pos;

    /**
     * Drawer item objects created on each nav() call. Methods that move an item remove it by
     * identifier and add this same object again, so it keeps the label set when nav() built it.
     * favItem is not assigned in this class.
     */
    public IDrawerItem item1;
    public IDrawerItem item2;
    public IDrawerItem item3;
    public IDrawerItem item4;
    public IDrawerItem item5;
    public IDrawerItem item6;
    public IDrawerItem item7;
    public IDrawerItem item8;
    public IDrawerItem item9;
    public IDrawerItem item10;
    public IDrawerItem item11;
    public IDrawerItem item12;
    public IDrawerItem item13;
    public IDrawerItem item14;
    public IDrawerItem item15;
    public IDrawerItem item16;
    public IDrawerItem item17;
    public IDrawerItem item18;
    public IDrawerItem favItem;

    /**
     * Identifier of the item pinned to the top, read from the itemFav key in nav(); 0 means no
     * favorite. addItemFromIntent also checks it to decide whether custom feeds start at position
     * 1 or at 2.
     */
    public int itemFav;
    public int favId;
    public String favName;
    public String favUrl;
    public int addOrDelete;

    private Context mContext;
    private View mRootView;
    /**
     * Starts true on each new instance. Later in the optional-update dialog, or No in the exit or
     * uninstall dialog, sets it false. checkForUpdate then stops offering the optional update
     * until the activity is created again.
     */
    private boolean skip = true;

    //Drawer
    public Drawer result = null;

    /**
     * Header of the drawer. Its background switches between the delete-mode image and the Remote
     * Config headerImageUrl.
     */
    public AccountHeader headerResult = null;

    public Drawer resultAppended = null;

    /**
     * deleteMode copies the stored returnIntent flag at startup and only decides which header
     * image nav() loads. headerImgIntent is set when the activity starts with a headerbutton
     * extra, so a later header tap can restore the normal image and end delete mode.
     */
    public boolean deleteMode = false;
    public boolean headerImgIntent = false;
    public String headerImageUrl = null;



    /**
     * Builds an intent for this activity with FLAG_ACTIVITY_CLEAR_TOP. If an instance already
     * exists in the task, the activities above it are finished instead of another copy being
     * stacked.
     */
    public static Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Startup order matters. Remote Config must exist before nav() reads names and URLs, and the
     * Glide loader must be installed before the drawer requests images. nav() must build result
     * before anything uses it. welcomeBack() and addItemFromIntent(), which runs at the end of
     * nav(), must set closeDrawer, hasIntent and babyComeBack before the first-launch branch reads
     * them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sample_actionbar);

        // The fetch below is asynchronous, and its listener runs on the main thread only after
        // onCreate returns. nav() therefore reads the defaults or the values activated on an
        // earlier launch, and fetched values count only for reads made after activate().
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Set Remote Config defaults.
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // Fetch remote values at most once an hour.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        // The hourly cap also covers the fetch in every onResume. Within the hour fetch()
        // completes from the cached result, so activate() sees no new values.
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);

        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Only a successful fetch is activated. On failure the previously active
                        // values stay in use and the failure is only logged.
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();
                        } else {
                            Log.d(TAG2, "Something went wrong while fetching " + MainFragment.getLine());
                        }
                    }
                });

        // Get Firebase Analytics instance
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        //Rate App
        AppRate.with(this)
                .setInstallDays((byte) 3)
                .setLaunchTimes((byte) 3)
                .setRemindInterval((byte) 2)
                .setShowLaterButton(true)
                .setDebug(false)
                .setThemeResId(R.style.AlertDialog2)
                .setTitle(getString(R.string.rateTitle))
                .setMessage(getString(R.string.rateMessage))
                .setTextRateNow(getString(R.string.rateYes))
                .setTextLater(getString(R.string.rateLater))
                .setTextNever(getString(R.string.rateNo))
                .monitor(); // start monitoring

        // The thresholds set above must all hold for the rating dialog to appear: 3 days since
        // install and 3 launches, then a 2-day wait after Later. monitor() runs first so that this
        // launch is counted before the check.
        AppRate.showRateDialogIfMeetsConditions(this);

        //Google Play Services
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // Any result other than SUCCESS, such as a missing or outdated Play services, shows the
        // platform prompt to install or update it. onResume repeats the same check.
        int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if(resultCode != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
        }

        //FCM Get Token
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        // A failed token task returns early, so the topic subscription below runs
                        // only after a token was obtained.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed " + MainFragment.getLine() + task.getException());
                            return;
                        }

                        // Get new FCM registration token
                        String token = task.getResult();

                        // Log
                        String msg = getString(R.string.msg_token_fmt, token);
                        Log.d(TAG, msg + " " + MainFragment.getLine());
                        // Runs on each successful token fetch, so this install is subscribed to
                        // the all_free topic on every launch.
                        FirebaseMessaging.getInstance().subscribeToTopic("all_free");
                    }
                });

        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // returnIntent is true while a delete session begun elsewhere is pending. It sets
        // deleteMode, which only chooses the delete-mode header image in nav(). A long-click
        // delete and header_image() both reset the key to false.
        boolean returnIntent = prefs.getBoolean("returnIntent", false);

        if (returnIntent) {
            deleteMode = true;
            Log.d(TAG2, "value of deleteMode : " +deleteMode + " " + MainFragment.getLine());
        }
        else {
            deleteMode = false;
            Log.d(TAG2, "value of deleteMode : " +deleteMode + " " + MainFragment.getLine());
        }

        // Runs before the drawer is built, so its dialog appears over the activity as it starts.
        uninstallFree();

        // Must come before nav(), because the drawer header and items request their images through
        // the loader installed here.
        overrideDrawerImageLoader();

        // Builds result and, at its end, places the custom feeds, pins the favorite, hides deleted
        // items and applies any intent add or delete. Every later use of result in onCreate
        // depends on this call.
        nav();

        // Sets closeDrawer and babyComeBack from the intent before the first-launch branch below
        // reads them.
        welcomeBack();

        // First launch of this instance. With hasIntent the newly added custom feed opens, and
        // with babyComeBack the stored selection is clicked again. With neither flag,
        // selectDrawerItem() opens position 1. Drawer visibility and the title are settled
        // afterwards.
        if (savedInstanceState == null) {
            Log.d(TAG2, "Saved State Main Activity False " + MainFragment.getLine());

            if (hasIntent) {
                // Opens the added feed through the custom-feed page, passing itemOpt as opt2 and
                // the feed URL through Uri.encode, so the feed URL's own ? and & stay inside the
                // url parameter.
                openFragment("https://www.portal.example/custom.php?opt2=" + itemOpt + "&url=" + Uri.encode(itemUrl), "https://www.portal.example");
                Log.d(TAG2, "Value of itemName = " + itemName + " Value of itemId =  " + itemId + " " + MainFragment.getLine());
                getSupportActionBar().setTitle(itemName);
                // Persists the new selection, so the drawer-closed listener and a later restore
                // show the same title and item.
                SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("titlePosition", itemName);
                editor.putInt("select", itemId);
                editor.apply();
                // false only marks the item selected without firing the click listener, because
                // the fragment was already opened just above.
                result.setSelection(itemId, false);
            }
            if (babyComeBack) {

                // Selection stored by the previous session. welcomeBack only set babyComeBack when
                // this value is above 0, so 0 does not reach here through that flag.
                int select = prefs.getInt("select", 0);

                Log.d(TAG2, "welcomeBack Value of select " + select + " " + MainFragment.getLine());
                // true fires the click listener, which reopens that item's feed, sets its title,
                // stores it again and closes the drawer.
                result.setSelection(select, true);
            }
            // The empty branch keeps the content chosen above. Only when neither flag is set does
            // the default first item open.
            if (babyComeBack || hasIntent) {

            } else {
                selectDrawerItem();
                Log.d(TAG2, "selectDrawerItem was called " + MainFragment.getLine());
            }
            // A plain first launch opens the drawer so the user can pick a feed. closeDrawer, set
            // on intent-driven launches, keeps it shut.
            if (!closeDrawer) {
                result.openDrawer();
            } else {
                result.closeDrawer();
            }
            // A stored startOpen of true closes the drawer again, overriding the opening just
            // above.
            boolean startOpen = prefs.getBoolean("startOpen", false);
            if (startOpen) {
                result.closeDrawer();
            }

            //app name
            if (result.isDrawerOpen()) {
                // While the drawer is open the title is the app name. The drawer-closed listener
                // swaps in the selected feed's title.
                getSupportActionBar().setTitle(this.getResources().getString(R.string.app_name));
            }
        }
        // Recreation path: the selection, drawer state and title come from preferences written by
        // onSaveInstanceState and the click handlers, not from the Bundle. onRestoreInstanceState
        // repeats the same steps afterwards.
        if (savedInstanceState != null) {
            Log.d(TAG2, "Restoring MainActivity: " + MainFragment.getLine());
            SharedPreferences prefs1 = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // Defaults to 0 when nothing was stored. false avoids running the click handler again,
            // because the fragment manager restores the fragment that was already in the
            // container.
            result.setSelection(prefs1.getInt("select", 0),false);
            Boolean ssIsDrawerOpen = prefs1.getBoolean("ssIsDrawerOpen", false);
            if (ssIsDrawerOpen) {
                result.openDrawer();
            }
            else {
                result.closeDrawer();
            }
            // Falls back to a fixed default title when no titlePosition was ever stored.
            getSupportActionBar().setTitle(prefs1.getString("titlePosition", "Conservative News"));
        }
        //Main Activity handles custom intent filters
        Intent intent = getIntent();
        // The checks below inspect the launching intent one after another, and several can act on
        // the same intent. A later openFragment replaces the fragment an earlier one opened, and
        // the last title set wins.
        String action = intent.getAction();
        String type = intent.getType();
        Log.d(TAG2, "INTENT_DATA -- action: " + action + " type: " + type + " " + MainFragment.getLine());
        // A plain-text share goes to CustomActivity with the text under sharedText.
        // finishAffinity() finishes this activity and those below it in the task with the same
        // affinity. The rest of onCreate still runs, because finishing does not stop this method.
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                Intent intent2 = new Intent(this, CustomActivity.class);
                intent2.putExtra("sharedText", sharedText);
                startActivity(intent2);
                finishAffinity();
            }
        }

        Bundle extras = intent.getExtras();

        // A privacy extra opens the privacy policy page and stores select 0, which the
        // drawer-closed listener maps back to the Privacy Policy title.
        if (extras != null && extras.getString("privacy") != null) {

            Log.d(TAG2, "privacy intent " + MainFragment.getLine());
            openFragment("https://www.portal.example/privacy_policy.php", "https://www.portal.example/privacy_policy.php");
            getSupportActionBar().setTitle("Privacy Policy");
            editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putInt("select", 0);
            editor.putString("titlePosition", "Privacy Policy");
            editor.apply();
            result.closeDrawer();
            // 0 matches none of the identifiers 1–18 built in nav().
            result.setSelection(0);


        }
        Bundle extras3 = intent.getExtras();
        // An openFrag extra loads the same privacy page but passes a different title argument to
        // MainFragment. It changes neither the stored selection nor the drawer.
        if (extras3 != null && extras3.getString("openFrag") != null) {

            Log.d(TAG2, "OpenFrag " + MainFragment.getLine());
            openFragment("https://www.portal.example/privacy_policy.php", "foobar");


        }
        // A headerbutton extra opens the drawer and sets headerImgIntent. The next header tap in
        // header_image() then clears the pending delete flags and restores the normal header.
        if (intent.getExtras() != null && extras3.getString("headerbutton") != null) {
            Log.d(TAG2, "headerbutton " + MainFragment.getLine());
            headerImgIntent = true;
            result.openDrawer();
        }
        Bundle extras4 = intent.getExtras();
        // A deleteoff extra puts the Remote Config header image back and clears headerImgIntent.
        // It does not touch the stored chk or returnIntent flags.
        if (extras4 != null && extras4.getString("deleteoff") != null) {
            Log.d(TAG2, "deleteoff " + MainFragment.getLine());
            String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
            ImageHolder headerImage = new ImageHolder(headerImageUrl);
            headerResult.setHeaderBackground(headerImage);
            headerImgIntent = false;
        }

        Bundle extras5 = this.getIntent().getExtras();

        // A sources extra carries a URL that opens directly. It is stored as select 100, so the
        // closed-drawer title becomes News Sources.
        if (extras5 != null) {
            String myValue = extras5.getString("sources");
            if (myValue != null) {
                openFragment(myValue, myValue);
                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("titlePosition", "News Sources");
                editor.putInt("select", 100);
                editor.apply();
                // 100 matches no identifier built in nav(), so this selects no feed item.
                result.setSelection(100);
                result.closeDrawer();
                getSupportActionBar().setTitle("News Sources");
            }
        }
        // A url extra is handled by urlMethod: webview loads it in the fragment and closes the
        // drawer, and browser hands it to an external ACTION_VIEW handler. urlMethod is expected
        // whenever url is present, and any other method value opens nothing.
        Bundle extras6 = this.getIntent().getExtras();
        if (extras6 != null) {
            String url = extras6.getString("url");
            String urlMethod = extras6.getString("urlMethod");
            if (url != null) {
                if (urlMethod.equals("webview")) {
                    openFragment(url, url);
                    result.closeDrawer();
                }
                if (urlMethod.equals("browser")) {
                    Intent intent2 = new Intent(Intent.ACTION_VIEW);
                    intent2.setData(Uri.parse(url));
                    startActivity(intent2);
                }
            }
        }
        // Stores the final drawer positions after every move made by the intent handling above.
        updatePositions();
    }

    /**
     * Saves state to preferences instead of the Bundle: whether the drawer is open and the current
     * selection, which onCreate and onRestoreInstanceState read back. getCurrentSelection returns
     * a long identifier, narrowed to int to match the select key.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        Log.d(TAG2, "Saving state: Main Activity" + MainFragment.getLine());
        editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putBoolean("ssIsDrawerOpen", result.isDrawerOpen());
        editor.putInt("select", (int) result.getCurrentSelection());
        editor.apply();
    }
    /**
     * Reapplies the selection, drawer state and title from preferences, repeating the
     * savedInstanceState branch of onCreate. The selection is set without firing the click
     * listener, so the restored fragment stays in place.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Log.d(TAG2, "Restoring MainActivity: " + MainFragment.getLine());
        SharedPreferences prefs1 = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        result.setSelection(prefs1.getInt("select", 0),false);
        Boolean ssIsDrawerOpen = prefs1.getBoolean("ssIsDrawerOpen", false);
        if (ssIsDrawerOpen) {
            result.openDrawer();
        }
        else {
            result.closeDrawer();
        }
        getSupportActionBar().setTitle(prefs1.getString("titlePosition", "Conservative News"));
    }
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Each resume refreshes the cached positions, checks the active Remote Config for an update
     * notice, repeats the Play services check and starts another fetch. checkForUpdate sees only
     * values activated by earlier fetches, never by the one started here.
     */
    @Override
    public void onResume() {
        super.onResume();
        updatePositions();
        checkForUpdate();

        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int resultCode = googleAPI.isGooglePlayServicesAvailable(this);
        if(resultCode != ConnectionResult.SUCCESS) {
            googleAPI.makeGooglePlayServicesAvailable(this);
        }
        mFirebaseRemoteConfig.fetch()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (task.isSuccessful()) {
                            mFirebaseRemoteConfig.activate();
                        } else {
                            Log.d("RemoteConfig", "Something went wrong while fetching " + MainFragment.getLine());
                        }
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Sends every MaterialDrawer image request through Glide. DrawerImageLoader.init installs one
     * loader for the whole process, so it must run before the drawer asks for any image.
     */
    private void overrideDrawerImageLoader() {
        DrawerImageLoader.init(new AbstractDrawerImageLoader() {
            @Override
            public void set(ImageView imageView, Uri uri, Drawable placeholder, String tag) {
                // Glide ties the request to the ImageView, so a new load into the same view
                // replaces any earlier one.
                Glide.with(imageView.getContext()).load(uri).placeholder(placeholder).into(imageView);
            }

            @Override
            public void cancel(ImageView imageView) {
                // Stops a pending load when the drawer clears or reuses the view, so a late image
                // cannot appear in the wrong place.
                Glide.with(imageView.getContext()).clear(imageView);
            }

            // Picks a placeholder by tag: PROFILE gets the drawer's default, ACCOUNT_HEADER a
            // blank 56dp tile in the primary color, customUrlItem a blank 56dp red tile, and any
            // other tag the base class default.
            @Override
            public Drawable placeholder(Context ctx, String tag) {
                //define different placeholders for different imageView targets
                //default tags are accessible via the DrawerImageLoader.Tags
                //custom ones can be checked via string
                if (DrawerImageLoader.Tags.PROFILE.name().equals(tag)) {
                    return DrawerUIUtils.getPlaceHolder(ctx);
                } else if (DrawerImageLoader.Tags.ACCOUNT_HEADER.name().equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.primary).sizeDp(56);
                } else if ("customUrlItem".equals(tag)) {
                    return new IconicsDrawable(ctx).iconText(" ").backgroundColorRes(R.color.md_red_500).sizeDp(56);
                }

                //PROFILE_DRAWER_ITEM and any other tag use the default placeholder

                return super.placeholder(ctx, tag);
            }
        });
    }

//Check For Update
    private void checkForUpdate() {
        // updateRequired takes priority over updateAvailable. Either dialog appears only when
        // VERSION_CODE, truncated to int, is greater than 40000001. For example 40000002.0 gives
        // 40000002 and shows the dialog, while 40000001.9 truncates to 40000001 and shows nothing.
        boolean updateAvailable = mFirebaseRemoteConfig.getBoolean("updateAvailable");
        boolean updateRequired = mFirebaseRemoteConfig.getBoolean("updateRequired");
        // getDouble yields 0 when the key has neither a fetched nor a default value, and 0 fails
        // the comparison below, so no dialog appears in that case.
        double versionCode = mFirebaseRemoteConfig.getDouble("VERSION_CODE");
        int vC = (int) versionCode;
        if (updateRequired) {
            if (vC > 40000001) {
                // setCancelable(false) stops back presses and outside taps from closing the
                // required-update dialog, and UPDATE is its only button. Pressing it closes the
                // dialog and opens the store link. Because onResume calls this method again, the
                // dialog returns when the user comes back without updating.
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                        .setTitle("New Update Available")
                        .setMessage(mFirebaseRemoteConfig.getString("updateMessage"))
                        .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                redirectStore(getResources().getString(R.string.rate_url));
                            }
                        }).setCancelable(false)
                        .show();
                // Button colors can only be set after show(), once the dialog has built its
                // buttons.
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.news_button_color));
            }
        } else if (updateAvailable) {
            // check if SKIP has been pressed before showing the dialog
            if (skip) {
                // skip is checked first, so once Later has been pressed on this instance, the
                // optional dialog no longer appears on later resumes.
                if (vC > 40000001) {
                    AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
                            .setTitle("New Update Available")
                            .setMessage(mFirebaseRemoteConfig.getString("updateMessage"))
                            .setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    redirectStore(getResources().getString(R.string.rate_url));
                                }
                            })
                            .setNegativeButton("Later", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // Clearing skip is what suppresses this dialog on later
                                    // onResume calls until the activity is created again.
                                    skip = false;
                                    dialogInterface.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                    alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.news_button_color));
                }
            }
        }
    }

    /**
     * Opens the URL with any ACTION_VIEW handler. FLAG_ACTIVITY_NEW_TASK starts that handler in
     * its own task.
     */
    private void redirectStore(String updateUrl) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


    /**
     * Replaces whatever fragment is in the main container with a new MainFragment for the URL and
     * title. commitAllowingStateLoss lets this run even after onSaveInstanceState, such as from a
     * late click or intent handling, instead of throwing. A transaction committed that late is not
     * in the saved state and is lost if the activity is then recreated.
     */
    public void openFragment(String url, String title) {
        //replace replaces the content
        MainFragment fragment = MainFragment.newInstance(url, title);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.activity_main_container,fragment).commitAllowingStateLoss();
    }

    public void openFragmentList(String url, String title) {
    }


    public String getCookie(String siteName, String CookieName) {
        // Returns the value of one named cookie for the site from the WebView CookieManager, or
        // null when the site has no cookies or none has that name.
        String CookieValue = null;

        CookieManager cookieManager = CookieManager.getInstance();
        String cookies = cookieManager.getCookie(siteName);
        if (cookies == null) {
            return null;
        }
        // Pieces are trimmed before matching because the header separates cookies with a semicolon
        // and a space. Requiring the trailing = stops sid from matching a longer name such as
        // sidx=1.
        String[] temp = cookies.split(";");
        for (String cookie : temp) {
            if (cookie.trim().startsWith(CookieName + "=")) {
                // Limit 2 splits only at the first =, so a value that contains = stays whole. For
                // the piece " token=a=b" and the name token this gives "a=b", and the leading
                // space stays in the discarded name half.
                String[] temp1 = cookie.split("=", 2);
                CookieValue = temp1[1];
                // The first matching cookie wins, and any later cookie with the same name is
                // ignored.
                break;
            }
        }
        return CookieValue;
    }
    //    Select Item 1 in the navigation drawer
    private void selectDrawerItem() {
        // Selects position 1 and fires the click listener, which opens that item's feed. Because
        // addCustomFeeds and setFavorite move items to the top, the item found there is the
        // favorite or a custom feed when those exist.
        result.setSelectionAtPosition(1, true);
    }

    /**
     * Click handler for the drawer header image. Its single View parameter is the signature used
     * by layout onClick attributes.
     */
    public void header_image(View view) {

        // With headerImageClickable set, the configured link opens with the configured title and
        // is stored as select 102. The drawer-closed listener maps 102 back to headerImageTitle.
        if (mFirebaseRemoteConfig.getBoolean("headerImageClickable")) {
            String headerImageGoToLink = mFirebaseRemoteConfig.getString("headerImageGoToLink");
            getSupportActionBar().setTitle(mFirebaseRemoteConfig.getString("headerImageTitle"));
            editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putString("titlePosition", mFirebaseRemoteConfig.getString("headerImageTitle"));
            editor.putInt("select", 102);
            editor.apply();
            result.closeDrawer();
            result.setSelection(102);
            // Builds the fragment directly rather than through openFragment, with the same replace
            // and commitAllowingStateLoss behavior.
            MainFragment fragment = MainFragment.newInstance(headerImageGoToLink, headerImageGoToLink);
            getSupportFragmentManager().beginTransaction().replace(
                    R.id.activity_main_container,fragment).commitAllowingStateLoss();
            Log.d(TAG2, "Header Image Clicked " + MainFragment.getLine());
        } else {
            Log.d(TAG2, "Header is not set to be clickable " + MainFragment.getLine());
        }
        // Runs whether or not the header is clickable. After a headerbutton launch, a header tap
        // ends delete mode: it clears the stored chk and returnIntent flags, restores the normal
        // header image and resets deleteMode.
        if (headerImgIntent) {
            SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
            editor.putBoolean("chk", false);
            editor.putBoolean("returnIntent", false);
            editor.apply();
            String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
            ImageHolder headerImage = new ImageHolder(headerImageUrl);
            headerResult.setHeaderBackground(headerImage);
            headerImgIntent = false;
            deleteMode = false;
        }
    }




    /**
     * Applies add or delete requests for the custom feed slots from the launching intent. itemId
     * 14–18 stores the name and URL for that slot, moves its drawer item into the top area and
     * calls afterIntent. A delete value of 14–18 empties the slot and re-places the remaining
     * custom feeds. Called at the end of nav(), after the favorite and custom feeds are placed,
     * because the insert positions depend on itemFav and cf_name_1.
     */
    public void addItemFromIntent() {
        // get shared preferences
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        //Check for new item from long press
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // delete is read whenever extras exist and can arrive together with an add request.
            // Both are handled in this one call, the add first.
            delete = extras.getString("delete");
            if (extras.getString("itemId") != null) {
                String tempId = extras.getString("itemId");
                // itemId must be a decimal string, since Integer.parseInt throws
                // NumberFormatException for anything else. A number outside 14–18 stores nothing.
                itemId = Integer.parseInt(tempId);
                itemUrl = extras.getString("itemUrl");
                itemName = extras.getString("itemName");
                itemOpt = extras.getString("itemOpt");

                SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();


                // Sets Custom Activity to Custom Name and Url from last item added
                if (itemId == 14) {
                    editor.putString("cf_name_1", itemName);
                    editor.putString("cf_url_1", itemUrl);
                    editor.putInt("item14_pos", 1);
                    editor.apply();
                    result.removeItem(14);
                    if (itemFav == 0) {
                        result.setItemAtPosition(item14, 1);
                    } else {
                        result.setItemAtPosition(item14, 2);
                    }
                    // Positions are read again after the move so the persisted itemN_pos1 values
                    // match the drawer.
                    updatePositions();
                    // Marks the launch as intent-driven, so onCreate opens this feed, selects it
                    // and keeps the drawer closed.
                    afterIntent();
                }
                if (itemId == 15) {
                    editor.putString("cf_name_2", itemName);
                    editor.putString("cf_url_2", itemUrl);
                    editor.putInt("item15_pos", 1);
                    editor.apply();
                    result.removeItem(15);
                    // Rule for slots 2–5: start at 1, add 1 if a favorite holds the top and 1 more
                    // if custom slot 1 is filled. For example itemFav 4 with cf_name_1 set gives
                    // position 3, below the favorite and slot 1. No favorite and an empty slot 1
                    // gives 1.
                    if (itemFav == 0) {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item15, 1);
                        } else {
                            result.setItemAtPosition(item15, 2);

                        }
                    } else {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item15, 2);
                        } else {
                            result.setItemAtPosition(item15, 3);
                        }
                    }
                    updatePositions();
                    afterIntent();
                }

                if (itemId == 16) {
                    editor.putString("cf_name_3", itemName);
                    editor.putString("cf_url_3", itemUrl);
                    editor.putInt("item16_pos", 1);
                    editor.apply();
                    result.removeItem(16);
                    if (itemFav == 0) {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item16, 1);
                        } else {
                            result.setItemAtPosition(item16, 2);

                        }
                    } else {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item16, 2);
                        } else {
                            result.setItemAtPosition(item16, 3);
                        }
                    }
                    updatePositions();
                    afterIntent();
                }

                if (itemId == 17) {
                    editor.putString("cf_name_4", itemName);
                    editor.putString("cf_url_4", itemUrl);
                    editor.putInt("item17_pos", 1);
                    editor.apply();
                    result.removeItem(17);
                    if (itemFav == 0) {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item17, 1);
                        } else {
                            result.setItemAtPosition(item17, 2);

                        }
                    } else {

                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item17, 2);
                        } else {
                            result.setItemAtPosition(item17, 3);

                        }
                    }
                    updatePositions();
                    afterIntent();
                }

                if (itemId == 18) {
                    editor.putString("cf_name_5", itemName);
                    editor.putString("cf_url_5", itemUrl);
                    editor.putInt("item18_pos", 1);
                    editor.apply();
                    result.removeItem(18);
                    if (itemFav == 0) {
                        if (cf_name_1 == null) {
                            result.setItemAtPosition(item18, 1);
                        } else {
                            result.setItemAtPosition(item18, 2);
                        }
                    } else if (cf_name_1 == null) {
                        result.setItemAtPosition(item18, 2);
                    } else {

                        result.setItemAtPosition(item18, 3);

                    }
                    updatePositions();
                    afterIntent();
                }
            }
            //Removes Items by id number long pressed

            SharedPreferences.Editor editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();

            // Emptying a slot clears its stored name and URL, removes its item and nulls the
            // cached name before addCustomFeeds runs, so the other custom feeds are placed again
            // as if this slot were empty. The slot's opt2 value is left as stored.
            if (delete != null) {

                if (delete.equals("14")) {
                    editor.putString("cf_name_1", null);
                    editor.putString("cf_url_1", null);
                    editor.apply();
                    result.removeItem(14);
                    cf_name_1 = null;
                    // Must run after cf_name_N is nulled, because addCustomFeeds adds back every
                    // slot whose cached name is non-null.
                    addCustomFeeds();
                    updatePositions();

                }
                if (delete.equals("15")) {
                    editor.putString("cf_name_2", null);
                    editor.putString("cf_url_2", null);
                    editor.apply();
                    result.removeItem(15);
                    cf_name_2 = null;
                    addCustomFeeds();
                    updatePositions();

                }
                if (delete.equals("16")) {
                    editor.putString("cf_name_3", null);
                    editor.putString("cf_url_3", null);
                    editor.apply();
                    result.removeItem(16);
                    cf_name_3 = null;
                    addCustomFeeds();
                    updatePositions();

                }
                if (delete.equals("17")) {
                    editor.putString("cf_name_4", null);
                    editor.putString("cf_url_4", null);
                    editor.apply();
                    result.removeItem(17);
                    cf_name_4 = null;
                    addCustomFeeds();
                    updatePositions();

                }
                if (delete.equals("18")) {
                    editor.putString("cf_name_5", null);
                    editor.putString("cf_url_5", null);
                    editor.apply();
                    result.removeItem(18);
                    cf_name_5 = null;
                    addCustomFeeds();
                    updatePositions();

                }
            }
        }
    }

    /**
     * Sets the flags the first-launch branch of onCreate reads. The title is set here so the
     * action bar shows the added feed's name right away.
     */
    public void afterIntent(){
        closeDrawer = true;
        hasIntent = true;
        Log.d(TAG2, MainFragment.getLine() + " itemName " + itemName + " itemUrl: " + itemUrl);
        getSupportActionBar().setTitle(itemName);
    }

    /**
     * Sets closeDrawer and babyComeBack only when the intent has a babyComeBack extra and a select
     * above 0 was stored. With select 0, meaning the privacy page or nothing stored, the normal
     * first-launch path runs instead.
     */
    public void welcomeBack() {

        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        Bundle extras2 = getIntent().getExtras();
        if (extras2 != null) {
            String babyBack = extras2.getString("babyComeBack");
            int select = prefs.getInt("select", 0);
            if (babyBack == null || select <= 0) {
            } else {
                closeDrawer = true;
                babyComeBack = true;
            }
        }
    }
    /**
     * Lets other components select a drawer item by identifier through this activity's drawer.
     */
    public void setSelection(int id) {
        result.setSelection(id);
    }

    /**
     * Reads where each identifier 1–18 sits in the drawer and persists it under itemN_pos1, then
     * logs every item with its name and URL. Called after each move so the stored positions follow
     * the drawer. Identifiers missing from the drawer, such as empty custom slots or deleted
     * items, store whatever getPosition reports for an unknown identifier.
     */
    public void updatePositions() {
        item1_pos = result.getPosition(1);
        item2_pos = result.getPosition(2);
        item3_pos = result.getPosition(3);
        item4_pos = result.getPosition(4);
        item5_pos = result.getPosition(5);
        item6_pos = result.getPosition(6);
        item7_pos = result.getPosition(7);
        item8_pos = result.getPosition(8);
        item9_pos = result.getPosition(9);
        item10_pos = result.getPosition(10);
        item11_pos = result.getPosition(11);
        item12_pos = result.getPosition(12);
        item13_pos = result.getPosition(13);
        item14_pos = result.getPosition(14);
        item15_pos = result.getPosition(15);
        item16_pos = result.getPosition(16);
        item17_pos = result.getPosition(17);
        item18_pos = result.getPosition(18);

        // A single apply() persists all 18 positions as one batch.
        editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("item1_pos1", item1_pos);
        editor.putInt("item2_pos1", item2_pos);
        editor.putInt("item3_pos1", item3_pos);
        editor.putInt("item4_pos1", item4_pos);
        editor.putInt("item5_pos1", item5_pos);
        editor.putInt("item6_pos1", item6_pos);
        editor.putInt("item7_pos1", item7_pos);
        editor.putInt("item8_pos1", item8_pos);
        editor.putInt("item9_pos1", item9_pos);
        editor.putInt("item10_pos1", item10_pos);
        editor.putInt("item11_pos1", item11_pos);
        editor.putInt("item12_pos1", item12_pos);
        editor.putInt("item13_pos1", item13_pos);
        editor.putInt("item14_pos1", item14_pos);
        editor.putInt("item15_pos1", item15_pos);
        editor.putInt("item16_pos1", item16_pos);
        editor.putInt("item17_pos1", item17_pos);
        editor.putInt("item18_pos1", item18_pos);
        editor.apply();

        Log.d(TAG2, MainFragment.getLine() + " item1: Item Name = " + name1 + " Item URL = " + url1 + " Item Position = " + item1_pos);
        Log.d(TAG2, MainFragment.getLine() + " item2: Item Name = " + name2 + " Item URL = " + url2 + " Item Position = " + item2_pos);
        Log.d(TAG2, MainFragment.getLine() + " item3: Item Name = " + name3 + " Item URL = " + url3 + " Item Position = " + item3_pos);
        Log.d(TAG2, MainFragment.getLine() + " item4: Item Name = " + name4 + " Item URL = " + url4 + " Item Position = " + item4_pos);
        Log.d(TAG2, MainFragment.getLine() + " item5: Item Name = " + name5 + " Item URL = " + url5 + " Item Position = " + item5_pos);
        Log.d(TAG2, MainFragment.getLine() + " item6: Item Name = " + name6 + " Item URL = " + url6 + " Item Position = " + item6_pos);
        Log.d(TAG2, MainFragment.getLine() + " item7: Item Name = " + name7 + " Item URL = " + url7 + " Item Position = " + item7_pos);
        Log.d(TAG2, MainFragment.getLine() + " item8: Item Name = " + name8 + " Item URL = " + url8 + " Item Position = " + item8_pos);
        Log.d(TAG2, MainFragment.getLine() + " item9: Item Name = " + name9 + " Item URL = " + url9 + " Item Position = " + item9_pos);
        Log.d(TAG2, MainFragment.getLine() + " item10: Item Name = " + name10 + " Item URL = " + url10 + " Item Position = " + item10_pos);
        Log.d(TAG2, MainFragment.getLine() + " item11: Item Name = " + name11 + " Item URL = " + url11 + " Item Position = " + item11_pos);
        Log.d(TAG2, MainFragment.getLine() + " item12: Item Name = " + name12 + " Item URL = " + url12 + " Item Position = " + item12_pos);
        Log.d(TAG2, MainFragment.getLine() + " item13: Item Name = " + name13 + " Item URL = " + url13 + " Item Position = " + item13_pos);
        Log.d(TAG2, MainFragment.getLine() + " item14: Item Name = " + cf_name_1 + " Item URL = " + cf_url_1 + " Item Position = " + item14_pos);
        Log.d(TAG2, MainFragment.getLine() + " item15: Item Name = " + cf_name_2 + " Item URL = " + cf_url_2 + " Item Position = " + item15_pos);
        Log.d(TAG2, MainFragment.getLine() + " item16: Item Name = " + cf_name_3 + " Item URL = " + cf_url_3 + " Item Position = " + item16_pos);
        Log.d(TAG2, MainFragment.getLine() + " item17: Item Name = " + cf_name_4 + " Item URL = " + cf_url_4 + " Item Position = " + item17_pos);
        Log.d(TAG2, MainFragment.getLine() + " item18: Item Name = " + cf_name_5 + " Item URL = " + cf_url_5 + " Item Position = " + item18_pos);
    }

    /**
     * Only stores the identifier under itemFav; the caller moves the item itself. nav() reads the
     * key on the next build so setFavorite can pin the item again.
     */
    public void saveAsFavorite(int item) {
        editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("itemFav", item);
        editor.apply();
    }


    /**
     * Runs only when restoreSwitch is set. It writes the cached positions, empties the drawer,
     * adds items 1–13 back at positions equal to their identifiers and each named custom feed at
     * 14–18. It then clears restoreSwitch, so one request causes one reset.
     */
    public void restoreDefaults() {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        boolean restoreSwitch = prefs.getBoolean("restoreSwitch", false);
        editor = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
        if (restoreSwitch) {

            // These are the cached fields, not positions read now, so the stored values come from
            // the last updatePositions() call.
            editor.putInt("item1_pos1", item1_pos);
            editor.putInt("item2_pos1", item2_pos);
            editor.putInt("item3_pos1", item3_pos);
            editor.putInt("item4_pos1", item4_pos);
            editor.putInt("item5_pos1", item5_pos);
            editor.putInt("item6_pos1", item6_pos);
            editor.putInt("item7_pos1", item7_pos);
            editor.putInt("item8_pos1", item8_pos);
            editor.putInt("item9_pos1", item9_pos);
            editor.putInt("item10_pos1", item10_pos);
            editor.putInt("item11_pos1", item11_pos);
            editor.putInt("item12_pos1", item12_pos);
            editor.putInt("item13_pos1", item13_pos);
            editor.putInt("item14_pos1", item14_pos);
            editor.putInt("item15_pos1", item15_pos);
            editor.putInt("item16_pos1", item16_pos);
            editor.putInt("item17_pos1", item17_pos);
            editor.putInt("item18_pos1", item18_pos);
            editor.apply();

            // Empties the item list so the fixed positions below start from a drawer with no
            // items.
            result.removeAllItems();

            result.setItemAtPosition(item1, 1);
            result.setItemAtPosition(item2, 2);
            result.setItemAtPosition(item3, 3);
            result.setItemAtPosition(item4, 4);
            result.setItemAtPosition(item5, 5);
            result.setItemAtPosition(item6, 6);
            result.setItemAtPosition(item7, 7);
            result.setItemAtPosition(item8, 8);
            result.setItemAtPosition(item9, 9);
            result.setItemAtPosition(item10, 10);
            result.setItemAtPosition(item11, 11);
            result.setItemAtPosition(item12, 12);
            result.setItemAtPosition(item13, 13);
            // Custom items come back only for slots that still have a name, so empty slots stay
            // hidden.
            if (cf_name_1 != null) {
                result.setItemAtPosition(item14, 14);
            }
            if (cf_name_2 != null) {
                result.setItemAtPosition(item15, 15);
            }
            if (cf_name_3 != null) {
                result.setItemAtPosition(item16, 16);
            }
            if (cf_name_4 != null) {
                result.setItemAtPosition(item17, 17);
            }
            if (cf_name_5 != null) {
                result.setItemAtPosition(item18, 18);
            }
            // The same editor is applied a second time just to clear the flag. The first apply()
            // already queued the positions.
            editor.putBoolean("restoreSwitch", false);
            editor.apply();
        }
    }
    /**
     * Pins the stored favorite, 1–18, at position 1 by removing it and adding the same object
     * back; 0 leaves the order alone. nav() calls it after addCustomFeeds, so the favorite ends
     * above the custom feeds.
     */
    public void setFavorite() {
        if (itemFav != 0) {
            if (itemFav == 1) {
                result.removeItem(1);
                result.setItemAtPosition(item1, 1);
            }
            if (itemFav == 2) {
                result.removeItem(2);
                result.setItemAtPosition(item2, 1);
            }
            if (itemFav == 3) {
                result.removeItem(3);
                result.setItemAtPosition(item3, 1);
            }
            if (itemFav == 4) {
                result.removeItem(4);
                result.setItemAtPosition(item4, 1);
            }
            if (itemFav == 5) {
                result.removeItem(5);
                result.setItemAtPosition(item5, 1);
            }
            if (itemFav == 6) {
                result.removeItem(6);
                result.setItemAtPosition(item6, 1);
            }
            if (itemFav == 7) {
                result.removeItem(7);
                result.setItemAtPosition(item7, 1);
            }
            if (itemFav == 8) {
                result.removeItem(8);
                result.setItemAtPosition(item8, 1);
            }
            if (itemFav == 9) {
                result.removeItem(9);
                result.setItemAtPosition(item9, 1);
            }
            if (itemFav == 10) {
                result.removeItem(10);
                result.setItemAtPosition(item10, 1);
            }
            if (itemFav == 11) {
                result.removeItem(11);
                result.setItemAtPosition(item11, 1);
            }
            if (itemFav == 12) {
                result.removeItem(12);
                result.setItemAtPosition(item12, 1);
            }
            if (itemFav == 13) {
                result.removeItem(13);
                result.setItemAtPosition(item13, 1);
            }
            if (itemFav == 14) {
                result.removeItem(14);
                result.setItemAtPosition(item14, 1);
            }
            if (itemFav == 15) {
                result.removeItem(15);
                result.setItemAtPosition(item15, 1);
            }
            if (itemFav == 16) {
                result.removeItem(16);
                result.setItemAtPosition(item16, 1);
            }
            if (itemFav == 17) {
                result.removeItem(17);
                result.setItemAtPosition(item17, 1);
            }
            if (itemFav == 18) {
                result.removeItem(18);
                result.setItemAtPosition(item18, 1);
            }
        }
    }

    /**
     * Custom items 14–18 are not in the drawer's initial list; this method is what inserts each
     * named slot. Slot 1 goes to position 1, and slots 2–5 go to position 2 when slot 1 is named,
     * else to position 1. Each slot is first removed by identifier so a second call does not
     * duplicate it, and positions are stored again after every move.
     */
    public void addCustomFeeds() {
        if (cf_name_1 != null) {
            result.removeItem(14);
            result.setItemAtPosition(item14, 1);
            updatePositions();
        }
        if (cf_name_2 != null) {
            if (cf_name_1 != null) {
                result.removeItem(15);
                result.setItemAtPosition(item15, 2);
                updatePositions();
            } else {
                result.removeItem(15);
                result.setItemAtPosition(item15, 1);
                updatePositions();
            }
        }
        if (cf_name_3 != null) {
            if (cf_name_1 != null) {
                result.removeItem(16);
                result.setItemAtPosition(item16, 2);
                updatePositions();
            } else {
                result.removeItem(16);
                result.setItemAtPosition(item16, 1);
                updatePositions();
            }
        }
        if (cf_name_4 != null) {
            if (cf_name_1 != null) {
                result.removeItem(17);
                result.setItemAtPosition(item17, 2);
                updatePositions();
            } else {
                result.removeItem(17);
                result.setItemAtPosition(item17, 1);
                updatePositions();
            }
        }
        if (cf_name_5 != null) {
            if (cf_name_1 != null) {
                result.removeItem(18);
                result.setItemAtPosition(item18, 2);
                updatePositions();
            } else {
                result.removeItem(18);
                result.setItemAtPosition(item18, 1);
                updatePositions();
            }
        }
    }


    /**
     * Hides remote items 1–13 whose deletedN flag is 1, as set by a long-click delete. nav() runs
     * it last, so a deleted item stays hidden even if it was just pinned as the favorite. Slots
     * 14–18 are not checked here; they stay hidden because their names were cleared.
     */
    public void removeDeleted() {
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        int deleted1 = prefs.getInt("deleted1", 0);
        int deleted2 = prefs.getInt("deleted2", 0);
        int deleted3 = prefs.getInt("deleted3", 0);
        int deleted4 = prefs.getInt("deleted4", 0);
        int deleted5 = prefs.getInt("deleted5", 0);
        int deleted6 = prefs.getInt("deleted6", 0);
        int deleted7 = prefs.getInt("deleted7", 0);
        int deleted8 = prefs.getInt("deleted8", 0);
        int deleted9 = prefs.getInt("deleted9", 0);
        int deleted10 = prefs.getInt("deleted10", 0);
        int deleted11 = prefs.getInt("deleted11", 0);
        int deleted12 = prefs.getInt("deleted12", 0);
        int deleted13 = prefs.getInt("deleted13", 0);
        if (deleted1 ==1) {
            result.removeItem(1);
        }
        if (deleted2 ==1) {
            result.removeItem(2);
        }
        if (deleted3 ==1) {
            result.removeItem(3);
        }
        if (deleted4 ==1) {
            result.removeItem(4);
        }
        if (deleted5 ==1) {
            result.removeItem(5);
        }
        if (deleted6 ==1) {
            result.removeItem(6);
        }
        if (deleted7 ==1) {
            result.removeItem(7);
        }
        if (deleted8 ==1) {
            result.removeItem(8);
        }
        if (deleted9 ==1) {
            result.removeItem(9);
        }
        if (deleted10 ==1) {
            result.removeItem(10);
        }
        if (deleted11 ==1) {
            result.removeItem(11);
        }
        if (deleted12 ==1) {
            result.removeItem(12);
        }
        if (deleted13 ==1) {
            result.removeItem(13);
        }
    }


    /**
     * Resets deleted1–13 to 0 in preferences only. The drawer does not change until the next nav()
     * build, when removeDeleted finds nothing to hide. deleted14–18 are not reset.
     */
    public void restoreItems() {
        editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
        editor.putInt("deleted1",0);
        editor.putInt("deleted2",0);
        editor.putInt("deleted3",0);
        editor.putInt("deleted4",0);
        editor.putInt("deleted5",0);
        editor.putInt("deleted6",0);
        editor.putInt("deleted7",0);
        editor.putInt("deleted8",0);
        editor.putInt("deleted9",0);
        editor.putInt("deleted10",0);
        editor.putInt("deleted11",0);
        editor.putInt("deleted12",0);
        editor.putInt("deleted13",0);
        editor.apply();

    }


    /**
     * Builds the whole drawer from preferences and Remote Config, then applies the stored layout
     * changes and any intent request. Names, URLs, custom slots, the favorite and the header image
     * are read once into fields that the listeners use later. A change in Remote Config or
     * preferences reaches the drawer only when nav() runs again.
     */
    public void nav() {

        // get shared preferences
        SharedPreferences prefs = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // item for add custom or Delete
        itemFav = prefs.getInt("itemFav", 0);
        favName = prefs.getString("favName", null);
        favId = prefs.getInt("favId", 19);
        addOrDelete = prefs.getInt("addOrDelete", 2);

        name1 = mFirebaseRemoteConfig.getString("name1");
        name2 = mFirebaseRemoteConfig.getString("name2");
        name3 = mFirebaseRemoteConfig.getString("name3");
        name4 = mFirebaseRemoteConfig.getString("name4");
        name5 = mFirebaseRemoteConfig.getString("name5");
        name6 = mFirebaseRemoteConfig.getString("name6");
        name7 = mFirebaseRemoteConfig.getString("name7");
        name8 = mFirebaseRemoteConfig.getString("name8");
        name9 = mFirebaseRemoteConfig.getString("name9");
        name10 = mFirebaseRemoteConfig.getString("name10");
        name11 = mFirebaseRemoteConfig.getString("name11");
        name12 = mFirebaseRemoteConfig.getString("name12");
        name13 = mFirebaseRemoteConfig.getString("name13");

        SharedPreferences prefs2 = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
        // feedPref picks the URL variant. 0 uses the Remote Config URLs as they are, 1 appends a
        // function parameter whose value ends in _text, and 2 appends the same function value
        // without that suffix. For example with 1, url5 becomes the remote url5 followed by
        // &function=encImg_text. The suffixes start with &, so the configured URLs are expected to
        // carry a query string already. Any other value leaves url1–url13 unchanged, which is null
        // on a fresh instance.
        String feedPref = prefs2.getString("feedPref", "0");
        if (feedPref.equals("0")) {
            url1 = mFirebaseRemoteConfig.getString("url1");
            url2 = mFirebaseRemoteConfig.getString("url2");
            url3 = mFirebaseRemoteConfig.getString("url3");
            url4 = mFirebaseRemoteConfig.getString("url4");
            url5 = mFirebaseRemoteConfig.getString("url5");
            url6 = mFirebaseRemoteConfig.getString("url6");
            url7 = mFirebaseRemoteConfig.getString("url7");
            url8 = mFirebaseRemoteConfig.getString("url8");
            url9 = mFirebaseRemoteConfig.getString("url9");
            url10 = mFirebaseRemoteConfig.getString("url10");
            url11 = mFirebaseRemoteConfig.getString("url11");
            url12 = mFirebaseRemoteConfig.getString("url12");
            url13 = mFirebaseRemoteConfig.getString("url13");
        }
        if (feedPref.equals("1")) {
            url1 = mFirebaseRemoteConfig.getString("url1") + "&function=oann_text";
            url2 = mFirebaseRemoteConfig.getString("url2") + "&function=bongino_text";
            url3 = mFirebaseRemoteConfig.getString("url3") + "&function=thefed_text";
            url4 = mFirebaseRemoteConfig.getString("url4") + "&function=blaze_text";
            url5 = mFirebaseRemoteConfig.getString("url5") + "&function=encImg_text";
            url6 = mFirebaseRemoteConfig.getString("url6") + "&function=newsmax_text";
            url7 = mFirebaseRemoteConfig.getString("url7") + "&function=thall_text";
            url8 = mFirebaseRemoteConfig.getString("url8") + "&function=encImg_text";
            url9 = mFirebaseRemoteConfig.getString("url9") + "&function=nsrt_text";
            url10 = mFirebaseRemoteConfig.getString("url10") + "&function=red_text";
            url11 = mFirebaseRemoteConfig.getString("url11") + "&function=tgp_text";
            url12 = mFirebaseRemoteConfig.getString("url12") + "&function=nr_text";
            url13 = mFirebaseRemoteConfig.getString("url13") + "&function=amerThink_text";
        }
        if (feedPref.equals("2")) {
            url1 = mFirebaseRemoteConfig.getString("url1") + "&function=oann";
            url2 = mFirebaseRemoteConfig.getString("url2") + "&function=bongino";
            url3 = mFirebaseRemoteConfig.getString("url3") + "&function=thefed";
            url4 = mFirebaseRemoteConfig.getString("url4") + "&function=blaze";
            url5 = mFirebaseRemoteConfig.getString("url5") + "&function=encImg";
            url6 = mFirebaseRemoteConfig.getString("url6") + "&function=newsmax";
            url7 = mFirebaseRemoteConfig.getString("url7") + "&function=thall";
            url8 = mFirebaseRemoteConfig.getString("url8") + "&function=encImg";
            url9 = mFirebaseRemoteConfig.getString("url9") + "&function=nsrt";
            url10 = mFirebaseRemoteConfig.getString("url10") + "&function=red";
            url11 = mFirebaseRemoteConfig.getString("url11") + "&function=tgp";
            url12 = mFirebaseRemoteConfig.getString("url12") + "&function=nr";
            url13 = mFirebaseRemoteConfig.getString("url13") + "&function=amerThink";
        }
        // A slot with no stored name loads as null and its opt2 as "4". A long-click delete writes
        // a null name, an empty URL and opt2 "0".
        cf_name_1 = prefs.getString("cf_name_1", null);
        cf_url_1 =  prefs.getString("cf_url_1", null);
        cf_opt2_1 =  prefs.getString("cf_opt2_1", "4");
        cf_name_2 = prefs.getString("cf_name_2", null);
        cf_url_2 = prefs.getString("cf_url_2", null);
        cf_opt2_2 =  prefs.getString("cf_opt2_2", "4");
        cf_name_3 = prefs.getString("cf_name_3", null);
        cf_url_3 = prefs.getString("cf_url_3", null);
        cf_opt2_3 =  prefs.getString("cf_opt2_3", "4");
        cf_name_4 = prefs.getString("cf_name_4", null);
        cf_url_4 =  prefs.getString("cf_url_4", null);
        cf_opt2_4 =  prefs.getString("cf_opt2_4", "4");
        cf_name_5 = prefs.getString("cf_name_5", null);
        cf_url_5 = prefs.getString("cf_url_5", null);
        cf_opt2_5 = prefs.getString("cf_opt2_5", "4");

        // Items 1–13 go into the drawer below, while 14–18 are only created here and are inserted
        // later by addCustomFeeds or addItemFromIntent when their slot has a name. Item 3 uses
        // UrlPrimaryDrawerItem instead of PrimaryDrawerItem.
        item1 = new PrimaryDrawerItem().withIdentifier(1).withName(name1);
        item2 = new PrimaryDrawerItem().withIdentifier(2).withName(name2);
        item3 = new UrlPrimaryDrawerItem().withIdentifier(3).withName(name3);
        item4 = new PrimaryDrawerItem().withIdentifier(4).withName(name4);
        item5 = new PrimaryDrawerItem().withIdentifier(5).withName(name5);
        item6 = new PrimaryDrawerItem().withIdentifier(6).withName(name6);
        item7 = new PrimaryDrawerItem().withIdentifier(7).withName(name7);
        item8 = new PrimaryDrawerItem().withIdentifier(8).withName(name8);
        item9 = new PrimaryDrawerItem().withIdentifier(9).withName(name9);
        item10 = new PrimaryDrawerItem().withIdentifier(10).withName(name10);
        item11 = new PrimaryDrawerItem().withIdentifier(11).withName(name11);
        item12 = new PrimaryDrawerItem().withIdentifier(12).withName(name12);
        item13 = new PrimaryDrawerItem().withIdentifier(13).withName(name13);
        item14 = new PrimaryDrawerItem().withIdentifier(14).withName(cf_name_1);
        item15 = new PrimaryDrawerItem().withIdentifier(15).withName(cf_name_2);
        item16 = new PrimaryDrawerItem().withIdentifier(16).withName(cf_name_3);
        item17 = new PrimaryDrawerItem().withIdentifier(17).withName(cf_name_4);
        item18 = new PrimaryDrawerItem().withIdentifier(18).withName(cf_name_5);


        // The defaults equal the identifier for items 1–13 and are 0 for the custom slots.
        // updatePositions() replaces all these loaded values once the drawer is built.
        item1_pos = prefs.getInt("item1_pos1", 1);
        item2_pos = prefs.getInt("item2_pos1", 2);
        item3_pos = prefs.getInt("item3_pos1", 3);
        item4_pos = prefs.getInt("item4_pos1", 4);
        item5_pos = prefs.getInt("item5_pos1", 5);
        item6_pos = prefs.getInt("item6_pos1", 6);
        item7_pos = prefs.getInt("item7_pos1", 7);
        item8_pos = prefs.getInt("item8_pos1", 8);
        item9_pos = prefs.getInt("item9_pos1", 9);
        item10_pos = prefs.getInt("item10_pos1", 10);
        item11_pos = prefs.getInt("item11_pos1", 11);
        item12_pos = prefs.getInt("item12_pos1", 12);
        item13_pos = prefs.getInt("item13_pos1", 13);
        item14_pos = prefs.getInt("item14_pos1", 0);
        item15_pos = prefs.getInt("item15_pos1", 0);
        item16_pos = prefs.getInt("item16_pos1", 0);
        item17_pos = prefs.getInt("item17_pos1", 0);
        item18_pos = prefs.getInt("item18_pos1", 0);

// **  start Drawer **
        headerResult = new AccountHeaderBuilder()
                .withActivity(this)
                .withAccountHeader(R.layout.material_drawer_header)
                .withSelectionListEnabledForSingleProfile(false)
                .withCompactStyle(true)
                .build();

        // deleteMode swaps in a fixed delete-mode header image. Otherwise the header image URL
        // comes from Remote Config.
        ImageView iv = headerResult.getHeaderBackgroundView();
        if (deleteMode) {
            headerImageUrl = "https://media.portal-app.example/headerImg/deleteMode.png";
        } else {
            headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
        }
        // Loads straight into the header's background view. Later changes go through
        // setHeaderBackground instead.
        Glide.with(this)
                .load(headerImageUrl)
                .into(iv);

        // The toolbar must become the support action bar before the drawer is built with it, so
        // the drawer toggle and titles attach to this toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The drawer attaches to the drawer_layout view and shows below the status bar. Its item
        // list holds only the remote items 1–13, in identifier order.
        result = new DrawerBuilder().withActivity(this)
                .withAccountHeader(headerResult)
                .withHeaderDivider(false)
                .withHeaderPadding(false)
                .withRootView(R.id.drawer_layout)
                .withToolbar(toolbar)
                .withDisplayBelowStatusBar(true)
                .withActionBarDrawerToggle(true)
                .withActionBarDrawerToggleAnimated(true)
                .addStickyDrawerItems()
                .addDrawerItems(
                        item1,
                        item2,
                        item3,
                        item4,
                        item5,
                        item6,
                        item7,
                        item8,
                        item9,
                        item10,
                        item11,
                        item12,
                        item13

                )
                .withOnDrawerListener(new Drawer.OnDrawerListener() {
                    @Override
                    public void onDrawerOpened(View view) {
                        // While the drawer is open the app name replaces the feed title.
                        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                    }

                    @Override
                    public void onDrawerClosed(View view) {
                        // Maps the stored select to a title: 0 is Privacy Policy, 1–13 the remote
                        // names, 14–18 the custom names, 100 News Sources and 102 the Remote
                        // Config headerImageTitle. Any other value leaves the current title, and
                        // titlePosition is read but not used for it.
                        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
                        titlePosition = prefs.getString("titlePosition", "Conservative News");
                        select = prefs.getInt("select", 0);
                        if (select == 0) {
                            getSupportActionBar().setTitle("Privacy Policy");
                        }
                        if (select == 1) {
                            getSupportActionBar().setTitle(name1);
                        }
                        if (select == 2) {
                            getSupportActionBar().setTitle(name2);
                        }
                        if (select == 3) {
                            getSupportActionBar().setTitle(name3);
                        }
                        if (select == 4) {
                            getSupportActionBar().setTitle(name4);
                        }
                        if (select == 5) {
                            getSupportActionBar().setTitle(name5);
                        }
                        if (select == 6) {
                            getSupportActionBar().setTitle(name6);
                        }
                        if (select == 7) {
                            getSupportActionBar().setTitle(name7);
                        }
                        if (select == 8) {
                            getSupportActionBar().setTitle(name8);
                        }
                        if (select == 9) {
                            getSupportActionBar().setTitle(name9);
                        }
                        if (select == 10) {
                            getSupportActionBar().setTitle(name10);
                        }
                        if (select == 11) {
                            getSupportActionBar().setTitle(name11);
                        }
                        if (select == 12) {
                            getSupportActionBar().setTitle(name12);
                        }
                        if (select == 13) {
                            getSupportActionBar().setTitle(name13);
                        }
                        if (select == 14) {
                            getSupportActionBar().setTitle(cf_name_1);
                        }
                        if (select == 15) {
                            getSupportActionBar().setTitle(cf_name_2);
                        }
                        if (select == 16) {
                            getSupportActionBar().setTitle(cf_name_3);
                        }
                        if (select == 17) {
                            getSupportActionBar().setTitle(cf_name_4);
                        }
                        if (select == 18) {
                            getSupportActionBar().setTitle(cf_name_5);
                        }
                        if (select == 100) {
                            getSupportActionBar().setTitle("News Sources");
                        }
                        if (select == 102) {
                            getSupportActionBar().setTitle(mFirebaseRemoteConfig.getString("headerImageTitle"));
                        }
                    }

                    @Override
                    public void onDrawerSlide(View view, float v) {
                    }
                })
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Each identifier opens its feed, sets the title, stores select and
                        // titlePosition and closes the drawer; identifiers outside 1–18 do
                        // nothing. The long identifier is narrowed to int for the switch.
                        switch ((int) drawerItem.getIdentifier()) {
                            case 1:
                                // The feed URL is passed both as the page and as MainFragment's
                                // title argument.
                                openFragment(url1, url1);
                                getSupportActionBar().setTitle(name1);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putString("titlePosition", name1);
                                editor.putInt("select", 1);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 2:
                                openFragment(url2, url2);
                                getSupportActionBar().setTitle(name2);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putString("titlePosition", name2);
                                editor.putInt("select", 2);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 3:
                                openFragment(url3, url3);
                                getSupportActionBar().setTitle(name3);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 3);
                                editor.putString("titlePosition", name3);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 4:
                                openFragment(url4, url4);
                                getSupportActionBar().setTitle(name4);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 4);
                                editor.putString("titlePosition", name4);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 5:
                                openFragment(url5, url5);
                                getSupportActionBar().setTitle(name5);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 5);
                                editor.putString("titlePosition", name5);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 6:
                                openFragment(url6, url6);
                                getSupportActionBar().setTitle(name6);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 6);
                                editor.putString("titlePosition", name6);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 7:
                                openFragment(url7, url7);
                                getSupportActionBar().setTitle(name7);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 7);
                                editor.putString("titlePosition", name7);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 8:
                                openFragment(url8, url8);
                                getSupportActionBar().setTitle(name8);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 8);
                                editor.putString("titlePosition", name8);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 9:
                                openFragment(url9, url9);
                                getSupportActionBar().setTitle(name9);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 9);
                                editor.putString("titlePosition", name9);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 10:
                                openFragment(url10, url10);
                                getSupportActionBar().setTitle(name10);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 10);
                                editor.putString("titlePosition", name10);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 11:
                                openFragment(url11, url11);
                                getSupportActionBar().setTitle(name11);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 11);
                                editor.putString("titlePosition", name11);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 12:
                                openFragment(url12, url12);
                                getSupportActionBar().setTitle(name12);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 12);
                                editor.putString("titlePosition", name12);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 13:
                                openFragment(url13, url13);
                                getSupportActionBar().setTitle(name13);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 13);
                                editor.putString("titlePosition", name13);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 14:
                                // Custom feeds load through the custom-feed page, with the slot's
                                // opt2 value and the stored source URL passed through Uri.encode.
                                // For example a source ending in rss?x=1 is sent as rss%3Fx%3D1,
                                // so its own query stays inside the url parameter.
                                openFragment("https://www.portal.example/custom.php?opt2=" + cf_opt2_1 + "&url=" + Uri.encode(cf_url_1), "https://www.portal.example/custom.php?opt2=" + cf_opt2_1 + "&url=" + Uri.encode(cf_url_1));
                                getSupportActionBar().setTitle(cf_name_1);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 14);
                                editor.putString("titlePosition", cf_name_1);
                                editor.apply();
                                result.closeDrawer();

                                break;
                            case 15:
                                openFragment("https://www.portal.example/custom.php?opt2=" + cf_opt2_2 + "&url=" + Uri.encode(cf_url_2), "https://www.portal.example/custom.php?opt2=" + cf_opt2_2 + "&url=" + Uri.encode(cf_url_2));
                                getSupportActionBar().setTitle(cf_name_2);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 15);
                                editor.putString("titlePosition", cf_name_2);
                                editor.apply();
                                result.closeDrawer();
                                break;

                            case 16:
                                openFragment("https://www.portal.example/custom.php?opt2=" + cf_opt2_3 + "&url=" + Uri.encode(cf_url_3), "https://www.portal.example/custom.php?opt2=" + cf_opt2_3 + "&url=" + Uri.encode(cf_url_3));
                                getSupportActionBar().setTitle(cf_name_3);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 16);
                                editor.putString("titlePosition", cf_name_3);
                                editor.apply();
                                result.closeDrawer();
                                break;

                            case 17:
                                openFragment("https://www.portal.example/custom.php?opt2=" + cf_opt2_4 + "&url=" + Uri.encode(cf_url_4), "https://www.portal.example/custom.php?opt2=" + cf_opt2_4 + "&url=" + Uri.encode(cf_url_4));
                                getSupportActionBar().setTitle(cf_name_4);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 17);
                                editor.putString("titlePosition", cf_name_4);
                                editor.apply();
                                result.closeDrawer();
                                break;

                            case 18:
                                openFragment("https://www.portal.example/custom.php?opt2=" + cf_opt2_5 + "&url=" + Uri.encode(cf_url_5), "https://www.portal.example/custom.php?opt2=" + cf_opt2_5 + "&url=" + Uri.encode(cf_url_5));
                                getSupportActionBar().setTitle(cf_name_5);
                                editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                editor.putInt("select", 18);
                                editor.putString("titlePosition", cf_name_5);
                                editor.apply();
                                result.closeDrawer();
                                break;

                        }
                        // Returning true marks the click as handled, which is why each case closes
                        // the drawer itself.
                        return true;
                    }
                })

                .withOnDrawerItemLongClickListener(new Drawer.OnDrawerItemLongClickListener() {
                    // A long press applies whichever modes are stored: chk_fav pins the item as
                    // favorite at position 1 and stores itemFav, and chk deletes it. When both are
                    // true both run, so the item is pinned and then removed. Every long press
                    // returns false.
                    @Override
                    public boolean onItemLongClick(View view, int position, IDrawerItem drawerItem) {
                        if (drawerItem != null) {
                            // The branches test different identifiers, so only one runs per long
                            // press, even where the chain restarts with a plain if.
                            if (drawerItem.getIdentifier() == 1) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(1);
                                    result.removeItem(1);
                                    result.setItemAtPosition(item1, 1);
                                }
                                // Delete sets deletedN so removeDeleted hides the item on later
                                // builds and stores addOrDelete 0. It clears chk and returnIntent,
                                // so delete mode ends after one deletion, and puts the normal
                                // Remote Config header image back.
                                if (buttonValue) {
                                    result.removeItem(1);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted1", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 2) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(2);
                                    result.removeItem(2);
                                    result.setItemAtPosition(item2, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(2);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted2", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 3) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(3);
                                    result.removeItem(3);
                                    result.setItemAtPosition(item3, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(3);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted3", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 4) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(4);
                                    result.removeItem(4);
                                    result.setItemAtPosition(item4, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(4);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted4", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            }
                            if (drawerItem.getIdentifier() == 5) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(5);
                                    result.removeItem(5);
                                    result.setItemAtPosition(item5, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(5);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted5", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 6) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(6);
                                    result.removeItem(6);
                                    result.setItemAtPosition(item6, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(6);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted6", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 7) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(7);
                                    result.removeItem(7);
                                    result.setItemAtPosition(item7, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(7);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted7", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 8) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(8);
                                    result.removeItem(8);
                                    result.setItemAtPosition(item8, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(8);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted8", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }

                            }
                            if (drawerItem.getIdentifier() == 9) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(9);
                                    result.removeItem(9);
                                    result.setItemAtPosition(item9, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(9);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted9", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 10) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(10);
                                    result.removeItem(10);
                                    result.setItemAtPosition(item10, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(10);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted10", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 11) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(11);
                                    result.removeItem(11);
                                    result.setItemAtPosition(item11, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(11);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted11", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            } else if (drawerItem.getIdentifier() == 12) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(12);
                                    result.removeItem(12);
                                    result.setItemAtPosition(item12, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(12);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted12", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            }
                            if (drawerItem.getIdentifier() == 13) {
                                SharedPreferences prefs = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE);
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(13);
                                    result.removeItem(13);
                                    result.setItemAtPosition(item13, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(13);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted13", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            }
                            else if (drawerItem.getIdentifier() == 14) {
                                // Custom slots read from the prefs instance obtained at the top of
                                // nav(). getSharedPreferences returns the same object for the same
                                // file name, so these reads see the current values.
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(14);
                                    result.removeItem(14);
                                    result.setItemAtPosition(item14, 1);
                                }
                                // For a custom slot, delete also clears the stored name, blanks
                                // the URL and sets opt2 to 0, so nav() treats the slot as empty
                                // next time. The cached cf_name field keeps its value until then.
                                if (buttonValue) {
                                    result.removeItem(14);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted14", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.putString("cf_name_1", null);
                                    editor.putString("cf_url_1", "");
                                    editor.putString("cf_opt2_1", "0");
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;
                                }
                            } else if (drawerItem.getIdentifier() == 15) {
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(15);
                                    result.removeItem(15);
                                    result.setItemAtPosition(item15, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(15);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted15", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.putString("cf_name_2", null);
                                    editor.putString("cf_url_2", "");
                                    editor.putString("cf_opt2_2", "0");
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;
                                }
                            } else if (drawerItem.getIdentifier() == 16) {
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(16);
                                    result.removeItem(16);
                                    result.setItemAtPosition(item16, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(16);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted16", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.putString("cf_name_3", null);
                                    editor.putString("cf_url_3", "");
                                    editor.putString("cf_opt2_3", "0");
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;
                                }
                            } else if (drawerItem.getIdentifier() == 17) {
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(17);
                                    result.removeItem(17);
                                    result.setItemAtPosition(item17, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(17);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted17", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.putString("cf_name_4", null);
                                    editor.putString("cf_url_4", "");
                                    editor.putString("cf_opt2_4", "0");
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;
                                }
                            } else if (drawerItem.getIdentifier() == 18) {
                                Boolean buttonValue = prefs.getBoolean("chk", false);
                                Boolean favValue = prefs.getBoolean("chk_fav", false);
                                Log.d(TAG2, "Remove Boolean= " + buttonValue + " Fav Boolean= " + favValue + " " + MainFragment.getLine());
                                if (favValue) {
                                    saveAsFavorite(18);
                                    result.removeItem(18);
                                    result.setItemAtPosition(item18, 1);
                                }
                                if (buttonValue) {
                                    result.removeItem(18);
                                    editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                                    editor.putInt("deleted18", 1);
                                    editor.putInt("addOrDelete", 0);
                                    editor.putBoolean("chk", false);
                                    editor.putBoolean("returnIntent", false);
                                    editor.putString("cf_name_5", null);
                                    editor.putString("cf_url_5", "");
                                    editor.putString("cf_opt2_5", "0");
                                    editor.apply();
                                    String headerImageUrl = mFirebaseRemoteConfig.getString("headerImageUrl");
                                    ImageHolder headerImage = new ImageHolder(headerImageUrl);
                                    headerResult.setHeaderBackground(headerImage);
                                    headerImgIntent = false;

                                }
                            }
                        }
                        return false;
                    }
                })
                .build();
        // If the drawer is already open after building, the title starts as the app name.
        if (result.isDrawerOpen()) {
            getSupportActionBar().setTitle(this.getResources().getString(R.string.app_name));
        }

        // Order after building: store positions, move custom feeds to the top, pin the favorite
        // above them, then hide deleted items. A deleted favorite therefore still ends hidden.
        updatePositions();
        addCustomFeeds();
        setFavorite();
        removeDeleted();

        // A stored startOpen of true closes the drawer right after it is built.
        if (prefs.getBoolean("startOpen", false)) {
            result.closeDrawer();
        }
        // **  end Drawer **
        getSupportActionBar().setHomeButtonEnabled(true);
        // Home stays enabled while the up arrow is off, so the toolbar shows the drawer toggle
        // icon instead.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        result.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);

        // Runs last so intent-added custom feeds are placed relative to the favorite and custom
        // slot 1, which are already in position.
        addItemFromIntent();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action goes through the same back logic, so it opens the drawer or asks
        // to exit.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // With the drawer open, back asks whether to close the app unless the prompt was turned
        // off. With it closed, back opens the drawer instead, so at least two presses are needed
        // to leave.
        if (result.isDrawerOpen()) {
            View checkboxView = View.inflate(this, R.layout.checkbox, null);
            CheckBox checkBox = checkboxView.findViewById(R.id.checkbox);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkBoxChecked) {
                    //Update user preferences
                    SharedPreferences.Editor editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // Checked means do not show again, so the stored flag is the inverse of the
                    // box.
                    editor.putBoolean("showBackDialog", !checkBoxChecked);
                    editor.apply();
                }
            });
            boolean showDialog = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).getBoolean("showBackDialog", true);
            if (showDialog) {

                checkBox.setText("Don't show me this again");
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialog)
                        .setTitle("Are you sure you want to close the app?")
                        .setView(checkboxView)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Yes finishes this activity together with the activities below it
                                // in the task that share its affinity.
                                finishAffinity();

                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // No also clears skip, so the optional-update dialog is not
                                // offered again on this instance.
                                skip = false;
                                dialogInterface.dismiss();
                            }
                        }).create();
                alertDialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.news_button_color));

            } else {
                // With the prompt turned off, back on an open drawer finishes only this activity,
                // not the task.
                finish();
            }
        } else {

            result.openDrawer();


        }
    }

    /**
     * Checks whether a package is installed by asking the PackageManager for its info.
     * NameNotFoundException means it is absent and becomes false.
     */
    private boolean appInstalledOrNot(String packageName) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Offers to uninstall the package named below when it is installed and the prompt has not been
     * turned off through showBackDialog2.
     */
    public void uninstallFree() {
        if (appInstalledOrNot("com.welrato.news_app")) {
            View checkboxView = View.inflate(this, R.layout.checkbox2, null);
            CheckBox checkBox = checkboxView.findViewById(R.id.checkbox2);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checkBoxChecked) {
                    //Update user preferences
                    SharedPreferences.Editor editor = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // Any change of the checkbox writes false, so unticking it after ticking does
                    // not bring the prompt back.
                    editor.putBoolean("showBackDialog2", false);
                    editor.apply();
                }
            });
            boolean showDialog2 = getSharedPreferences(MainActivity.MY_PREFS_NAME, MODE_PRIVATE).getBoolean("showBackDialog2", true);
            if (showDialog2) {
                checkBox.setText("Don't show me this again");
                AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialog)
                        .setTitle("Uninstall Free App?")
                        .setMessage("You may safely uninstall the free version of Conservative News, would you like to do so now?")
                        .setView(checkboxView)
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // ACTION_UNINSTALL_PACKAGE with a package URI asks the system to
                                // uninstall that package. EXTRA_RETURN_RESULT asks for the outcome
                                // to come back to this activity under request code 1.
                                Intent intent = new Intent (Intent.ACTION_UNINSTALL_PACKAGE, Uri.parse("package:com.welrato.news_app"));
                                intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                                startActivityForResult(intent, 1);
                            }
                        })
                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // No also clears skip, so the optional-update dialog is not
                                // offered again on this instance.
                                skip = false;
                                dialogInterface.dismiss();
                            }
                        }).create();
                alertDialog.show();
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.news_button_color));
                alertDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.news_button_color));

            }

        }
    }
}
