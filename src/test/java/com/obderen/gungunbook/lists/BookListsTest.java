/*
 * Robolectric tests for the book-list screens: rankings, finished books, new books, exclusive
 * books, the limited-free list and the starter gift. Each test runs against its own StubServer,
 * created in @Before and stopped in @After. Each test builds an activity and waits with runUntil
 * until the server's answer fills a RecyclerView. It then compares the rows' bookIds in order,
 * clicks rows or tabs, and checks the Intent the activity shadow recorded. row lays a list out at
 * a fixed, very tall size so that later positions get ViewHolders without any scrolling.
 */
package com.obderen.gungunbook.lists;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.business.launch.ui.main.MainActivity;
import com.obderen.framework.login.UserLogin;
import com.obderen.gungunbook.AppTestSupport;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.ReaderTestSupport;
import com.obderen.gungunbook.bean.RankBook;
import com.obderen.gungunbook.config.ApiConfig;
import com.obderen.gungunbook.event.EventBus;
import com.obderen.gungunbook.ui.exclusiveBook.ExclusiveBookActvity;
import com.obderen.gungunbook.ui.freeRead.FreeReadUI;
import com.obderen.gungunbook.ui.gift.GiftUI;
import com.obderen.gungunbook.ui.recommend.EndBookUI;
import com.obderen.gungunbook.ui.recommend.NewsBookUI;
import com.obderen.gungunbook.ui.recommend.rank.RankUI;
import com.obderen.gungunbook.ui.search.SearchUI;
import com.obderen.gungunbook.weight.tablayout.XTabLayout;
import com.obderen.stubserver.StubServer;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/** Job 14: rankings, finished and new books, exclusive books, limited free, starter gifts. */
@RunWith(RobolectricTestRunner.class)
public class BookListsTest {
    /**
     * One server per test, replaced in pointAtServer before every test.
     */
    private StubServer server;

