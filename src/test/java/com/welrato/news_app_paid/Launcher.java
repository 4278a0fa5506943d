/*
 * Test class that doubles as a command-line launcher: main runs it through JUnitCore with the
 * arguments in a system property, and the launch test turns them into an intent, starts that
 * activity, follows each activity it starts in turn and prints the final screen. host, start,
 * settle and the readers drawerNames, page, loadedUrl and text are shared with the other tests.
 * start calls settle, and host is called before any start so each run sees fresh process state.
 */
package com.welrato.news_app_paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.FirebaseApp;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.vorlonsoft.android.rate.AppRate;
import com.welrato.news_app_paid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Starts the app in Robolectric, its Android host, as a launcher, a notification or a share does,
 * and prints what the screen shows. Arguments: the activity (SplashActivity, MainActivity,
 * SettingsActivity, CustomActivity), then intent extras as key=value; action=... and type=... set
 * the intent's action and type.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        // JUnit creates and runs the test itself, so the arguments reach launch through a system
        // property; they are joined by spaces, so no value can hold a space.
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status 0 only when the launch test passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part, as a device does it for a new process: FirebaseInitProvider's start of
     * Firebase, and an installed WebView provider of the given version. Statics that an earlier
     * start in this JVM left (Firebase apps, AppCompat's activities, AppRate) go, as with a new
     * process.
     */
    static void host(String webViewVersion) {
        try {
            // AppCompat's record of live activity delegates and AppRate's singleton are both
            // static, so they outlive a single Robolectric activity.
            for (Field left : new Field[] {AppCompatDelegate.class.getDeclaredField("sActivityDelegates"),
                    AppRate.class.getDeclaredField("singleton")}) {
                left.setAccessible(true);
                // A collection is emptied in place; any other value is set to null.
                if (left.get(null) instanceof Collection) {
                    ((Collection<?>) left.get(null)).clear();
                } else {
                    left.set(null, null);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // Drops Firebase apps a previous start created, then initializes the default one for this
        // application.
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        PackageInfo webView = new PackageInfo();
        // Robolectric reports this package as the installed WebView provider, with the version
        // string the caller gives.
        webView.packageName = "com.google.android.webview";
        webView.versionName = webViewVersion;
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    /** Starts the activity that the intent names, and lets its frames run. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T start(Intent intent) {
        try {
            // The intent must name its component, and that class must be an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup takes the activity through creation to a resumed, visible state.
            T activity = (T) Robolectric.buildActivity(type, intent).setup().get();
            settle(activity);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Runs a second of frames, so that the drawer's slide ends and its listeners run. */
    static void settle(Activity activity) {
        // Sixty frames of 16 ms, 960 ms in all, each followed by a drawer scroll step so its slide
        // advances as on a device.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).result.getDrawerLayout().computeScroll();
            }
        }
        // Finally runs whatever is due after the last frame.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> drawerNames(MainActivity activity) {
        List<String> names = new ArrayList<>();
        for (IDrawerItem item : activity.result.getDrawerItems()) {
            // Each drawer item is cast to Nameable, so any other kind of item throws
            // ClassCastException.
            names.add(String.valueOf(((Nameable<?>) item).getName().getText()));
        }
        return names;
    }

    /** The view of the news page that the screen shows. */
    static View page(MainActivity activity) {
        // The fragment in activity_main_container; its view holds main_webview.
        return activity.getSupportFragmentManager().findFragmentById(R.id.activity_main_container).getView();
    }

    static String loadedUrl(MainActivity activity) {
        // The last URL passed to loadUrl, as Robolectric's shadow recorded it.
        return shadowOf((WebView) page(activity).findViewById(R.id.main_webview)).getLastLoadedUrl();
    }

    /** The text that a view shows, its children's joined by " | ". */
    static String text(View view) {
        // A hidden view, and with it its whole subtree, contributes nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return String.valueOf(((TextView) view).getText());
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String child = text(((ViewGroup) view).getChildAt(i));
                if (!child.isEmpty()) {
                    // Empty parts are skipped, so a group with texts A, a hidden B and C gives "A
                    // | C".
                    text.append(text.length() == 0 ? "" : " | ").append(child);
                }
            }
        }
        return text.toString();
    }

    @Test
    public void launch() {
        host("120.0.6099.230");
        // With no arguments, starts SplashActivity as a launcher would.
        String[] args = System.getProperty("launcher.args", "SplashActivity").trim().split("\\s+");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // The first argument is a class name in MainActivity's package, e.g. CustomActivity.
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getPackage().getName() + "." + args[0]);
        for (int i = 1; i < args.length; i++) {
            // Limit 2 keeps any later '=' in the value: itemUrl=a=b gives key itemUrl and value
            // a=b; each argument needs an '='.
            String[] extra = args[i].split("=", 2);
            if (extra[0].equals("action")) {
                intent.setAction(extra[1]);
            } else if (extra[0].equals("type")) {
                intent.setType(extra[1]);
            } else {
                intent.putExtra(extra[0], extra[1]);
            }
        }
        System.out.println("start " + args[0] + " " + intent.getExtras());
        Activity activity = start(intent);
        // Follows the chain of started activities, asking each newly started one in turn.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // An intent without a component, such as ACTION_VIEW for a link, leaves the app and
            // ends the chain.
            if (next.getComponent() == null) {
                System.out.println("opens outside the app: " + next.getAction() + " " + next.getData());
                break;
            }
            System.out.println("start " + next.getComponent().getShortClassName() + " " + next.getExtras());
            activity = start(next);
        }
        print(activity);
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        // Prefers the support action bar's title when there is one, else the window title.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("title: " + title);
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            System.out.println("drawer " + (main.result.isDrawerOpen() ? "open" : "closed") + ": " + drawerNames(main));
            System.out.println("webview: " + loadedUrl(main));
        } else {
            // Other screens print the visible text of their content view.
            System.out.println("shows: " + text(activity.findViewById(android.R.id.content)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is printed.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + text(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
