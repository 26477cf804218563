/*
 * Runs a book search passed in from another screen and switches one screen between three lists:
 * search results, live suggestions while typing, and hot searches inside the no-result panel.
 * initData uses the presenter and adapters that initListener creates, so initListener has to run
 * first; it then loads hot searches and searches the incoming "key" and "searchType" extras at
 * once. Typing shows suggestions and hides results, and the keyboard's search action or the retry
 * button run a new search. The presenter answers through showSearchKeys, showSuggestions,
 * showHotSearch and onNetError. The "from" extra chooses which tracking events fire when the user
 * cancels or taps a hot item.
 */
package com.obderen.gungunbook.ui.search;

import androidx.databinding.DataBindingUtil;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obderen.framework.toast.ToastBuilder;
import com.obderen.framework.utils.LogUtils;
import com.obderen.gungunbook.R;
import com.obderen.gungunbook.adapter.HotSearchAdapter;
import com.obderen.gungunbook.adapter.SearchKeyAdapter;
import com.obderen.gungunbook.adapter.SearchResultAdapter;
import com.obderen.gungunbook.analytics.Analytics;
import com.obderen.gungunbook.base.BaseUI;
import com.obderen.gungunbook.bean.HotSearch;
import com.obderen.gungunbook.bean.SearchKey;
import com.obderen.gungunbook.config.AppConfig;
import com.obderen.gungunbook.databinding.ActivitySearchResultBinding;
import com.obderen.gungunbook.helper.ActivityHelper;
import com.obderen.gungunbook.navigation.Navigator;
import com.obderen.gungunbook.tracker.EventTracker;
import com.obderen.gungunbook.utils.log.LogControlManager;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchResultUI extends BaseUI implements SearchContract.SearchView {

    private ActivitySearchResultBinding binding;
    private SearchResultAdapter resultAdapter;
    private SearchKeyAdapter suggestAdapter;
    private SearchPresenter presenter;
    private HotSearchAdapter hotSearchAdapter;
    /**
     * Read from the "from" extra with default 1; values 1 to 4 choose the tracking event names,
     * and any other value sends no events.
     */
    private int fromSource;

    @Override
    protected int getTitleBarId() {
        // Returns the toolbar id from the picture library's R class, not from this app's R.
        return com.luck.picture.lib.R.id.toolbar;
    }

    @Override
    protected void initData() {
        // Gender 0 or 1 is sent as "0" or "1" to filter hot searches; any other value, for example
        // 2, sends an empty string instead.
        int accountMode = AppConfig.getInstance().getGender();
        if (accountMode == 1 || accountMode == 0) {
            presenter.getHotSearch(String.valueOf(accountMode));
        } else {
            presenter.getHotSearch("");
        }
        String key = getIntent().getStringExtra("key");
        int type = getIntent().getIntExtra("searchType", 0);
        binding.etSearch.setText(key);
        // Puts the cursor after the prefilled text, so a 4-character key leaves it at position 4,
        // and a null key gives 0.
        binding.etSearch.setSelection(TextUtils.isEmpty(key) ? 0 : key.length());
        // The search is requested even when the key is null or empty.
        presenter.search(key, type);
        if (TextUtils.isEmpty(key)) {
            binding.ivClear.setVisibility(View.GONE);
        } else {
            binding.ivClear.setVisibility(View.VISIBLE);
        }
        // The text watcher is added after setText, so the prefilled key does not set off a
        // suggestion request.
        bindSearchEvents();
    }

    @Override
    protected void initListener() {
        fromSource = getIntent().getIntExtra("from", 1);
        presenter = new SearchPresenter();
        presenter.attachView(this);
        // Adapters are built here so they exist before initData starts requests whose callbacks
        // fill them.
        initRecyclerViews();
        bindClickEvents();
        getThemeKey();

        //事件
        helper.subscribe("TIME_OVER", obj -> {
            if (paused) return;
            if (getActivity() != null) {
                ActivityHelper.handleTimeOver(getActivity());
            }
        });
    }

    /**
     * On API 21 and above, sets the gray search icon as the start drawable of the search field; on
     * older versions the field is left unchanged.
     */
    private void getThemeKey() {
        if (Build.VERSION.SDK_INT >= 21) {
            binding.etSearch.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.vc_search_gray,
                    0, 0, 0);
        }

    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_result);
    }

    private void initRecyclerViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        binding.rvResult.setLayoutManager(layoutManager);
        resultAdapter = new SearchResultAdapter(null);
        binding.rvResult.setAdapter(resultAdapter);
        resultAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onKeyItemClick);

        // Vertical scrolling is turned off for the hot-search list, so its rows don't scroll
        // inside that list.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        binding.layoutNoResult.rvHotSearch.setLayoutManager(layoutManager1);
        hotSearchAdapter = new HotSearchAdapter(null);
        binding.layoutNoResult.rvHotSearch.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onHotItemClick);

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(getActivity());
        binding.rvSuggest.setLayoutManager(layoutManager2);
        suggestAdapter = new SearchKeyAdapter(null);
        binding.rvSuggest.setAdapter(suggestAdapter);
        suggestAdapter.setOnItemClickListener((BaseQuickAdapter.OnItemClickListener) this::onSuggestItemClick);
    }

    /**
     * A result row opens book detail directly from the row's book id, category id (as a string),
     * name and author id, with 0 as the fixed second argument.
     */
    private void onKeyItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchKey key = (SearchKey) adapter.getItem(position);
        if (key == null) {
            return;
        }
        //点击搜索结果列表,直接跳转书详情
        Navigator.getInstance().openBookDetail(getActivity(), key.bookId, 0, String.valueOf(key.bookCategoryId),
                key.bookName, key.bookAuthorId);
    }

    private void onHotItemClick(BaseQuickAdapter adapter, View view, int position) {
        HotSearch hot = (HotSearch) adapter.getItem(position);
        if (hot == null) {
            return;
        }
        //点击热门搜索列表,直接跳转书详情
        Navigator.getInstance().openBookDetail(getActivity(), hot.bookId, 0, String.valueOf(hot.bookCategoryId),
                hot.bookName, hot.bookAuthorId);
        // Sized for the single bookId entry that goes with the tracking event.
        HashMap<String, String> map = new HashMap<>(1);
        map.put("bookId", String.valueOf(hot.bookId));
        // Source 1 only sends an EventTracker event; sources 2, 3 and 4 also record an
        // Analytics.CacheManager event; other values send nothing.
        if (fromSource == 1) {
            EventTracker.onEvent(getActivity(), "event_search_result_to_book", map);
        } else if (fromSource == 2) {
            EventTracker.onEvent(getActivity(), "event_book_store_search_result_to_book",
                    map);
            Analytics.CacheManager.onEvent("book_store_search_result_to_book");
        } else if (fromSource == 3) {
            EventTracker.onEvent(getActivity(), "event_rank_search_result_to_book", map);
            Analytics.CacheManager.onEvent("rank_search_result_to_book");
        } else if (fromSource == 4) {
            EventTracker.onEvent(getActivity(), "event_category_search_result_to_book",
                    map);
            Analytics.CacheManager.onEvent("category_search_result_to_book");
        }
    }

    /**
     * A suggestion of type 2 is a book and opens its detail page; any other type reruns the search
     * by the author's name with search type 1. In both cases the suggestion list is hidden, the
     * result list shown and the keyboard closed.
     */
    private void onSuggestItemClick(BaseQuickAdapter adapter, View view, int position) {
        SearchKey key = (SearchKey) adapter.getItem(position);
        if (key.type == 2) {
            //如果是书籍直接跳转
            Navigator.getInstance().openBookDetail(getActivity(), key.bookId, 0, String.valueOf(key.bookCategoryId),
                    key.bookName, key.bookAuthorId);
        } else {
            //否则按作者名搜索
            presenter.search(key.bookAuthorName, 1);
        }
        if (binding.rvSuggest.getVisibility() != View.GONE) {
            binding.rvSuggest.setVisibility(View.GONE);
        }
        if (binding.rvResult.getVisibility() != View.VISIBLE) {
            binding.rvResult.setVisibility(View.VISIBLE);
        }
        if (binding.rvSuggest.getVisibility() != View.GONE) {
            binding.rvSuggest.setVisibility(View.GONE);
        }
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
    }

    private void bindSearchEvents() {
        binding.etSearch
                .setOnEditorActionListener(this::onEditorAction);
        binding.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Empty text hides the clear button, shows the results and hides the suggestions.
            // Non-empty text shows the clear button, hides the results and asks for suggestions on
            // every change, so typing three characters sends three requests.
            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.INSTANCE.d("执行到文本改变>>>>>>>>>>");
                if (TextUtils.isEmpty(s)) {
                    binding.ivClear.setVisibility(View.GONE);
                    if (binding.rvResult.getVisibility() != View.VISIBLE) {
                        binding.rvResult.setVisibility(View.VISIBLE);
                    }
                    if (binding.rvSuggest.getVisibility() != View.GONE) {
                        binding.rvSuggest.setVisibility(View.GONE);
                    }
                } else {
                    binding.ivClear.setVisibility(View.VISIBLE);
                    if (binding.rvResult.getVisibility() != View.GONE) {
                        binding.rvResult.setVisibility(View.GONE);
                    }
                    presenter.getSuggestions(s.toString(), 0);
                }
            }
        });
        binding.ivClear.setOnClickListener(this::clearInput);
    }

    /**
     * Acts only on the keyboard's search action. An empty trimmed key gets a toast; otherwise it
     * shows loading, clears the old results at once, logs the key through LogControlManager and
     * searches with type 0. The keyboard is hidden either way, and returning false leaves the
     * action unconsumed.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (binding.rvSuggest.getVisibility() != View.GONE) {
                binding.rvSuggest.setVisibility(View.GONE);
            }
            String key = binding.etSearch.getText().toString().trim();
            if (TextUtils.isEmpty(key)) {
                new ToastBuilder(getActivity()).setText(getResources().getString(R.string.no_word)).show();
            } else {
                showViews(binding.layoutLoading.container);
                resultAdapter.getData().clear();
                resultAdapter.notifyDataSetChanged();
                LogControlManager.getInstance().insertSearch(key);
                presenter.search(key, 0);
            }
            com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(getActivity());
        }
        return false;
    }

    private void clearInput(View view) {
        // Setting empty text fires afterTextChanged, which hides the clear button, shows the
        // result list and hides the suggestions.
        binding.etSearch.setText("");
    }

    private void bindClickEvents() {
        //取消搜索
        binding.tvCancel.setOnClickListener(this::onCancelClick);
        //网络重连
        binding.layoutNetError.btnRetry.setOnClickListener(this::onSearchClick);
    }

    private void onCancelClick(View view) {
        if (fromSource == 1) {
            EventTracker.onEvent(getActivity(), "event_search_result_cancle");
        } else if (fromSource == 2) {
            EventTracker.onEvent(getActivity(), "event_book_store_search_result_cancle");
            Analytics.CacheManager.onEvent("book_store_search_result_cancle");
        } else if (fromSource == 3) {
            EventTracker.onEvent(getActivity(), "event_rank_search_result_cancle");
            Analytics.CacheManager.onEvent("rank_search_result_cancle");
        } else if (fromSource == 4) {
            EventTracker.onEvent(getActivity(), "event_category_search_result_cancle");
            Analytics.CacheManager.onEvent("category_search_result_cancle");
        }
        finish();
    }

    /**
     * Retry searches the current text without trimming it, unlike the keyboard search path, and
     * swaps the network-error panel for the loading panel.
     */
    private void onSearchClick(View view) {
        String key = binding.etSearch.getText().toString();
        hideViews(binding.layoutNetError.container);
        showViews(binding.layoutLoading.container);
        presenter.search(key, 0);
    }

    @Override
    public void onHotSearchLoaded(ArrayList<HotSearch> list) {

    }

    @Override
    public void onHotSearchError(ArrayList<HotSearch> list) {

    }

    @Override
    public void showHotSearch(ArrayList<HotSearch> key) {
        // Hot searches only appear inside the no-result panel, which showSearchKeys shows when a
        // search returns nothing.
        hotSearchAdapter.setNewData(key);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Hides loading and always shows the result list; the no-result panel with hot searches
     * appears only when the returned list is empty.
     */
    @Override
    public void showSearchKeys(ArrayList<SearchKey> keys, String key) {
        hideViews(binding.layoutLoading.container);
        if (binding.rvResult.getVisibility() != View.VISIBLE) {
            binding.rvResult.setVisibility(View.VISIBLE);
        }
        if (keys.size() == 0) {
            showViews(binding.layoutNoResult.container);
        } else {
            hideViews(binding.layoutNoResult.container);
        }
        resultAdapter.setData(keys, key);
    }

    /**
     * Shows the suggestion list without touching the result list, which afterTextChanged has
     * already hidden for non-empty text.
     */
    @Override
    public void showSuggestions(ArrayList<SearchKey> searchKeys, String key) {
        if (binding.rvSuggest.getVisibility() != View.VISIBLE) {
            binding.rvSuggest.setVisibility(View.VISIBLE);
        }
        suggestAdapter.setData(searchKeys, key);
    }

    @Override
    public void onRequestError() {

    }

    @Override
    public void onNetError() {
        // Only network errors show the error panel; its retry button runs onSearchClick with the
        // current text.
        showViews(binding.layoutNetError.container);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