    @Before
    public void pointAtServer() throws Exception {
        server = AppTestSupport.startServer("");
        ApiConfig.bookHost = server.baseUrl();
        // The book and user Retrofit domains are redirected as well as ApiConfig.bookHost, so
        // requests on both layers reach the stub.
        RetrofitUrlManager.getInstance().putDomain("domain_space_name_book", server.baseUrl());
        RetrofitUrlManager.getInstance().putDomain("domain_space_name_user", server.baseUrl());
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void runUntil(BooleanSupplier done) throws InterruptedException {
        // The 10 second limit is shorter than the 15 seconds HomeViews.waitFor allows.
        assertTrue("timed out", ReaderTestSupport.waitFor(done, 10_000));
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Measuring at exactly 1000 by 20000 pixels and laying out makes RecyclerView bind as many
        // rows as fit. findViewHolderForAdapterPosition returns null for a position outside that
        // layout, and callers that read itemView would then fail.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String ids(RecyclerView list) {
        List<Integer> ids = new ArrayList<>();
        // The cast expects every item in the adapter to be a RankBook; a list holding any other
        // type throws ClassCastException.
        for (Object o : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) ids.add(((RankBook) o).bookId);
        return ids.toString();
    }

    private static View tab(Activity page, int position) {
        // The XTabLayout's first child is the strip that holds the tab views, so position selects
        // a tab counting from 0.
        return ((ViewGroup) ((XTabLayout) page.findViewById(R.id.tab_layout)).getChildAt(0)).getChildAt(position);
    }

    private List<String> shelf() {
        // Reads account 100001's shelf from the server's store rather than from the app, so the
        // check shows what was actually sent.
        return server.store().shelf(server.store().accounts.get("100001"));
    }

    private void loginSeedUser() {
        UserLogin login = new UserLogin();
        login.id = "100001";
        // The token comes from the stub's own store for the seeded account before it is saved as
        // the app's login.
        login.token = server.store().newToken("100001");
        UserLogin.saveUserLogin(login);
    }

    @Test
    public void rankTabStartsOnTheReadersChannelAndListsBooksInRankOrder() throws Exception {
        // With 2 stored under "-keySex", the pager opens on index 1, which the assertion below
        // calls the female tab.
        MMKV.defaultMMKV().encode("-keySex", 2);
        RankUI rank = Robolectric.buildActivity(RankUI.class).setup().get();
        ViewPager pager = rank.findViewById(R.id.vp_rank);
        assertEquals("the female tab first", 1, pager.getCurrentItem());
        View female = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView list = female.findViewById(R.id.recycler_view);
        // Waiting for more than one item means the ranking from the server has been bound, not
        // just an empty or initial list.
        runUntil(() -> list.getAdapter().getItemCount() > 1);
        assertEquals("人气榜 by heat", "[10007, 10010, 10008, 10009, 10012, 10011]", ids(list));

        // Category row 1 is a second ranking; the list is replaced by its three books, [10007,
        // 10009, 10012].
        row(female.findViewById(R.id.rv_rank_category), 1).itemView.performClick();
        runUntil(() -> ids(list).equals("[10007, 10009, 10012]"));

        // a ranking left before its answer came: the answer shows nowhere
        List<Runnable> requests = new ArrayList<>();
        // The IO scheduler is swapped for an executor that only queues its tasks, so no request
        // runs until the test runs it. This lets the test choose the order in which answers
        // arrive.
        RxJavaPlugins.setIoSchedulerHandler(io -> Schedulers.from(requests::add));
        try {
            row(female.findViewById(R.id.rv_rank_category), 0).itemView.performClick();
            row(female.findViewById(R.id.rv_rank_category), 1).itemView.performClick();
            // Running backwards answers the category 1 click before the category 0 click. The
            // stale category 0 answer therefore lands last, and the list must still hold category
            // 1's books.
            for (int i = requests.size() - 1; i >= 0; i--) {
                requests.get(i).run();   // the later ranking's answer first
                // Idling after each answer lets the main-thread delivery of that answer finish
                // before the next one runs.
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // Passing null restores the default IO scheduler. It is done in finally so a failed
            // assertion cannot leave the queuing scheduler in place for later code.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        assertEquals("[10007, 10009, 10012]", ids(list));

        tab(rank, 0).performClick();
        assertEquals(0, pager.getCurrentItem());
        rank.findViewById(R.id.search).performClick();
        Intent search = shadowOf(rank).getNextStartedActivity();
        assertEquals(SearchUI.class.getName(), search.getComponent().getClassName());
        // A search opened from the ranking screen carries "from" = 3.
        assertEquals(3, search.getIntExtra("from", 0));
    }

    @Test
    public void endBookShowsTheFinishedColumnsAndLeadsToTheRankings() throws Exception {
        MMKV.defaultMMKV().encode("-keySex", 1);
        EndBookUI end = Robolectric.buildActivity(EndBookUI.class).setup().get();
        RecyclerView columns = end.findViewById(R.id.recycler_view);
        // At least five columns must arrive before row 2 and row 0 can be read below.
        runUntil(() -> columns.getAdapter().getItemCount() >= 5);
        assertEquals(View.GONE, end.findViewById(R.id.loading_layout).getVisibility());
        // Row 2 is the column whose book 星河吞噬者 opens with bookId 10002.
        RecyclerView.ViewHolder flow = row(columns, 2);
        assertEquals("星河吞噬者", ((TextView) flow.itemView.findViewById(R.id.tv_book_name)).getText().toString());
        flow.itemView.findViewById(R.id.iv_recommend_cover).performClick();
        assertEquals(10002, shadowOf(end).getNextStartedActivity().getIntExtra("bookId", 0));
        // The rank entry in row 0 leads to RankUI.
        row(columns, 0).itemView.findViewById(R.id.rl_recommend_rank).performClick();
        assertEquals(RankUI.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newBooksOfEachChannelNewestFirst() throws Exception {
        NewsBookUI news = Robolectric.buildActivity(NewsBookUI.class).setup().get();
        // Both channel fragments must exist, and the second must have a view with a filled list,
        // before either list is read.
        runUntil(() -> news.getSupportFragmentManager().getFragments().size() == 2
                && news.getSupportFragmentManager().getFragments().get(1).getView() != null
                && ((RecyclerView) news.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 1);
        RecyclerView male = news.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView female = news.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        assertEquals("[10001, 10003, 10006, 10002, 10005, 10004]", ids(male));
        assertEquals("[10008, 10010, 10011, 10007, 10012, 10009]", ids(female));
        tab(news, 1).performClick();
        assertEquals(1, ((ViewPager) news.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void exclusiveBooksPageByTen() throws Exception {
        ExclusiveBookActvity list = Robolectric.buildActivity(ExclusiveBookActvity.class).setup().get();
        RecyclerView books = list.findViewById(R.id.recycler_view);
        // The first page holds exactly ten books.
        runUntil(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 10);
        assertEquals(View.GONE, list.findViewById(R.id.layout_loading).getVisibility());
        // Laying out position 10, just past the first page's ten rows, is what makes the adapter
        // request the next page. The two remaining books bring the total to 12.
        row(books, 10);
        runUntil(() -> ((BaseQuickAdapter<?, ?>) books.getAdapter()).getData().size() == 12);
        assertEquals("[10001, 10007, 10003, 10010, 10008, 10002, 10009, 10004, 10012, 10005, 10011, 10006]", ids(books));

        List<String> events = new ArrayList<>();
        // The subscription must exist before the row click, or the close event would be missed.
        EventBus.getInstance().toObservable("exclusiveBookCloseActivity").subscribe(e -> events.add("close"));
        row(books, 2).itemView.performClick();
        assertEquals("[close]", events.toString());
        // Posting the success event stands in for the other screen having closed. Idling the
        // looper delivers it, and the reading Intent is only started after that.
        EventBus.getInstance().post("exclusiveBookCloseActivitySuccess", "");
        shadowOf(Looper.getMainLooper()).idle();
        Intent read = shadowOf(list).getNextStartedActivity();
        assertEquals("exclusiveToRead", read.getStringExtra("from"));
    }

    @Test
    public void limitedFreeListCountsDown() throws Exception {
        FreeReadUI free = Robolectric.buildActivity(FreeReadUI.class).setup().get();
        TextView countDown = free.findViewById(R.id.tv_count_down);
        runUntil(() -> countDown.getText().length() > 0);
        assertEquals(View.VISIBLE, free.findViewById(R.id.layout_count_down).getVisibility());
        String first = countDown.getText().toString();
        // The first reading must show 70 or 71 hours with two-digit minutes and seconds.
        assertTrue(first, first.matches("7[01]:\\d\\d:\\d\\d"));
        // Advancing the main looper three seconds lets the countdown tick. Because the text has a
        // fixed width, string order matches time order, for example "70:59:57" < "71:00:00".
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(countDown.getText().toString().compareTo(first) < 0);

        RecyclerView books = free.findViewById(R.id.recycler_view);
        assertEquals(3, books.getAdapter().getItemCount());
        row(books, 0).itemView.performClick();
        Intent read = shadowOf(free).getNextStartedActivity();
        assertEquals("free_read_to_read", read.getStringExtra("from"));
        // The third row's click finishes the activity instead of starting the reader.
        row(books, 2).itemView.performClick();
        assertTrue(free.isFinishing());
    }

    @Test
    public void anEmptyLimitedFreeListOffersARetryThatLoadsIt() throws Exception {
        Map<JSONObject, Long> ends = new HashMap<>();
        // Each limited-free book's endTs is saved before all of them are set to 0, so the first
        // load sees only expired books.
        for (JSONObject b : server.store().query("free:1", 0)) ends.put(b, b.getLongValue("endTs"));
        ends.keySet().forEach(b -> b.put("endTs", 0L));
        FreeReadUI free = Robolectric.buildActivity(FreeReadUI.class).setup().get();
        View error = free.findViewById(R.id.layout_net_error);
        // With no current books, the screen shows the network error layout.
        runUntil(() -> error.getVisibility() == View.VISIBLE);
        // The real end times are restored before the retry, so the second load finds the three
        // books again.
        ends.forEach((b, end) -> b.put("endTs", end));
        error.findViewById(R.id.btn_retry).performClick();
        RecyclerView books = free.findViewById(R.id.recycler_view);
        runUntil(() -> books.getAdapter().getItemCount() == 3 && error.getVisibility() == View.GONE);
    }

    @Test
    public void giftWithNothingCheckedAddsNothingAndToMallGoesHome() throws Exception {
        loginSeedUser();
        GiftUI gift = Robolectric.buildActivity(GiftUI.class).setup().get();
        RecyclerView books = gift.findViewById(R.id.recycler_view);
        runUntil(() -> books.getAdapter().getItemCount() == 4);
        // Rows start checked (the next test finds row 0 selected without clicking it), so clicking
        // all four unchecks every book.
        for (int i = 0; i < 4; i++) row(books, i).itemView.performClick();
        gift.findViewById(R.id.btn_add_shelf).performClick();
        // Half a second of looper time lets the toast appear before it is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("请选择您要添加的书籍", ShadowToast.getTextOfLatestToast());
        // The shelf still holds only the three seeded books.
        assertEquals("[10001, 10005, 10007]", shelf().toString());

        gift.findViewById(R.id.btn_to_mall).performClick();
        assertTrue(gift.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
        // Going to the mall is also reported to the server as a "gift_to_mall" event, which
        // arrives asynchronously.
        runUntil(() -> server.store().events.toString().contains("gift_to_mall"));
    }

    @Test
    public void giftWithTwoCheckedAddsBothToTheShelf() throws Exception {
        loginSeedUser();
        GiftUI gift = Robolectric.buildActivity(GiftUI.class).setup().get();
        RecyclerView books = gift.findViewById(R.id.recycler_view);
        runUntil(() -> books.getAdapter().getItemCount() == 4);
        // Clicking rows 1 and 3 unchecks them, leaving rows 0 and 2 checked.
        row(books, 1).itemView.performClick();
        row(books, 3).itemView.performClick();
        assertTrue(row(books, 0).itemView.findViewById(R.id.iv_gift_check).isSelected());
        gift.findViewById(R.id.btn_add_shelf).performClick();
        runUntil(gift::isFinishing);
        // The two books still checked come first, ahead of the three seeded ones.
        assertEquals("[10004, 10003, 10001, 10005, 10007]", shelf().toString());
        assertEquals(MainActivity.class.getName(), shadowOf(gift).getNextStartedActivity().getComponent().getClassName());
    }
}
