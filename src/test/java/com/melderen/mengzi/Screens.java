package com.melderen.mengzi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melderen.mengzi.db.MySPEdit;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app's statics live on from test to test while each test gets a fresh
 * application and data folder, so they are reset; screens are started as the app starts them.
 */
final class Screens {

    static void reset() throws Exception {
        // MySPEdit's singleton would otherwise keep the previous test's application and
        // preferences.
        Field instance = MySPEdit.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        if (MainActivity.sqliteDatabase != null) {
            // Closed before dropping it, so the next test opens its own database.
            MainActivity.sqliteDatabase.close();
        }
        MainActivity.sqliteDatabase = null;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the launcher screen and waits until its section tabs are built. */
    static MainActivity startMain() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        awaitTabs(main);
        return main;
    }

    /** Waits until the first-start setup of the launcher screen has built its section tabs. */
    static void awaitTabs(Activity main) throws InterruptedException {
        ViewPager pager = main.findViewById(R.id.pager);
        // Wait up to 200 × 25 ms = 5 s. The setup works on another thread, so real sleeps let it
        // finish, and idling runs what it posts back.
        for (int i = 0; i < 200 && pager.getAdapter() == null; i++) {
            Thread.sleep(25);
            idle();
        }
        // One more idle even on timeout; the caller then sees the missing adapter.
        idle();
    }

    /** The chapter list of the main screen's tab for the given section, shown. */
    static ListView list(MainActivity main, int section) {
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(section);
        idle();
        Fragment fragment = main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + section);
        return fragment.getView().findViewById(R.id.listView);
    }

    /** Starts the screen that the given one asked for, checking that it is of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Null if the screen started nothing, which fails on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** Opens the first chapter of a section from the main screen. */
    static DetailActivity openChapter(int section) throws InterruptedException {
        MainActivity main = startMain();
        ListView list = list(main, section);
        // A freshly built row stands in for the tapped view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        return next(main, DetailActivity.class);
    }
}
