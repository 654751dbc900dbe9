/*
 * Robolectric tests drive the search, author and grid reading screens as a user would, clicking
 * views and reading back the next started activity, its intent extras, list adapters and toasts.
 * Each test starts from Screens.reset(). Most reach their screen from the main screen or an opened
 * chapter, while the read-mark test builds the result screen straight from an intent. Several
 * expectations depend on the chapter data, such as one match for a quoted phrase, fourteen
 * chapters for the first chapter's author and the paragraph layout of chapter 2.
 */
package com.melderen.mengzi;

import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.melderen.mengzi.bean.PoemBean;
import com.melderen.mengzi.db.DBManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7-9: search and its results, the author line, the grid reading view. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() throws Exception {
        Screens.reset();
    }

    /**
     * Goes through the main screen's search button, so the search screen is reached as it is in
     * the app rather than built on its own.
     */
    private static SearchActivity searchScreen() throws Exception {
        MainActivity main = Screens.startMain();
        main.findViewById(R.id.searchButton).performClick();
        return Screens.next(main, SearchActivity.class);
    }

    @Test
    public void searchOpensResultsWithTheMatchingChapter() throws Exception {
        SearchActivity search = searchScreen();
        ((EditText) search.findViewById(R.id.editText1)).setText(" 得道者多助 ");

        // The input keeps its surrounding spaces, so the single expected result shows that padding
        // around the phrase does not spoil the match.
        search.findViewById(R.id.btn_fast_search).performClick();

        SearchResultActivity results = Screens.next(search, SearchResultActivity.class);
        ListView list = results.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("公孫丑下：天時不如地利", ((PoemBean) list.getAdapter().getItem(0)).getTitle());
    }

    @Test
    public void noMatchShowsToastAndBlankInputDoesNothing() throws Exception {
        SearchActivity search = searchScreen();
        EditText input = search.findViewById(R.id.editText1);

        // Whitespace-only input must neither start a screen nor show a toast; a toast count of
        // zero also means nothing was shown earlier in this test.
        input.setText("   ");
        search.findViewById(R.id.btn_fast_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        // Text that matches no chapter stays on the search screen and reports this with a toast
        // instead.
        input.setText("無此字句");
        search.findViewById(R.id.btn_fast_search).performClick();
        assertNull(shadowOf(search).getNextStartedActivity());
        assertEquals("沒有找到相關篇章", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keyboardActionSearches() throws Exception {
        SearchActivity search = searchScreen();
        EditText input = search.findViewById(R.id.editText1);
        input.setText("杞柳");

        // The keyboard's search action goes the same way as the button, handing the typed text on
        // under the "searchKey" extra.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        Intent intent = shadowOf(search).getNextStartedActivity();
        assertEquals("杞柳", intent.getStringExtra("searchKey"));
    }

    @Test
    public void resultsRefreshReadMarksOnResume() throws Exception {
        // The main screen is started first, then the result screen is built directly from a
        // "searchKey" intent instead of through a search.
        Screens.startMain();
        Intent intent = new Intent().putExtra("searchKey", "舜");
        ActivityController<SearchResultActivity> controller =
                Robolectric.buildActivity(SearchResultActivity.class, intent).setup();
        ListView list = controller.get().findViewById(R.id.listView);
        assertFalse(((PoemBean) list.getAdapter().getItem(0)).isRead());

        // The read mark is written straight to the database, and the pause and resume cycle is
        // then expected to bring it into the shown list.
        DBManager.updateRead(controller.get(), ((PoemBean) list.getAdapter().getItem(0)).getId());
        controller.pause().resume();

        assertTrue(((PoemBean) list.getAdapter().getItem(0)).isRead());
    }

    @Test
    public void authorLineListsTheAuthorsChapters() throws Exception {
        DetailActivity detail = Screens.openChapter(0);

        detail.findViewById(R.id.authorText).performClick();

        SearchResultActivity results = Screens.next(detail, SearchResultActivity.class);
        ListView list = results.findViewById(R.id.listView);
        // In the shown data, chapter 0's author line lists 14 chapters.
        assertEquals(14, list.getAdapter().getCount());
        // Tapping position 3 opens the detail screen with the chapter whose id is 4, so in this
        // list each position runs one below its id.
        list.performItemClick(null, 3, 3);
        assertEquals(4, ((PoemBean) shadowOf(results).getNextStartedActivity()
                .getSerializableExtra("bean")).getId());
        // After that tap, resuming the list screen shows the tapped chapter as read, so opening a
        // chapter from the results records it.
        results.onResume();
        assertTrue(((PoemBean) list.getAdapter().getItem(3)).isRead());
    }

    @Test
    public void authorLineWithoutAuthorShowsToast() throws Exception {
        Screens.startMain();
        // Blanking the author of the row with id 1, expected to be chapter 0, leaves the author
        // line with nothing to search for; it must then show the same not-found toast as a failed
        // search.
        MainActivity.sqliteDatabase.execSQL("UPDATE laozi SET author = '' WHERE id = 1");
        DetailActivity detail = Screens.openChapter(0);

        detail.findViewById(R.id.authorText).performClick();

        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals("沒有找到相關篇章", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Native graphics mode gives the views real measured heights, which the scroll position and
     * height ratio below need.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tappingTheTextOpensTheGridWithPaddedParagraphsWhereTheTextWas() throws Exception {
        DetailActivity detail = Screens.openChapter(2);
        Fragment poem = detail.getSupportFragmentManager().getFragments().get(0);
        ScrollView scrollView = poem.getView().findViewById(R.id.scrollView);
        // Scrolling to half the text's height means the grid should open around the middle of the
        // chapter.
        scrollView.scrollTo(0, scrollView.getChildAt(0).getHeight() / 2);

        poem.getView().findViewById(R.id.contentText).performClick();

        ArticleGridViewActivity grid = Screens.next(detail, ArticleGridViewActivity.class);
        // Idling a second lets queued main-thread work run before the grid's visible cells are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GridView cells = grid.findViewById(R.id.articleGridView);
        float ratio = grid.getIntent().getFloatExtra("heightRatio", 0);
        // The passed ratio is the scroll offset over the content height, so a 2000 px text
        // scrolled to 1000 px gives 0.5.
        assertEquals((float) scrollView.getScrollY() / scrollView.getChildAt(0).getHeight(), ratio, 0.001);
        // The ratio maps onto cell indices: with 400 cells and ratio 0.5 the target is cell 200.
        // It must lie in the visible range, and a first visible position above 0 shows the grid
        // really moved.
        int target = (int) (cells.getCount() * ratio);
        assertTrue(cells.getFirstVisiblePosition() > 0);
        assertTrue(cells.getFirstVisiblePosition() <= target && target <= cells.getLastVisiblePosition());
        assertEquals(ArticleGridViewActivity.COL_NUM, cells.getNumColumns());
        String[] paragraphs = ((PoemBean) detail.getIntent().getSerializableExtra("bean")).getGushi().split("\n");
        int start = 0;
        for (int i = 1; i < paragraphs.length; i++) {
            // Each paragraph is followed by padding: the rest of its row plus one full blank row,
            // so every paragraph starts at column 0. With 10 columns and a first paragraph of 23
            // characters, start becomes 33, then 40. Cell 39 is blank and cell 40 holds the next
            // paragraph's first character.
            start += paragraphs[i - 1].length() + ArticleGridViewActivity.COL_NUM;
            start += (ArticleGridViewActivity.COL_NUM - start % ArticleGridViewActivity.COL_NUM) % ArticleGridViewActivity.COL_NUM;
            assertEquals(" ", cells.getAdapter().getItem(start - 1).toString());
            assertEquals(paragraphs[i].substring(0, 1), cells.getAdapter().getItem(start).toString());
        }
        // No padding follows the last paragraph, so the cell count ends right at its last
        // character.
        assertEquals(start + paragraphs[paragraphs.length - 1].length(), cells.getCount());
    }
}
