/*
 * Robolectric tests for the chapter screen. Each test opens the first chapter through the main
 * list as a reader would, then switches the pager and inspects the visible fragment's views. They
 * also check the share chooser's text/plain payload, the collect button's drawable and stored
 * reserved value, and the collected-list screen.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4-6 and 15: the chapter's tabs, share, collect and the collected list, back. */
@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Selects a tab and idles so the pager attaches it. It then reads the given view from the
     * fragment that is both visible and marked user-visible. A view lookup alone could match a
     * neighbouring page the pager keeps attached.
     */
    private static String tabText(DetailActivity detail, int tab, int viewId) {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(tab);
        Screens.idle();
        for (Fragment fragment : detail.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible() && fragment.getView().findViewById(viewId) != null
                    && fragment.getUserVisibleHint()) {
                return ((TextView) fragment.getView().findViewById(viewId)).getText().toString();
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    @Test
    public void showsTextTabAndOneTabPerAnalysisEntry() throws Exception {
        DetailActivity detail = Screens.openChapter(0);

        TabLayout tabs = detail.findViewById(R.id.tablayout);
        // Three tabs means the sample chapter's analysis holds two entries, one per later tab.
        assertEquals(3, tabs.getTabCount());
        assertEquals("原文", tabs.getTabAt(0).getText().toString());
        assertEquals("題解", tabs.getTabAt(1).getText().toString());
        assertEquals("English", tabs.getTabAt(2).getText().toString());
        assertEquals("孟子見梁惠王", ((TextView) detail.findViewById(R.id.titleText)).getText().toString());
        // The text tab shows the part of the stored title before the colon, "梁惠王上", as its author
        // line.
        assertEquals("梁惠王上", tabText(detail, 0, R.id.authorText));
        assertTrue(tabText(detail, 0, R.id.contentText).startsWith("孟子見梁惠王。"));
        // Html to text, the source note cut, spaces to line breaks.
        String analysis = tabText(detail, 1, R.id.analysisText);
        assertTrue(analysis, analysis.startsWith("本章為全書開篇。"));
        assertTrue(analysis, analysis.contains("要旨\n義利之辨"));
        assertFalse(analysis, analysis.contains("參考資料") || analysis.contains("返回"));
        // English keeps its spaces.
        assertTrue(tabText(detail, 2, R.id.analysisText).startsWith("King Hui of Liang asks"));
    }

    /**
     * Shares whatever tab is current and unwraps the send intent from the chooser.
     */
    private static String share(DetailActivity detail, int tab) {
        ((ViewPager) detail.findViewById(R.id.pager)).setCurrentItem(tab);
        detail.findViewById(R.id.shareButton).performClick();
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void sharesTheShownTab() throws Exception {
        DetailActivity detail = Screens.openChapter(0);
        PoemBean bean = (PoemBean) detail.getIntent().getSerializableExtra("bean");

        // Example: the stored title "梁惠王上：孟子見梁惠王" shares as the part after the colon, a blank
        // line, the part before it, a blank line, then the body.
        assertEquals("孟子見梁惠王\n\n梁惠王上\n\n" + bean.getGushi(), share(detail, 0));
        String analysis = share(detail, 1);
        assertTrue(analysis.startsWith("本章為全書開篇。"));
        assertFalse(analysis.contains("參考資料"));
    }

    @Test
    public void sharesTextTabOfTitleWithoutColon() throws Exception {
        Screens.startMain().finish();
        // Writes a title without a colon to cover that case. The main screen is started and
        // finished first so the database is open for the update.
        MainActivity.sqliteDatabase.execSQL("UPDATE laozi SET title = '梁惠王上孟子見梁惠王' WHERE id = 1");
        DetailActivity detail = Screens.openChapter(0);
        PoemBean bean = (PoemBean) detail.getIntent().getSerializableExtra("bean");

        // Without a colon, the whole title leads the shared text; only its start and its end are
        // asserted.
        String shared = share(detail, 0);
        assertTrue(shared, shared.startsWith("梁惠王上孟子見梁惠王\n\n"));
        assertTrue(shared, shared.endsWith(bean.getGushi()));
    }

    @Test
    public void collectThenUncollect() throws Exception {
        DetailActivity detail = Screens.openChapter(0);
        ImageButton collect = detail.findViewById(R.id.collectButton);
        // getCreatedFromResId tells which drawable is showing: decollect_xml before collecting,
        // collect_xml after.
        assertEquals(R.drawable.decollect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());

        collect.performClick();
        assertEquals(R.drawable.collect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Collecting stores "1" in reserved, read back fresh from the database through DBManager.
        assertEquals("1", DBManager.getOnePoemByID(detail, 1).getReserved());
        assertTrue(ShadowToast.showedToast("已收藏"));
        CollectActivity collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        ListView list = collected.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        // A null view still lets the list's click listener start the detail screen for row 0,
        // whose bean must be chapter 1.
        list.performItemClick(null, 0, 0);
        assertEquals(1, ((PoemBean) shadowOf(collected).getNextStartedActivity()
                .getSerializableExtra("bean")).getId());

        collect.performClick();
        assertEquals(R.drawable.decollect_xml, shadowOf(collect.getDrawable()).getCreatedFromResId());
        // Uncollecting stores "0", and the rebuilt collected list then comes up empty with a
        // toast.
        assertEquals("0", DBManager.getOnePoemByID(detail, 1).getReserved());
        assertTrue(ShadowToast.showedToast("已取消收藏"));
        collected = Robolectric.buildActivity(CollectActivity.class).setup().get();
        assertEquals(0, ((ListView) collected.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals("還沒有收藏的篇章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingTheTitleClosesTheScreen() throws Exception {
        DetailActivity detail = Screens.openChapter(0);

        detail.findViewById(R.id.titleText).performClick();

        assertTrue(detail.isFinishing());
    }
}
