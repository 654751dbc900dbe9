/*
 * Robolectric tests for the launcher screen. They cover copying the bundled database on first
 * start, building one tab per section string and listing chapters from the copied database. They
 * also cover opening a chapter, which marks it read, and scrolling the list back to the last read
 * row. The tests reach into MainActivity's static database and handler and seed rows directly.
 */
package com.melderen.mengzi;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBHelper;
import com.melderen.mengzi.db.DBManager;
import com.melderen.mengzi.db.MySPEdit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1-3: the start, the section tabs and their chapter lists, opening a chapter. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    @Test
    public void firstStartCopiesDatabaseAndBuildsTabs() throws Exception {
        MainActivity main = Screens.startMain();

        assertTrue(new File(main.getApplicationInfo().dataDir, "databases/DB_DICT.db").length() > 0);
        assertFalse(MySPEdit.getInstance(main).getIsFirstUse());
        String[] sections = main.getResources().getStringArray(R.array.dynamic);
        TabLayout tabs = main.findViewById(R.id.tablayout);
        assertEquals(sections.length, tabs.getTabCount());
        for (int i = 0; i < sections.length; i++) {
            assertEquals(sections[i], tabs.getTabAt(i).getText().toString());
        }
        ListView list = Screens.list(main, 0);
        // The sample data holds a single chapter in the first section.
        assertEquals(1, list.getAdapter().getCount());
        PoemBean row = (PoemBean) list.getAdapter().getItem(0);
        assertEquals("梁惠王上：孟子見梁惠王", row.getTitle());
        assertTrue(row.getGushi().startsWith("孟子見梁惠王。王曰"));
    }

    @Test
    public void firstOpenReadsTheCopiedDatabase() {
        // No activity is started in this test, so the static handler is given a main-looper
        // handler before the helper opens the database.
        MainActivity.handler = new Handler(Looper.getMainLooper());

        SQLiteDatabase db = new DBHelper(ApplicationProvider.getApplicationContext(),
                DBHelper.DB_NAME, 1).getWritableDatabase();

        // The copied sample table holds 14 rows.
        assertEquals(14, DatabaseUtils.queryNumEntries(db, "laozi"));
        db.close();
    }

    @Test
    public void laterStartBuildsTabsAtOnce() throws Exception {
        Screens.startMain().finish();
        // The first start copies the database and clears the first-use flag. Reset then drops the
        // statics, so the next start has to reopen everything from disk.
        Screens.reset();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // No waiting here: on a later start the adapter must already be set once setup returns.
        assertNotNull(((ViewPager) main.findViewById(R.id.pager)).getAdapter());
        assertEquals(14, ((TabLayout) main.findViewById(R.id.tablayout)).getTabCount());
    }

    @Test
    public void tappingRowOpensChapterAndMarksItRead() throws Exception {
        MainActivity main = Screens.startMain();
        ListView list = Screens.list(main, 0);

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        DetailActivity detail = Screens.next(main, DetailActivity.class);
        PoemBean bean = (PoemBean) detail.getIntent().getSerializableExtra("bean");
        assertEquals(1, bean.getId());
        // Both the stored row and the list's own item must carry the read flag.
        assertTrue(DBManager.getListBySearchKey(main, "孟子見梁惠王").get(0).isRead());
        assertTrue(((PoemBean) list.getAdapter().getItem(0)).isRead());
    }

    @Test
    public void listScrollsToLastReadRow() throws Exception {
        MainActivity main = Screens.startMain();
        // Adds 29 rows to the first section after the original chapter. Rows i = 0 to 18 are
        // marked read, so the last read row, i = 18, lands at position 19.
        for (int i = 0; i < 29; i++) {
            ContentValues row = new ContentValues();
            row.put("title", "梁惠王上：第" + i + "章");
            row.put("content", "章" + i);
            row.put("isRead", i < 19 ? 1 : 0);
            MainActivity.sqliteDatabase.insert("laozi", null, row);
        }
        // Marks the original chapter, id 1, as read too, so position 0 is read as well.
        DBManager.updateRead(main, 1);
        main.finish();

        // A reader's finger puts the screen in touch mode.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ListView list = Screens.list(Screens.startMain(), 0);

        assertEquals(30, list.getAdapter().getCount());
        // Trace: 1 original row plus 29 added rows gives 30, and the last read row sits at
        // position 19, which must be the first one visible.
        assertEquals(19, list.getFirstVisiblePosition());
    }
}
