/*
 * Boots the app inside a single Robolectric test method. It registers the ProcessLifecycleOwner
 * provider, resolves the launcher activity through the package manager and waits for its tabs. It
 * then renders the decor view into a fixed-size bitmap and prints text read back from the views.
 * The printed rows come from views bound afresh, not from what was drawn.
 */
package com.melderen.mengzi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start with Robolectric as its host (not a test; see README): does the device's part,
 * starts the launcher activity, lets the first-start setup finish, writes target/launch.png and
 * prints the section tabs and the first section's rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // Without this provider ProcessLifecycleOwner is not started, so MyApp receives no
        // foreground event.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.melderen.mengzi.lifecycle-process");
        // The launcher intent comes from the package manager, so whichever activity the manifest
        // marks as launcher is the one started.
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher)
                .setup().get();
        Screens.awaitTabs(activity);
        ViewPager pager = activity.findViewById(R.id.pager);

        View root = activity.getWindow().getDecorView();
        // Measured and laid out by hand so that drawing has a definite 1080 by 1920 size. NATIVE
        // graphics mode makes draw produce real pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // there.
        try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        TabLayout tabs = activity.findViewById(R.id.tablayout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab: " + tabs.getTabAt(i).getText());
        }
        // Takes the first listView found in the pager's tree; when there is none, the loop below
        // is skipped.
        ListView list = pager.findViewById(R.id.listView);
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter bind a fresh row for each position, independent
            // of what is on screen.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("row: " + ((TextView) row.findViewById(R.id.titleText)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.contentText)).getText());
        }
        System.out.println("screen: target/launch.png");
    }
}
