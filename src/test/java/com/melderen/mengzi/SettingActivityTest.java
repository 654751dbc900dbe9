/*
 * Robolectric tests check three things about settings: they restyle a chapter screen that is
 * already open, a new settings screen reads the choices back after Screens.reset(), and the app
 * font choice decides the main title's typeface. Changes are made by clicking the settings views.
 * Results are read from colours, text sizes, the window's status bar colour and MySPEdit.
 */
package com.melderen.mengzi;

import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melderen.mengzi.db.AppConstants;
import com.melderen.mengzi.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Jobs 10-11: the settings and the read mode of the open screens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Resolves a colour resource to its int value against the detail screen, so it can be compared
     * with the colours read from views.
     */
    private static int color(DetailActivity detail, int id) {
        return ContextCompat.getColor(detail, id);
    }

    @Test
    public void choicesRestyleTheOpenChapterScreen() throws Exception {
        DetailActivity detail = Screens.openChapter(0);
        detail.findViewById(R.id.moreButton).performClick();
        // The settings screen is opened from the chapter screen, which stays alive underneath, so
        // the checks below read the effect on a screen built before the change.
        SettingActivity setting = Screens.next(detail, SettingActivity.class);
        TextView content = detail.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.contentText);

        setting.findViewById(R.id.dayMode).performClick();
        setting.findViewById(R.id.fontBig).performClick();
        // Screens.idle() runs before any check so the restyle triggered by the clicks has reached
        // the chapter screen.
        Screens.idle();
        assertEquals(color(detail, R.color.title_bg),
                ((ColorDrawable) detail.findViewById(R.id.wrapLayout).getBackground()).getColor());
        assertEquals(color(detail, R.color.black), ((TextView) detail.findViewById(R.id.titleText)).getCurrentTextColor());
        assertEquals(color(detail, R.color.title_bg), detail.getWindow().getStatusBarColor());
        assertEquals(color(detail, R.color.black), content.getCurrentTextColor());
        // FONT_BIG is a size in sp, so it is converted with the display metrics to the pixel size
        // that getTextSize reports.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, AppConstants.FONT_BIG,
                detail.getResources().getDisplayMetrics()), content.getTextSize(), 0.01);

        // Switching to night mode is expected to change the background, title, status bar and
        // text, each to its own night colour.
        setting.findViewById(R.id.nightMode).performClick();
        Screens.idle();
        assertEquals(color(detail, R.color.bg_color_black),
                ((ColorDrawable) detail.findViewById(R.id.wrapLayout).getBackground()).getColor());
        assertEquals(color(detail, R.color.zongse), ((TextView) detail.findViewById(R.id.titleText)).getCurrentTextColor());
        assertEquals(color(detail, R.color.bg_color_black), detail.getWindow().getStatusBarColor());
        assertEquals(color(detail, R.color.gray_text_color), content.getCurrentTextColor());
    }

    @Test
    public void choicesSurviveANewStart() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.dayMode).performClick();
        setting.findViewById(R.id.fontSmall).performClick();
        // The checks below expect a single click on the app font box to leave it off, so it starts
        // out on.
        setting.findViewById(R.id.appFont).performClick();
        // A new settings screen built after Screens.reset() must show the same choices, so they
        // have to come from stored settings rather than the old screen.
        Screens.reset();

        setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        assertTrue(MySPEdit.getInstance(setting).getIsDayMode());
        assertTrue(((RadioButton) setting.findViewById(R.id.dayMode)).isChecked());
        assertTrue(((RadioButton) setting.findViewById(R.id.fontSmall)).isChecked());
        assertFalse(((CheckBox) setting.findViewById(R.id.appFont)).isChecked());
        assertFalse(MySPEdit.getInstance(setting).isAppFont());
    }

    @Test
    public void appFontIsAppliedWhileOn() throws Exception {
        MainActivity main = Screens.startMain();
        // With the default settings, the main title uses the shared MainActivity.typeface.
        assertSame(MainActivity.typeface, ((TextView) main.findViewById(R.id.titleText)).getTypeface());

        main.findViewById(R.id.moreButton).performClick();
        Screens.next(main, SettingActivity.class).findViewById(R.id.appFont).performClick();
        // A freshly built main screen picks up the app font being turned off, so its title no
        // longer uses that typeface.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertNotSame(MainActivity.typeface, ((TextView) main.findViewById(R.id.titleText)).getTypeface());
    }
}
