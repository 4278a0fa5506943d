/*
 * Builds the settings screen from an XML preference resource and keeps its choices in a private
 * SharedPreferences file. settings() runs from onCreatePreferences: it reads the saved flags, sets
 * the switches to match them and attaches a listener to each entry. Most listeners write back with
 * apply(). Several listeners also report to the host through mCallback, passing the shared fields
 * update and number. mCallback is assigned in onAttach, so the host activity must implement
 * OnChangeEvent before any listener can run. The theme switches map the stored isDark value 0, 1
 * or 2 to the light, dark and follow-system night modes. Turning dark mode on first checks the
 * major version of the WebView provider.
 */
package com.welrato.news_app_paid.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.res.ResourcesCompat;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;
import androidx.preference.SwitchPreference;
import androidx.webkit.WebViewCompat;

import com.welrato.news_app_paid.R;
import com.welrato.news_app_paid.activity.CustomActivity;
import com.welrato.news_app_paid.activity.MainActivity;

/**
 * Settings screen built from R.xml.root_preferences. It keeps its state in the "cnp" preferences
 * file and reports changes to the hosting activity through OnChangeEvent.
 */
public class PrefsFragment extends PreferenceFragmentCompat {
    final public static String PREF_FILE = "MyPref";
    /**
     * Name of the private SharedPreferences file that settings() and every listener here read and
     * write.
     */
    final public static String MY_PREFS_NAME = "cnp";
    /**
     * Set to true only at the end of the Restore button's handler, after the reset has been
     * applied.
     */
    public boolean restore = false;
    /**
     * Remove-mode state last sent to the host. The remove switch sets it either way, favourites
     * forces it false, and the feed list copies its current value into returnIntent.
     */
    boolean update = false;
    /**
     * Loaded from the "favchk" key in settings(). When true, the favourites switch starts checked.
     */
    public boolean favchk = false;
    /**
     * Starts at 0. The restore handler and the feed list set it to 1, and it stays 1 for every
     * later callback from this instance, including those from the remove and favourites switches.
     */
    public int number = 0;
    /**
     * The host activity, cast and assigned in onAttach. Listeners call it directly.
     */
    public OnChangeEvent mCallback;
    private static final String TAG2 = "Testing123";

    /**
     * Callback to the host. update carries remove mode, and number is 0 or 1 as set by this
     * fragment.
     */
    public interface OnChangeEvent {
        void updateCompletedStatus(
                boolean update, int number
        );
    }

    /**
     * Both arguments are ignored. All inflation and wiring happen in settings().
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
       settings();
    }

    /**
     * Sets the host activity's title each time the fragment's activity is created.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        requireActivity().setTitle("Settings");
    }

    /**
     * The lifecycle overrides from here down to onDetach only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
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
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * Needs an attached activity: requireActivity() throws IllegalStateException otherwise, so it
     * runs from onCreatePreferences. Each findPreference key below must exist in the XML, or the
     * later calls on that preference throw NullPointerException.
     */
    public void settings(){

        // Inflation must come before findPreference, which searches only the hierarchy already
        // added.
        addPreferencesFromResource(R.xml.root_preferences);
        final SharedPreferences prefs = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);


        // Absent keys fall back to 0 or false, so a fresh install starts with the light theme,
        // remove off and favourites off.
        final int isDark = prefs.getInt("isDark", 0);
        final int addOrDelete = prefs.getInt("addOrDelete", 0);
        final boolean chk = prefs.getBoolean("chk", false);
        this.favchk = prefs.getBoolean("favchk", false);


        // Holds the follow-system switch. Removing a preference needs its parent group.
        PreferenceCategory myCategory = findPreference("cat3");


        final SwitchPreference navStartPref = findPreference("navStart");
        final SwitchPreference removePref = findPreference("remove");
        final SwitchPreference favouritePref = findPreference("fav");
        final PreferenceScreen restoreSiteList = findPreference("restoreSites");


        final SwitchPreference followSystemTheme = findPreference("followSystem");

