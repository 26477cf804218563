/*
 * Runs the search screen: it shows two hot-search lists, recent search history and live keyword
 * suggestions as the user types, and sends searches and item taps to the book detail or result
 * screens. A SearchPresenter loads hot searches and suggestions and calls back into the show*
 * methods, and a ChapterStatistics instance is attached to the same view. The entry source read
 * from the intent selects which analytics events are logged for cancel, suggestion and history
 * actions. Search history is kept in AppConfig, deduplicated by keyword, sorted newest first, and
 * shown up to ten entries.
 */
package com.obderen.gungunbook.ui.search;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.HotSearchAdapter;
import com.obderen.gungunbook.adapter.HotSearchGridAdapter;
import com.obderen.gungunbook.adapter.SearchHistoryAdapter;
import com.obderen.gungunbook.adapter.SearchKeyAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.HotSearch;
import com.obderen.gungunbook.bean.SearchKey;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivitySearchBinding;
import com.obderen.gungunbook.entity.SearchHistory;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.tracker.EventTracker;
import com.obderen.gungunbook.ui.ChapterStatistics;
import com.obderen.gungunbook.ui.EventMessage;
import com.obderen.gungunbook.ui.ChapterStatisticsContract.BuyChapterView;
import com.obderen.gungunbook.utils.log.LogControlManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class SearchUI extends BaseUI implements BuyChapterView, SearchContract.SearchView {
    private ActivitySearchBinding binding;
    private SearchPresenter presenter;
    private ChapterStatistics chapterStatistics;
    private ObjectAnimator rotateAnimator;
    private SearchHistoryAdapter historyAdapter;
    private SearchKeyAdapter searchKeyAdapter;
    private HotSearchAdapter hotSearchAdapter;
    private HotSearchGridAdapter hotSearchGridAdapter;
    private int page = 1;
    private int pageSize = 10;
    /**
     * Entry source read from the "from" intent extra (default 1); values 1 to 4 pick the event
     * names logged, and it is passed on to the result screen.
     */
    private int from;
    /**
     * First item of the most recent non-empty list delivered to showHotSearchGrid; an IME search
     * with empty text opens this book.
     */
    private HotSearch firstHotSearch;

    @Override
    protected int getTitleBarId() {
        return com.luck.picture.lib.R.id.toolbar;
    }

    @Override
    protected void initData() {
        // The comparator never returns 0, so entries with equal times keep no fixed order; larger
        // time sorts first, e.g. times 5, 9, 3 become 9, 5, 3.
        List<SearchHistory> history = AppConfig.getInstance().getSearchHistory();
        Collections.sort(history, (h1, h2) -> h1.time > h2.time ? -1 : 1);
        // historyAdapter is created in setupHistory, so this relies on that having run before it.
        if (history.size()==0) {
            binding.layoutHistory.setVisibility(View.GONE);
        } else {
            binding.layoutHistory.setVisibility(View.VISIBLE);
            // Only the ten newest entries are shown; the full sorted list stays in AppConfig.
            historyAdapter.setNewData(history.size() > 10 ? history.subList(0, 10) : history);
        }
    }

    @Override
    protected void initListener() {
        // Defaults to 1 when the extra is missing, so such a launch logs the shelf events.
        from = getIntent().getIntExtra("from", 1);
        // The presenter must exist before setupHotSearch, because that method calls loadHotSearch
        // straight away.
        presenter = new SearchPresenter();
        presenter.attachView(this);
        chapterStatistics = new ChapterStatistics();
        chapterStatistics.attachView(this);

        // 设置热门搜索
        setupHotSearch();

        // 设置搜索历史
        setupHistory();

        // 设置输入和事件
        setupSearchInput();

        // 设置其他点击事件
        setupClickListeners();

        // 初始化动画
        setupAnimator();

        // 设置搜索图标
        setupSearchIcon();

        focusAndShowKeyboard(binding.etSearch);
        // Subscribes to the "TIME_OVER" event; onTimeOver handles it only while the screen is not
        // paused.
        helper.subscribe("TIME_OVER", this::onTimeOver);
    }

    /**
     * 监听结束事件
     */
    private void onTimeOver(Object o) {
        // A paused screen ignores the event, so only the visible screen reacts to it.
        if (!paused) {
            if (getActivity() != null) {
                ActivityHelper.handleTimeOver(getActivity());
            }
        }
    }

    /**
     * 弹出键盘
     */
    public void focusAndShowKeyboard(final EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Focus is taken at once, while the soft keyboard opens after a 200 ms delay.
        editText.requestFocus();
        //再开键盘
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's background thread, so the keyboard call is posted
                // to the UI thread; it always targets the search field, whatever editText was
                // passed.
                runOnUiThread(() -> {
                    KeyboardUtils.showSoftInput(binding.etSearch);
                });
                // Cancelling after the single run ends the Timer's thread instead of leaving it
                // idle.
                timer.cancel();
            }
        };
        timer.schedule(task, 200);
    }

    private void setupSearchIcon() {
        binding.etSearch.setCompoundDrawablesWithIntrinsicBounds(R.drawable.vc_search_gray, 0, 0, 0);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search);
    }

    private void setupHotSearch() {
        // 热门搜索
        hotSearchAdapter = new HotSearchAdapter(null);
        // Two columns with vertical scrolling turned off, so the list does not scroll on its own.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotSearchAdapter.setOnItemClickListener(this::onHotSearchClick);
        binding.rvHotSearch.setLayoutManager(layoutManager);
        binding.rvHotSearch.setAdapter(hotSearchAdapter);

        // 男女表热门搜索
        hotSearchGridAdapter = new HotSearchGridAdapter(null);
        // Four columns, also with vertical scrolling turned off.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        hotSearchGridAdapter.setOnItemClickListener(this::onHotGridClick);
        binding.rvHotSearchGrid.setLayoutManager(gridLayoutManager);
        binding.rvHotSearchGrid.setAdapter(hotSearchGridAdapter);

        int gender = AppConfig.getInstance().getGender();
        // Gender 1 gets the female-channel title and any other value gets the male one; the same
        // gender string is sent with both load requests.
        if (gender == 1) {
            binding.tvHotTitle.setText("女频搜索");
        } else {
            binding.tvHotTitle.setText("男频搜索");
        }
        // Two requests, of type 1 and type 2; their results come back asynchronously through the
        // presenter callbacks.
        presenter.loadHotSearch(String.valueOf(gender), 1);
        presenter.loadHotSearch(String.valueOf(gender), 2);
    }

    private void onHotSearchClick(BaseQuickAdapter adapter, View view, int position) {
        // Unlike the grid handler, this one has no null check, so it assumes the position holds an
        // item.
        HotSearch hot = (HotSearch) adapter.getItem(position);

        //书城-搜索-关键词
        Analytics.CacheManager.onEvent("book_store_search_keyword");
        Navigator.getInstance().openBookDetail(getActivity(),
                hot.bookId, 0, String.valueOf(hot.bookCategoryId),
                hot.bookName, hot.bookAuthorId);
    }

    private void onHotGridClick(BaseQuickAdapter adapter, View view, int position) {
        HotSearch hot = (HotSearch) adapter.getItem(position);
        // Returns early when no item exists at the tapped position.
        if (hot == null) return;

        //书城-搜索-书单
        Analytics.CacheManager.onEvent("book_store_search_booklist");
        Navigator.getInstance().openBookDetail(getActivity(),
                hot.bookId, 0, String.valueOf(hot.bookCategoryId),
                hot.bookName, hot.bookAuthorId);
    }

    /**
     * 初始化刷新动画
     */
    private void setupAnimator() {
        // One full turn of the refresh icon every 800 ms, repeated until cancelled;
        // showHotSearchGrid, onLoadFailed and onDestroy stop it.
        rotateAnimator = ObjectAnimator.ofFloat(binding.ivRefresh, "rotation", 0f, 360f);
        rotateAnimator.setDuration(800);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * 设置点击事件
     */
    private void setupClickListeners() {
        binding.layoutRefresh.setOnClickListener(this::onRefreshClick);
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        binding.ivClearHistory.setOnClickListener(this::onClearHistoryClick);
    }

    private void onRefreshClick(View view) {
        // Starts spinning before the request; the spin ends when new grid data arrives or the load
        // fails.
        if (rotateAnimator != null) rotateAnimator.start();
        int gender = AppConfig.getInstance().getGender();
        // Reloads only the type 2 hot search list, for the current gender.
        presenter.loadHotSearch(String.valueOf(gender), 2);
    }

    private void onCancelClick(View view) {
        // 关闭键盘
        KeyboardUtils.hideSoftInput(binding.etSearch);

        EventMessage msg = new EventMessage();
        msg.setEventName("book_store_search_cancle");
        msg.setEventType("CLICK");
        msg.setEventTarget("SEARCH_BUTTON_CANCEL");

        // Each source from 1 to 4 logs its own cancel event, and source 3 logs no Analytics event;
        // any other value logs nothing before the screen closes.
        if (from == 1) {
            EventTracker.onEvent(getActivity(), "event_shelf_search_cancle");
            Analytics.CacheManager.onEvent("shelf_search_cancle");
        } else if (from == 2) {
            EventTracker.onEvent(getActivity(), "event_book_store_search_cancle");
            Analytics.CacheManager.onEvent("book_store_search_cancle");
        } else if (from == 3) {
            EventTracker.onEvent(getActivity(), "event_rank_search_cancle");
        } else if (from == 4) {
            EventTracker.onEvent(getActivity(), "event_category_search_cancle");
            Analytics.CacheManager.onEvent("category_search_cancle");
        }

        finish();
    }

    private void onClearHistoryClick(View view) {
        // Clears the stored history as well as the displayed list, then hides the history section.
        AppConfig.getInstance().clearSearchHistory();
        historyAdapter.setNewData(null);
        binding.layoutHistory.setVisibility(View.GONE);
    }

    private void setupSearchInput() {
        binding.etSearch.setOnEditorActionListener(this::onEditorAction);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text clears and hides the suggestions and shows the default hot-search and
                // history content again.
                if (TextUtils.isEmpty(s)) {
                    binding.ivClearText.setVisibility(View.GONE);
                    binding.rvSearchKey.setVisibility(View.GONE);
                    binding.layoutSearchContent.setVisibility(View.VISIBLE);
                    searchKeyAdapter.setNewData((List) null);
                } else {
                    binding.ivClearText.setVisibility(View.VISIBLE);
                    binding.rvSearchKey.setVisibility(View.VISIBLE);
                    binding.layoutSearchContent.setVisibility(View.GONE);
                    // Requests suggestions after every edit; results arrive in showSearchKeys.
                    presenter.searchKeyword(s.toString(), 0);
                }
            }
        });
        binding.ivClearText.setOnClickListener(this::onClearTextClick);
    }

    private boolean onEditorAction(TextView t, int actionId, KeyEvent keyEvent) {
        // Only the IME search action is handled here; other actions fall through to the return
        // below.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String text = binding.etSearch.getText().toString().trim();
            // With blank or whitespace-only text, the search key opens the first hot item if one
            // has loaded, and does nothing otherwise.
            if (TextUtils.isEmpty(text)) {
                if (firstHotSearch != null) {
                    Navigator.getInstance().openBookDetail(getActivity(),
                            firstHotSearch.bookId, 0, String.valueOf(firstHotSearch.bookCategoryId),
                            firstHotSearch.bookName, firstHotSearch.bookAuthorId);
                }
            } else {
                // Starts from the adapter's current entries, which setNewData limits to ten, and
                // appends the new keyword with the current time.
                List history = historyAdapter.getData();
                SearchHistory h = new SearchHistory();
                h.keyword = text;
                h.time = System.currentTimeMillis();
                history.add(h);
                // Keyed by keyword, so a later entry replaces an earlier one with the same text.
                // Example: [a@5, b@3] plus b@9 gives a@5, b@9, and after sorting b, a.
                Map map = new HashMap(history.size());
                for (SearchHistory key : (List<SearchHistory>) history) {
                    map.put(key.keyword, key);
                }
                history = new ArrayList();
                for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                    history.add(entry.getValue());
                }
                // Saved in HashMap iteration order; the newest-first sort happens only after
                // saving, and initData sorts again on load.
                AppConfig.getInstance().saveSearchHistory((List<SearchHistory>) history);
                Collections.sort((List<SearchHistory>) history, (h1, h2) -> h1.time > h2.time ? -1 : 1);
                historyAdapter.setNewData(((List) history).size() > 10 ? ((List) history).subList(0, 10) : (List) history);

                // Hides the suggestions and shows the default content before leaving for the
                // result screen.
                binding.ivClearText.setVisibility(View.GONE);
                binding.rvSearchKey.setVisibility(View.GONE);
                binding.layoutSearchContent.setVisibility(View.VISIBLE);

                LogControlManager.getInstance().insertSearch(text);
                // 搜索
                Navigator.getInstance().openSearch(getActivity(), text, from, 0);
            }
        }
        // Returning false lets the system's default handling of the action still run.
        return false;
    }

    private void onClearTextClick(View view) {
        // Setting empty text triggers afterTextChanged, which hides the clear button and
        // suggestions.
        binding.etSearch.setText("");
    }

    private void setupHistory() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // rvSearchKey holds the live suggestions, and rvHistory below holds past searches; each
        // gets its own vertical layout manager.
        binding.rvSearchKey.setLayoutManager(linearLayoutManager);

        // 搜索关键词
        searchKeyAdapter = new SearchKeyAdapter(null);
        binding.rvSearchKey.setAdapter(searchKeyAdapter);
        searchKeyAdapter.setOnItemClickListener(this::onSearchKeyClick);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        binding.rvHistory.setLayoutManager(linearLayoutManager);

        // 搜索历史
        historyAdapter = new SearchHistoryAdapter(null);
        binding.rvHistory.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this::onHistoryClick);
    }

    private void onSearchKeyClick(BaseQuickAdapter adapter, View view, int position) {
        SearchKey key = (SearchKey) adapter.getItem(position);
        if (key == null) {
            return;
        }
        // Type 2 suggestions are books and open their detail page; every other type starts a
        // keyword search with bookAuthorName as the query.
        if (key.type == 2) {
            Navigator.getInstance().openBookDetail(getActivity(),
                    key.bookId, 0, String.valueOf(key.bookCategoryId),
                    key.bookName, key.bookAuthorId);
            HashMap map = new HashMap(1);
            map.put("bookId", String.valueOf(key.bookId));
            // Source 1 logs only an EventTracker event here, while sources 2 to 4 also log
            // Analytics events.
            if (from == 1) {
                EventTracker.onEvent(getActivity(), "event_search_result_to_book", map);
            } else if (from == 2) {
                EventTracker.onEvent(getActivity(), "event_book_store_search_result_to_book", map);
                Analytics.CacheManager.onEvent("book_store_search_result_to_book");
            } else if (from == 3) {
                EventTracker.onEvent(getActivity(), "event_rank_search_result_to_book", map);
                Analytics.CacheManager.onEvent("rank_search_result_to_book");
            } else if (from == 4) {
                EventTracker.onEvent(getActivity(), "event_category_search_result_to_book", map);
                Analytics.CacheManager.onEvent("category_search_result_to_book");
            }
        } else {
            HashMap map = new HashMap(1);
            // bookAuthorName is used both as the logged keyword and as the search text.
            map.put("keyWord", key.bookAuthorName);
            // Sources 2 and 4 log only an EventTracker event, while sources 1 and 3 also log
            // Analytics events.
            if (from == 1) {
                EventTracker.onEvent(getActivity(), "event_shelf_search_search", map);
                Analytics.CacheManager.onEvent("shelf_to_search");
            } else if (from == 2) {
                EventTracker.onEvent(getActivity(), "event_book_store_search_search", map);
            } else if (from == 3) {
                EventTracker.onEvent(getActivity(), "event_rank_search_search", map);
                Analytics.CacheManager.onEvent("rank_search_search");
            } else if (from == 4) {
                EventTracker.onEvent(getActivity(), "event_category_search_search", map);
            }

            Navigator.getInstance().openSearch(getActivity(), key.bookAuthorName, from, 1);
        }
    }

    private void onHistoryClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's data, which is the same list extended and rebuilt below.
        List history = historyAdapter.getData();
        String text = ((SearchHistory) history.get(position)).keyword;

        // Re-adding the tapped keyword with the current time makes it replace its old entry in the
        // map below, so it moves to the top of the history.
        SearchHistory h = new SearchHistory();
        h.keyword = text;
        h.time = System.currentTimeMillis();
        history.add(h);
        Map map = new HashMap(history.size());
        for (SearchHistory key : (List<SearchHistory>) history) {
            map.put(key.keyword, key);
        }

        history = new ArrayList();
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            history.add(entry.getValue());
        }
        AppConfig.getInstance().saveSearchHistory((List<SearchHistory>) history);
        Collections.sort((List<SearchHistory>) history, (h1, h2) -> h1.time > h2.time ? -1 : 1);
        historyAdapter.setNewData(((List) history).size() > 10 ? ((List) history).subList(0, 10) : (List) history);

        binding.ivClearText.setVisibility(View.GONE);
        binding.rvSearchKey.setVisibility(View.GONE);
        binding.layoutSearchContent.setVisibility(View.VISIBLE);

        // Opens the result screen before logging; the events below follow the same per-source
        // rules as for suggestion searches.
        Navigator.getInstance().openSearch(getActivity(), text, from, 0);
        HashMap map2 = new HashMap(1);
        map2.put("keyWord", text);
        if (from == 1) {
            EventTracker.onEvent(getActivity(), "event_shelf_search_search", map2);
            Analytics.CacheManager.onEvent("shelf_to_search");
        } else if (from == 2) {
            EventTracker.onEvent(getActivity(), "event_book_store_search_search", map2);
        } else if (from == 3) {
            EventTracker.onEvent(getActivity(), "event_rank_search_search", map2);
            Analytics.CacheManager.onEvent("rank_search_search");
        } else if (from == 4) {
            EventTracker.onEvent(getActivity(), "event_category_search_search", map2);
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHotSearch(ArrayList<HotSearch> hotSearches) {
        // Replaces the whole two-column list with the delivered items.
        hotSearchAdapter.setNewData(hotSearches);
    }

    @Override
    public void showHotSearchGrid(ArrayList<HotSearch> hotSearches) {
        // An empty list keeps the previous firstHotSearch instead of clearing it.
        if (hotSearches.size() > 0) {
            firstHotSearch = hotSearches.get(0);
        }
        hotSearchGridAdapter.setNewData(hotSearches);
        // Stops the refresh spin started by onRefreshClick, once new data is in place.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    public void showHotSearchList(ArrayList<HotSearch> searches) {

    }

    @Override
    public void showSearchKeys(ArrayList<SearchKey> searchKeys, String word) {
        // Passes the typed word along with the results, so the adapter has the query for each row.
        searchKeyAdapter.setData(searchKeys, word);
    }

    @Override
    public void showSearchResult(ArrayList<SearchKey> searchKeys, String word) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void onLoadFailed() {
        // Stops the refresh spin so a failed load does not leave it turning forever.
        if (rotateAnimator != null && rotateAnimator.isStarted()) {
            rotateAnimator.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching and nulling the presenter ends its link to this view; the fields are set to
        // null so later code cannot use them.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }

        if (chapterStatistics != null) {
            chapterStatistics.detachView();
            chapterStatistics = null;
        }

        if (rotateAnimator != null) {
            // Cancels a running animator before releasing it, so the infinite rotation does not
            // continue after the screen is destroyed.
            if (rotateAnimator.isStarted()) {
                rotateAnimator.cancel();
            }
            rotateAnimator = null;
        }
    }
}
