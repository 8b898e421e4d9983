/*
 * Runs the app under Robolectric from a plain main method, which hands this class to JUnit and
 * exits with 0 on success or 1 on failure. The single test picks a first intent, builds each
 * started activity through setup and drains the main looper. It then asks the shadow application
 * for the next started intent until none remain. The last activity not finishing counts as on
 * screen, and its visible views are printed depth first.
 */
package com.belreria.memorialsplease;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as Android does, with Robolectric as the host: Application App from the
 * manifest, then the package's launch intent (or, with -Dstart=NAME, an intent naming that
 * activity), following the activities it starts. Prints the activity left on screen and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppHost.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An empty property means the package's launch intent; otherwise NAME is a class in the
        // app's package, as in -Dstart=MainActivity.
        String start = System.getProperty("start", "");
        Intent intent = start.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, Class.forName(app.getPackageName() + "." + start));
        Activity shown = null;
        // Each pass uses up one started intent, so a splash that finishes and starts another
        // activity is followed on to that activity.
        for (; intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            Class<? extends Activity> type =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Idling runs posted work, which may start further activities or finish this one.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("started " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
            if (!activity.isFinishing()) {
                shown = activity;
            }
        }
        System.out.println("on screen: " + (shown == null ? "nothing" : shown.getClass().getSimpleName()));
        if (shown != null) {
            print(shown.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A hidden view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
