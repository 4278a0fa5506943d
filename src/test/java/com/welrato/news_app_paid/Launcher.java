package com.welrato.news_app_paid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.FirebaseApp;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;
import com.welrato.news_app_paid.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app in Robolectric, its Android host, as a launcher, a notification or a share does,
 * and prints what the screen shows. Arguments: the activity (SplashActivity, MainActivity,
 * SettingsActivity, CustomActivity), then intent extras as key=value; action=... and type=... set
 * the intent's action and type.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    public static void main(String[] args) {
        System.setProperty("launcher.args", String.join(" ", args));
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The host's part, as a device does it before the app runs: FirebaseInitProvider's start of
     * Firebase, and an installed WebView provider.
     */
    public static void host(String webViewVersion) {
        FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = webViewVersion;
        ShadowWebView.setCurrentWebViewPackage(webView);
    }

    @Test
    public void launch() throws Exception {
        host("120.0.6099.230");
        String[] args = System.getProperty("launcher.args", "SplashActivity").trim().split("\\s+");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName(RuntimeEnvironment.getApplication(), MainActivity.class.getPackage().getName() + "." + args[0]);
        for (int i = 1; i < args.length; i++) {
            String[] extra = args[i].split("=", 2);
            if (extra[0].equals("action")) {
                intent.setAction(extra[1]);
            } else if (extra[0].equals("type")) {
                intent.setType(extra[1]);
            } else {
                intent.putExtra(extra[0], extra[1]);
            }
        }
        Activity activity = start(intent);
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() == null) {
                System.out.println("opens outside the app: " + next.getAction() + " " + next.getData());
                break;
            }
            activity = start(next);
        }
        print(activity);
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        System.out.println("start " + intent.getComponent().getShortClassName() + " " + intent.getExtras());
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity started = Robolectric.buildActivity(activity, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return started;
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            System.out.println("title: " + ((AppCompatActivity) activity).getSupportActionBar().getTitle());
        } else {
            System.out.println("title: " + activity.getTitle());
        }
        if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            System.out.println("drawer " + (main.result.isDrawerOpen() ? "open" : "closed") + ":");
            for (IDrawerItem item : main.result.getDrawerItems()) {
                System.out.println("  " + item.getIdentifier() + " " + ((Nameable<?>) item).getName().getText());
            }
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container);
            if (page != null && page.getView() != null) {
                WebView webView = page.getView().findViewById(R.id.main_webview);
                System.out.println("webview: " + shadowOf(webView).getLastLoadedUrl());
            }
        }
        if (ShadowAlertDialog.getLatestDialog() != null && ShadowAlertDialog.getLatestDialog().isShowing()) {
            System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }
}
