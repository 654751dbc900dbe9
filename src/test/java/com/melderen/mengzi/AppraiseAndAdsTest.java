/*
 * Robolectric tests for the rating prompt, the banner ads and the foreground ad. Each test resets
 * the app's statics through Screens and writes prompt state straight into the "rate" preferences.
 * It then drives activities through their lifecycle and checks the started intents, toasts,
 * dialogs and stored counter values.
 */
package com.melderen.mengzi;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.gms.ads.AdView;
import com.melderen.mengzi.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 12-14: the rating prompt, the banners, the app-open ad of MyApp. */
@RunWith(RobolectricTestRunner.class)
public class AppraiseAndAdsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before the context is taken, so no MySPEdit singleton or open database from an
        // earlier test carries over.
        Screens.reset();
        app = ApplicationProvider.getApplicationContext();
    }

    private SharedPreferences rate() {
        // Mode 0 is MODE_PRIVATE.
        return app.getSharedPreferences("rate", 0);
    }

    @Test
    public void fourthStartOpensThePromptOnce() throws Exception {
        // Seeded at 3. After this start and the prompt it opens, the counter reads 5; the next
        // start opens nothing and reads 6.
        rate().edit().putInt("usecount", 3).commit();

        MainActivity main = Screens.startMain();
        Screens.next(main, InviteAppraiseActivity.class);
        assertEquals(5, rate().getInt("usecount", 0));

        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(6, rate().getInt("usecount", 0));
    }

    @Test
    public void ignoreAndBackPutThePromptOff() {
        InviteAppraiseActivity prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        prompt.findViewById(R.id.ignoreButton).performClick();
        // Ignoring stores -10. The back press below is then checked to store the same value
        // starting from a count of 4.
        assertEquals(-10, rate().getInt("usecount", 0));
        assertTrue(prompt.isFinishing());

        rate().edit().putInt("usecount", 4).commit();
        prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        prompt.onBackPressed();
        assertEquals(-10, rate().getInt("usecount", 0));
    }

    @Test
    public void likeWithoutReviewInfoOpensTheStoreOrToasts() {
        InviteAppraiseActivity prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        // Runs queued main-thread work before the click.
        Screens.idle();
        prompt.findViewById(R.id.likeButton).performClick();
        Intent store = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=com.melderen.mengzi"), store.getData());

        // With checkActivities(true), startActivity fails when no activity resolves the intent;
        // this is how the toast branch is reached.
        shadowOf(app).checkActivities(true);
        prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        Screens.idle();
        prompt.findViewById(R.id.likeButton).performClick();
        assertEquals("沒有可用的應用商店", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dislikeStartsAMailChooserOrToasts() {
        InviteAppraiseActivity prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        prompt.findViewById(R.id.notLikeButton).performClick();
        Intent chooser = shadowOf(prompt).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("孟子 意見反饋", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        shadowOf(app).checkActivities(true);
        prompt = Robolectric.buildActivity(InviteAppraiseActivity.class).setup().get();
        prompt.findViewById(R.id.notLikeButton).performClick();
        assertEquals("沒有可用的郵件應用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bannerShowsUnlessPro() {
        // setup() runs create through resume, so the banner already exists here.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        FrameLayout container = controller.get().findViewById(R.id.ad_view_container);
        assertTrue(container.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        MySPEdit.getInstance(app).setProState(true);
        // Pausing and resuming, rather than recreating the screen, checks that an existing banner
        // is hidden once pro is turned on.
        controller.pause().resume();
        assertEquals(View.GONE, container.getChildAt(0).getVisibility());

        SearchActivity pro = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // A screen created while pro is on adds no banner at all.
        assertEquals(0, ((FrameLayout) pro.findViewById(R.id.ad_view_container)).getChildCount());
    }

    @Test
    public void foregroundShowsAnAppOpenAdUnlessPro() {
        // The device's part: the provider that starts ProcessLifecycleOwner.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class,
                "com.melderen.mengzi.lifecycle-process");
        // Pro is on for the first foreground event, so no dialog may appear.
        MySPEdit.getInstance(app).setProState(true);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        Screens.idle();
        assertNull(ShadowDialog.getLatestDialog());

        controller.pause().stop();
        // Idling past ProcessLifecycleOwner's delayed stop makes the process count as
        // backgrounded, so the restart below is a new foreground event.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Pro is cleared before the restart, so this foreground event loads an ad and shows it;
        // the test sees it as the latest dialog.
        MySPEdit.getInstance(app).setProState(false);
        controller.start().resume();
        Screens.idle();

        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
