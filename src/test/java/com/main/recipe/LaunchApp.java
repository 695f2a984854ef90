/*
 * Starts the app as a launcher would, inside Robolectric, and prints its first screen as text.
 * launch finds the manifest's launcher activity and builds it through its whole start-up. It then
 * drains the main looper so that posted callbacks, such as database listener deliveries, have
 * filled the list. Finally it flattens each list row into one line through describe, which walks
 * the row's view tree.
 */
package com.main.recipe;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start. Robolectric is its host here, so this does the phone's part and no more: it
 * resolves the launcher activity from the manifest, creates and shows it, and prints its screen.
 * Not one of the tests: run it by name, mvn -q test -Dtest=LaunchApp.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // resolveActivity returns null when no activity handles a launcher MAIN intent for this
        // package, and the run then ends here with a NullPointerException.
        String launcher = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class), intent)
                .setup().get();
        // setup() returns with callbacks that were posted during creation still queued. Idling
        // runs them so the adapter holds what the listeners delivered.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== " + launcher + ": " + activity.getTitle());
        ListView list = activity.findViewById(R.id.listview);
        // A list whose adapter is not set yet counts as zero rows instead of failing.
        int rows = list.getAdapter() == null ? 0 : list.getAdapter().getCount();
        System.out.println(rows + " recipe(s)");
        for (int i = 0; i < rows; i++) {
            StringBuilder row = new StringBuilder("- ");
            describe(list.getAdapter().getView(i, null, list), row);
            System.out.println(row);
        }
    }

    /**
     * Depth-first, so texts and ratings print in layout order. Views of any other kind, images
     * included, add nothing.
     */
    private static void describe(View view, StringBuilder row) {
        if (view instanceof TextView) {
            row.append(((TextView) view).getText()).append("  ");
        } else if (view instanceof RatingBar) {
            // The cast truncates, so a rating of 3.5 prints as "3 stars".
            row.append((int) ((RatingBar) view).getRating()).append(" stars  ");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
