/*
 * Gives the tests one shared way to run the real start path. launch starts the local shop server
 * and builds MainActivity from the Intent that splash returns, and splash waits by stepping the
 * main looper through waitFor.
 */
package com.taltaria.hongbaogou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltaria.hongbaogou.Bean.Data;
import com.taltaria.hongbaogou.activity.MainActivity;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import shop.ShopServer;

/**
 * The app's start, in its host Robolectric with the shop server replacement running: it launches
 * the activity that the manifest names as launcher, lets its 4 s pass, follows the Intent that it
 * starts into the main screen and prints what that shows. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Also starts the local shop server before the splash.
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.main_tabLayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        // Finds the first list in the view tree, which is the first sub-category's offers.
        ListView offers = main.findViewById(R.id.new_lv);
        waitFor(() -> offers.getAdapter() != null);
        ListAdapter adapter = offers.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println("offer on the first page: " + ((Data) adapter.getItem(i)).title);
        }
    }

    /** Launches the launcher activity, lets the splash run and starts the screen that it hands on to. */
    public static MainActivity launch() throws Exception {
        ShopServer.start();
        return Robolectric.buildActivity(MainActivity.class, splash()).setup().get();
    }

    /** Launches the launcher activity and returns the Intent that it starts once its 4 s have passed. */
    public static Intent splash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The launcher component is read from the manifest, not named in code, so this follows the
        // manifest.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // This takes the Intent off the shadow's queue, so a later call gets the next started
        // activity, if any.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * Runs the main looper's clock in step with real time until done holds, for 30 s at most. It idles
     * every millisecond, as a device's looper runs at once: loopj holds its response handlers weakly,
     * so an answer left waiting in the queue can be lost to the garbage collector.
     */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 30000 steps of about 1 ms each, returning quietly. The caller's following
        // asserts then fail.
        for (int i = 0; i < 30000 && !done.getAsBoolean(); i++) {
            // The real sleep gives the HTTP threads time to deliver their answers.
            Thread.sleep(1);
            // Each step moves the looper's clock 1 ms and runs what is due, so the splash's 4 s
            // delay passes after about 4000 steps.
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        }
    }
}