        // On API 28 and below the follow-system switch is taken off the screen. The object is
        // still held and receives setEnabled and setChecked calls below, which have no visible
        // effect.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            myCategory.removePreference(followSystemTheme);
        }

        final SwitchPreference changeTheme = findPreference("changeTheme");
        final ListPreference newsFeedPrefs = findPreference("newsFeedPrefs");
        final PreferenceScreen addNewsPref = findPreference("addNews");
        final PreferenceScreen parlerProfile = findPreference("parlerProfile");
        final PreferenceScreen fiveStar = findPreference("fiveStar");
        final PreferenceScreen privacyPolicy = findPreference("privacyPolicy");
        final PreferenceScreen aboutApp = findPreference("aboutApp");


        // Fixed text, not read from the package manager.
        aboutApp.setSummary("App Version:  4.0.0.1");

        // isDark 0 means light: the follow-system switch is disabled and unchecked. Any other
        // value checks the theme switch and enables follow-system, whose checked state is left as
        // the preference library loaded it. For example, isDark 2 gives a checked theme switch
        // with the "Following system" on-summary.
        if (isDark == 0) {
            followSystemTheme.setEnabled(false);
            followSystemTheme.setChecked(false);
            changeTheme.setChecked(false);
        } else {
            followSystemTheme.setEnabled(true);
            changeTheme.setChecked(true);
        }
        if (isDark == 1) {
            changeTheme.setSummaryOn("Current Theme: Dark");
        }
        if (isDark == 2) {
            changeTheme.setSummaryOn("Current Theme: Following system");
        }

        // Remove starts unchecked when addOrDelete is 0 or chk is false. Favourites starts
        // unchecked when addOrDelete is 1. These lines only uncheck; they never check.
        if (addOrDelete == 0) {
            removePref.setChecked(false);
        }

        if (addOrDelete == 1) {
            favouritePref.setChecked(false);
        }
        if (!chk) {
            removePref.setChecked(false);
        }



        // For a switch, the click listener runs after the toggle, so isChecked() below is already
        // the new state.
        removePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final SwitchPreference removePref = (SwitchPreference) preference;
                boolean isCheckedRemove = removePref.isChecked();

                // Turning remove on makes favourites off. The host is told first, then the flags
                // are written. The favourites switch is unchecked in code, which does not fire its
                // listener, so its flags are cleared here directly.
                if (isCheckedRemove) {
                    update = true;
                    mCallback.updateCompletedStatus(update, number);
                    editor.putInt("addOrDelete", 1);
                    editor.putBoolean("chk", true);
                    editor.putBoolean("chk_fav", false);
                    editor.putBoolean("favchk", false);
                    editor.putBoolean("returnIntent", true);
                    editor.apply();
                    // update was just set true, so this branch always shows "Enabled".
                    removePref.setSummary(update?"Enabled":"Disabled");
                    favouritePref.setChecked(false);
                } else {
                    // Turning remove off clears chk and returnIntent but leaves addOrDelete at 1.
                    update = false;
                    editor.putBoolean("chk", false);
                    editor.putBoolean("returnIntent", false);
                    editor.apply();
                    mCallback.updateCompletedStatus(update, number);
                }
                return true;
            }
        });

        // setChecked does not fire click listeners, so this only restores the saved state.
        if(favchk){
            favouritePref.setChecked(true);
        }

        // Favourites and remove mode exclude each other, in both directions.
        favouritePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final SwitchPreference favouritePref = (SwitchPreference) preference;
                boolean isCheckedFavourites = favouritePref.isChecked();

                if (isCheckedFavourites) {

                    // Turning favourites on sends update false to the host and writes chk and
                    // returnIntent false with both favourite flags true. addOrDelete is left
                    // unchanged.
                    update = false;
                    mCallback.updateCompletedStatus(update, number);
                    editor.putBoolean("chk", false);
                    editor.putBoolean("returnIntent", false);
                    editor.putBoolean("chk_fav", true);
                    editor.putBoolean("favchk", true);
                    editor.apply();
                    // Unchecking in code does not run the remove listener, so its prefs are set
                    // above instead.
                    removePref.setChecked(false);
                    mCallback.updateCompletedStatus(update, number);

                } else {
                    // Turning favourites off clears only its two flags and sends nothing to the
                    // host.
                    editor.putBoolean("chk_fav", false);
                    editor.putBoolean("favchk", false);
                    editor.apply();

                }
                return true;
            }
        });

        // Asks for confirmation before resetting the menu. Being non-cancelable, the dialog closes
        // only through its buttons.
        restoreSiteList.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                AlertDialog alertDialog = new
                        AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
                alertDialog.setTitle("Restore Navigation Menu");
                alertDialog.setMessage("Are you sure you would like to restore the Navigation menu back to it's default state?");

                alertDialog.setCancelable(false);
                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Restore",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                                // Zeroes the eighteen deleted flags, then gives item N position N,
                                // so all eighteen entries return to their listed order.
                                editor.putInt("deleted1", 0);
                                editor.putInt("deleted2", 0);
                                editor.putInt("deleted3", 0);
                                editor.putInt("deleted4", 0);
                                editor.putInt("deleted5", 0);
                                editor.putInt("deleted6", 0);
                                editor.putInt("deleted7", 0);
                                editor.putInt("deleted8", 0);
                                editor.putInt("deleted9", 0);
                                editor.putInt("deleted10", 0);
                                editor.putInt("deleted11", 0);
                                editor.putInt("deleted12", 0);
                                editor.putInt("deleted13", 0);
                                editor.putInt("deleted14", 0);
                                editor.putInt("deleted15", 0);
                                editor.putInt("deleted16", 0);
                                editor.putInt("deleted17", 0);
                                editor.putInt("deleted18", 0);
                                // shift everything back to normal (not deleted)
                                editor.putInt("item1_pos", 1);
                                editor.putInt("item2_pos", 2);
                                editor.putInt("item3_pos", 3);
                                editor.putInt("item4_pos", 4);
                                editor.putInt("item5_pos", 5);
                                editor.putInt("item6_pos", 6);
                                editor.putInt("item7_pos", 7);
                                editor.putInt("item8_pos", 8);
                                editor.putInt("item9_pos", 9);
                                editor.putInt("item10_pos", 10);
                                editor.putInt("item11_pos", 11);
                                editor.putInt("item12_pos", 12);
                                editor.putInt("item13_pos", 13);
                                editor.putInt("item14_pos", 14);
                                editor.putInt("item15_pos", 15);
                                editor.putInt("item16_pos", 16);
                                editor.putInt("item17_pos", 17);
                                editor.putInt("item18_pos", 18);

                                // reset remove and favourites
                                editor.putBoolean("chk", false);
                                editor.putBoolean("chk_fav", false);
                                editor.putBoolean("favchk", false);
                                editor.putBoolean("returnIntent", false);
                                editor.putInt("itemFav", 0);

                                editor.apply();
                                // number 1 asks the host to rebuild, with remove mode off. The
                                // switches are unchecked without firing their listeners, as their
                                // flags are already reset above.
                                update = false;
                                number = 1;
                                mCallback.updateCompletedStatus(update, number);
                                favouritePref.setChecked(false);
                                removePref.setChecked(false);
                                Toast.makeText(getActivity(), "Navigation menu reset to default", Toast.LENGTH_LONG).show();
                                restore = true;
                            }
                        });
                // Close only dismisses the dialog. No prefs are written and the host is not
                // called.
                alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Close",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });

                // AlertDialog creates its buttons during show(), so getButton() is called after
                // it.
                alertDialog.show();

                Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                Button noButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                Button laterButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                noButton.setTextColor(getResources().getColor(R.color.news_button_color));
                yesButton.setTextColor(getResources().getColor(R.color.news_button_color));
                laterButton.setTextColor(getResources().getColor(R.color.news_button_color));
                return true;
            }
        });



        // Follow-system only matters while the dark theme is on; it is enabled only then. Turning
        // it off drops the app to light rather than back to dark: isDark becomes 0, and both
        // switches end up off with follow-system disabled.
        followSystemTheme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final SwitchPreference followSystemTheme = (SwitchPreference) preference;
                boolean isCheckedtheme = followSystemTheme.isChecked();

                if (isCheckedtheme){
                    editor.putInt("isDark", 2);
                    editor.apply();
                    followSystemTheme.setChecked(true);
                    changeTheme.setSummaryOn("Current Theme: Following system theme");
                    // setDefaultNightMode applies to every AppCompat activity, recreating those
                    // already running when the mode changes.
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                }else{
                    editor.putInt("isDark", 0);
                    editor.apply();
                    followSystemTheme.setChecked(false);
                    followSystemTheme.setEnabled(false);
                    changeTheme.setSummaryOff("Current Theme: Light theme");
                    changeTheme.setChecked(false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

                }
                return true;
            }
        });

        // Mirrors the switch into the startOpen key of the cnp file, beside the value the
        // preference library stores for the switch itself.
        navStartPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final SwitchPreference navStartPref = (SwitchPreference) preference;
                boolean isCheckedNavStart = navStartPref.isChecked();
                if (isCheckedNavStart){
                    editor.putBoolean("startOpen", true);
                    editor.apply();
                }else{
                    editor.putBoolean("startOpen", false);
                    editor.apply();
                }
                return true;
            }
        });

        // Turning dark on may be blocked by an old WebView provider. Turning it off always applies
        // light and disables follow-system.
        changeTheme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                final SwitchPreference changeTheme = (SwitchPreference) preference;
                boolean isChecked = changeTheme.isChecked();

                if (isChecked){

                    // CHECK IF WEB VIEW NEEDS UPDATING

                    PackageInfo webView = null;
                    // From API 26 the provider comes from WebViewCompat. On API 21 to 25 the
                    // static, non-public WebViewFactory.getLoadedPackageInfo is called by
                    // reflection, hence invoke(null). Any exception is printed and leaves webView
                    // null, as it also stays below API 21.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        webView = WebViewCompat.getCurrentWebViewPackage(getActivity());
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        try {
                            webView = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String versionName = webView != null ? webView.versionName : null;
                    final String webviewPackage = webView != null ? webView.packageName : null;

                    // major version is everything before the first '.', ']', ')' or '}'. With no
                    // provider found there is none to update.
                    int version = versionName != null ? Integer.parseInt(versionName.replaceAll("[\\])}.].*", "")) : Integer.MAX_VALUE;

                    // Example: a versionName of "83.0.4103.106" is cut to "83", and 83 <= 83 shows
                    // the update dialog. "120.0.1" gives 120, so the dark theme is applied. A
                    // version name whose leading part is not digits makes parseInt throw
                    // NumberFormatException.
                    if (version <= 83){
                        AlertDialog alertDialog = new
                                AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
                        alertDialog.setTitle("Update Required");
                        // The message ends with the provider's package name, which the Update
                        // button also uses.
                        String message = "For this feature to work properly we must update the app:" + '\n' + " " + '\n' + webviewPackage;
                        alertDialog.setMessage(message);
                        alertDialog.setCancelable(false);
                        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Update",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Opens that package's store listing through ACTION_VIEW.
                                        // isDark is not written and the switch stays checked.
                                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + webviewPackage)));

                                    }
                                });
                        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Later",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Unchecking in code does not fire the click listener, so
                                        // isDark keeps its previous value.
                                        changeTheme.setChecked(false);


                                    }
                                });

                        alertDialog.show();

                        // Colouring follows show() for the same reason as in the restore dialog.
                        Button yesButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                        Button noButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                        Button laterButton = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
                        noButton.setTextColor(getResources().getColor(R.color.news_button_color));
                        yesButton.setTextColor(getResources().getColor(R.color.news_button_color));
                        laterButton.setTextColor(getResources().getColor(R.color.news_button_color));



                    } else {

                        // The provider is new enough or was not found. This stores 1, enables
                        // follow-system and switches AppCompat to night mode.
                        editor.putInt("isDark", 1);
                        editor.apply();
                        changeTheme.setSummary("Current Theme: Dark");
                        changeTheme.setChecked(true);
                        followSystemTheme.setEnabled(true);
                        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                    }
                }else{
                    // Light: stores 0, unchecks and disables follow-system, and forces day mode.
                    editor.putInt("isDark", 0);
                    editor.apply();
                    changeTheme.setSummary("Current Theme: Light");
                    changeTheme.setChecked(false);
                    followSystemTheme.setEnabled(false);
                    followSystemTheme.setChecked(false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                return true;
            }
        });



        // Starts CustomActivity with a fixed string extra. No prefs are written.
        addNewsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent intent = new Intent(getContext(), CustomActivity.class);
                intent.putExtra("babyComeBack", "blameItAllOnMe");
                startActivity(intent);

                return true;
            }
        });
        // Writes select as 0, then swaps the container R.id.settings for PrivacyFragment. Adding
        // it to the back stack lets Back return to this screen.
        privacyPolicy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();
                editor.putInt("select", 0);
                editor.apply();

                requireActivity().getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.settings, new PrivacyFragment())
                        .addToBackStack(null)
                        .commit();


                return true;
            }
        });
        // The link comes from a string resource. If no app can handle ACTION_VIEW for it,
        // startActivity throws ActivityNotFoundException.
        fiveStar.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.rate_url))));
                return true;
            }
        });
        // Same pattern as the rating link, with its own string resource.
        parlerProfile.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.parler_url))));
                return true;
            }
        });
        // Shows an about dialog naming the WebView provider. The provider is found the same way as
        // in the theme handler, and appName stays "0" when there is none.
        aboutApp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {

                PackageInfo webView = null;
                String appName = "0";
                String appBuild = "0";


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    webView = WebViewCompat.getCurrentWebViewPackage(getActivity());
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        webView = (PackageInfo) Class.forName("android.webkit.WebViewFactory").getMethod("getLoadedPackageInfo").invoke(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (webView != null) {
                    appName = webView.packageName;
                }
                // Used as the dialog's custom view. Tapping it starts MainActivity with the
                // sources string extra and finishes the host activity, so the settings screen is
                // not left on the stack.
                final TextView message = new TextView(getActivity());
                message.setText(Html.fromHtml("<u>https://news.example/sources</u>"));
                message.setPadding(52,0,0,25);
                message.setTextSize(17);
                message.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Log.d(TAG2, "sources click: ");
                        Intent intent = new Intent(getContext(), MainActivity.class);
                        intent.putExtra("sources", getResources().getString(R.string.sources));
                        startActivity(intent);
                        requireActivity().finish();

                    }
                });
                message.append("\n\n");

                // The "chrome" test runs last, so a package name containing both words reports
                // "Chrome". A name with neither word, including the "0" placeholder, reports
                // "Unknown".
                if (appName.contains("webview")) {
                    appBuild = "System WebView";
                } else {
                    appBuild = "Unknown";
                }
                if (appName.contains("chrome")) {
                    appBuild = "Chrome";
                }

                AlertDialog alertDialog = new
                        AlertDialog.Builder(getActivity(), R.style.AlertDialog).create();
                alertDialog.setCancelable(true);
                alertDialog.setTitle(getResources().getString(R.string.app_name));

                alertDialog.setIcon(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_launcher, requireContext().getTheme()));

                // The provider's versionName follows appBuild, and is empty when no provider was
                // found.
                String text = "<br><br><b>App Version: </b><br><br>" + "4.0.0.1" + "<br><br>" +
                        "<b><br><br>" + "WebView Implementation: " + "</b><br><br>" + appBuild + " "+ (webView != null ? webView.versionName : "") +
                        "<br><br>" +

                        "<b><br><br>" + "Info about the news sources:";

                // The HTML message is shown above the custom TextView set as the dialog's view.
                alertDialog.setMessage(Html.fromHtml(text));
                alertDialog.setView(message);

                alertDialog.show();

                return true;
            }
        });


        // Returning true lets the ListPreference store the new value. Each known index writes
        // feedPref as the matching digit, copies update into returnIntent and sends number 1 so
        // the host rebuilds. For example, picking the second entry gives index 1, so feedPref
        // becomes "1".
        newsFeedPrefs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences.Editor editor = requireActivity().getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE).edit();

                // A value not found among the entry values gives -1. Nothing is written and the
                // host is not called, but the change is still accepted.
                int index = newsFeedPrefs.findIndexOfValue(newValue.toString());
                if (index == 0){
                    editor.putString("feedPref", "0");
                    editor.putBoolean("returnIntent", update);
                    editor.apply();
                    number = 1;
                    mCallback.updateCompletedStatus(update, number);
                    Toast.makeText(getActivity(), "News Feed will show only the headlines!", Toast.LENGTH_LONG).show();

                }
                if (index == 1){
                    editor.putString("feedPref", "1");
                    editor.putBoolean("returnIntent", update);
                    editor.apply();
                    number = 1;
                    mCallback.updateCompletedStatus(update, number);
                    Toast.makeText(getActivity(), "News Feed will show headlines and article description!", Toast.LENGTH_LONG).show();
                }
                if (index == 2){
                    editor.putString("feedPref", "2");
                    editor.putBoolean("returnIntent", update);
                    editor.apply();
                    number = 1;
                    mCallback.updateCompletedStatus(update, number);
                    Toast.makeText(getActivity(), "News Feed will show headlines, article description and images!", Toast.LENGTH_LONG).show();
                }

                return true;
            }
        });
    }






    /**
     * The host must implement OnChangeEvent. The handlers call mCallback without a null check, so
     * attaching to another kind of context fails here with a ClassCastException naming the
     * context.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        try{
            // The cast runs once per attach, so a host created again gets a fresh callback
            // reference.
            mCallback = (OnChangeEvent) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnChangeEvent"
            );
        }
    }
}
