/*
 * Robolectric tests of the search screens against a StubServer, with the book and user domains
 * pointed at it before each test. Robolectric does not launch activities, so the helpers read the
 * Intent a click or keyboard action started and build the next activity from it.
 * openSearchFromStore goes from MainActivity's search button to SearchUI, and search goes from
 * SearchUI to SearchResultUI. The tests check suggestions, results and the detail Intent; the
 * no-result view with hot books; empty input with and without hot words; and the search history
 * kept across activities, including its order and clearing.
 */
package com.obderen.gungunbook.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.bean.HotSearch;
import com.obderen.gungunbook.bean.SearchKey;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.entity.SearchHistory;
import com.obderen.gungunbook.ui.search.SearchResultUI;
import com.obderen.gungunbook.ui.search.SearchUI;
import com.obderen.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/** Job 13: search from the store's button, suggestions, results, history, the empty-input rules. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = AppTestSupport.startServer("");
        // Only the book host and the book and user domains are redirected here.
        ApiConfig.bookHost = server.baseUrl();
        RetrofitUrlManager.getInstance().putDomain("domain_space_name_book", server.baseUrl());
        RetrofitUrlManager.getInstance().putDomain("domain_space_name_user", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    static void runUntil(BooleanSupplier done) throws InterruptedException {
        // A 10 s limit, half the reader tests' limit.
        assertTrue("timed out", ReaderTestSupport.waitFor(done, 10_000));
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A fixed 1000 by 4000 size gives the list room to lay out its first rows.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String names(BaseQuickAdapter<?, ?> adapter) {
        List<String> names = new ArrayList<>();
        // The adapters hold SearchKey (suggestions and results) or SearchHistory. Any other type
        // throws ClassCastException, and a null bookName shows as "null" in the string.
        for (Object o : adapter.getData()) names.add(o instanceof SearchKey ? ((SearchKey) o).bookName : ((SearchHistory) o).keyword);
        return names.toString();
    }

    private SearchUI openSearchFromStore() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.search_recommend).performClick();
        // Robolectric records the started Intent without starting the activity, so the test builds
        // SearchUI from it below.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchUI.class.getName(), intent.getComponent().getClassName());
        // A missing "from" extra reads as 0 and fails this check.
        assertEquals("the store's button says BOOK_SHELF", 1, intent.getIntExtra("from", 0));
        return Robolectric.buildActivity(SearchUI.class, intent).setup().get();
    }

    private SearchResultUI search(SearchUI page, String text) {
        EditText input = page.findViewById(R.id.et_search);
        input.setText(text);
        // Simulates the keyboard's search key. SearchUI answers by starting the results screen,
        // read on the next line.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(SearchResultUI.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SearchResultUI.class, intent).setup().get();
    }

    @Test
    public void keywordFindsSeedBooksByNameAndAuthorAndOpensDetail() throws Exception {
        SearchUI page = openSearchFromStore();
        RecyclerView suggest = page.findViewById(R.id.rv_search_key);
        ((EditText) page.findViewById(R.id.et_search)).setText("北冥");
        // Typing alone, without a search action, fills the suggestion list.
        runUntil(() -> suggest.getAdapter().getItemCount() == 3);
        // The third suggestion has no book name. The next line shows it carries the author 北冥有鱼,
        // so the author matched.
        assertEquals("[星河吞噬者, 重生之商业帝国, null]", names((BaseQuickAdapter<?, ?>) suggest.getAdapter()));
        assertEquals("北冥有鱼", ((SearchKey) ((BaseQuickAdapter<?, ?>) suggest.getAdapter()).getItem(2)).bookAuthorName);

        SearchResultUI results = search(page, "剑");
        RecyclerView list = results.findViewById(R.id.rv_result);
        runUntil(() -> list.getAdapter().getItemCount() > 0);
        // Only one seed book matches 剑.
        assertEquals("[九霄剑主]", names((BaseQuickAdapter<?, ?>) list.getAdapter()));
        row(list, 0).itemView.performClick();
        Intent detail = shadowOf(results).getNextStartedActivity();
        assertEquals("com.obderen.gungunbook.ui.book.BookUI", detail.getComponent().getClassName());
        // The detail Intent carries the book id as an int and its name under "bookName".
        assertEquals(10001, detail.getIntExtra("bookId", 0));
        assertEquals("九霄剑主", detail.getStringExtra("bookName"));

        EditText input = results.findViewById(R.id.et_search);
        input.setText("北冥有鱼");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search from the results screen refills the same list in place, with no new activity.
        // The author 北冥有鱼 yields two books.
        runUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[星河吞噬者, 重生之商业帝国]", names((BaseQuickAdapter<?, ?>) list.getAdapter()));
        System.out.println("SEARCH: 剑 -> 九霄剑主, 北冥有鱼 -> " + names((BaseQuickAdapter<?, ?>) list.getAdapter()));
    }

    @Test
    public void unknownKeywordShowsNoResultWithHotBooks() throws Exception {
        SearchResultUI results = Robolectric.buildActivity(SearchResultUI.class,
                new Intent().putExtra("key", "不存在的书")).setup().get();
        View noResult = results.findViewById(R.id.layout_no_result);
        RecyclerView hot = noResult.findViewById(R.id.rv_hot_search);
        // The no-result layout shows six hot books from the server.
        runUntil(() -> noResult.getVisibility() == View.VISIBLE && hot.getAdapter().getItemCount() == 6);
        assertEquals("九霄剑主", ((HotSearch) ((BaseQuickAdapter<?, ?>) hot.getAdapter()).getItem(0)).bookName);
    }

    @Test
    public void emptySearchWithNoHotWordsShowsNoWord() throws Exception {
        // The hot-words request fails once with a 500, so the screen has no hot word to fall back
        // on.
        server.failNext("api-mobile/search/hot", 500, "down");
        SearchResultUI results = Robolectric.buildActivity(SearchResultUI.class, new Intent()).setup().get();
        // Lets the failed request come back before the empty search is made.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        EditText input = results.findViewById(R.id.et_search);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(results.getString(R.string.no_word), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, results.findViewById(R.id.layout_loading).getVisibility());
        // Besides the toast, the loading view stays hidden and no search reaches the server.
        assertTrue(server.store().searches.isEmpty());
    }

    @Test
    public void emptySearchOpensTheFirstHotBookOnceTheGridHasLoaded() throws Exception {
        SearchUI page = Robolectric.buildActivity(SearchUI.class).setup().get();
        RecyclerView grid = page.findViewById(R.id.rv_hot_search_grid);
        EditText input = page.findViewById(R.id.et_search);
        // The search action only comes once the four hot books are in the grid. The test's name
        // says the action depends on the grid having loaded.
        runUntil(() -> grid.getAdapter().getItemCount() == 4);
        HotSearch first = (HotSearch) ((BaseQuickAdapter<?, ?>) grid.getAdapter()).getItem(0);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(first.bookId, detail.getIntExtra("bookId", 0));
        // An empty search that opens a hot book writes no history.
        assertTrue(AppConfig.getInstance().getSearchHistory().isEmpty());
    }

    @Test
    public void historySurvivesRestartAndCanBeCleared() throws Exception {
        ActivityController<SearchUI> first = Robolectric.buildActivity(SearchUI.class).setup();
        assertEquals(View.GONE, first.get().findViewById(R.id.layout_history).getVisibility());
        search(first.get(), "总裁");
        search(first.get(), "凤栖");
        // The first activity is destroyed before the next one is built, so the history must come
        // from storage.
        first.pause().stop().destroy();

        SearchUI again = Robolectric.buildActivity(SearchUI.class).setup().get();
        RecyclerView history = again.findViewById(R.id.rv_history);
        assertEquals(View.VISIBLE, again.findViewById(R.id.layout_history).getVisibility());
        assertEquals("newest first", "[凤栖, 总裁]", names((BaseQuickAdapter<?, ?>) history.getAdapter()));

        row(history, 1).itemView.performClick();
        assertEquals("总裁", shadowOf(again).getNextStartedActivity().getStringExtra("key"));
        // Searching an entry again moves it to the front.
        assertEquals("[总裁, 凤栖]", names((BaseQuickAdapter<?, ?>) history.getAdapter()));

        again.findViewById(R.id.iv_clear_history).performClick();
        assertEquals(View.GONE, again.findViewById(R.id.layout_history).getVisibility());
        SearchUI third = Robolectric.buildActivity(SearchUI.class).setup().get();
        assertEquals(View.GONE, third.findViewById(R.id.layout_history).getVisibility());
        // Nothing starts on creation of the third activity.
        assertNull(shadowOf(third).getNextStartedActivity());
        search(again, "凤栖");
        // After clearing, only the new search shows: 总裁 and the earlier 凤栖 entry do not come back.
        assertEquals("the cleared entries stay away", "[凤栖]", names((BaseQuickAdapter<?, ?>) history.getAdapter()));
    }
}
