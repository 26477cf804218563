/*
 * Shows a ranking screen with two tabbed fragments, one per channel, opening on the tab whose
 * index was last stored in MMKV. The binding is created in initView and is lateinit, so initView
 * must run before initData and initListener use it. initData wires the search button to
 * navigation, event tracking and search-click logging. initListener sets up the toolbar, builds
 * the pager and tabs, and subscribes to the TIME_OVER bus event.
 */
package com.obderen.gungunbook.ui.recommend.rank

import androidx.databinding.DataBindingUtil
import com.obderen.gungunbook.R
import com.obderen.gungunbook.tracker.EventTracker
import com.obderen.gungunbook.base.BaseFragment
import com.obderen.gungunbook.base.BaseUI
import com.obderen.gungunbook.data.MMKVDataManager
import com.obderen.gungunbook.databinding.ActivityRankBinding
import com.obderen.gungunbook.helper.ActivityHelper
import com.obderen.gungunbook.navigation.Navigator
import com.obderen.gungunbook.utils.log.LogControlManager
import rx.functions.Action1

class RankUI : BaseUI() {

    private lateinit var mBinding: ActivityRankBinding
    private lateinit var adapter: RankPagerAdapter
    /**
     * Starts at 0 and changes only when the stored rank index is 0 or 1, so it always names one of
     * the two pager pages.
     */
    private var selectedIndex = 0
    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<BaseFragment>()

    override fun initView() {
        mBinding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_rank
        )
    }

    override fun initData() {
        mBinding.search.setOnClickListener {
            Navigator.getInstance().navigate(activity, 3, "")
            EventTracker.onEvent(activity, "event_rank_to_search")
            LogControlManager.getInstance().insertOrUpdateAppSearchClick()
        }
    }

    override fun initListener() {
        initToolbarWithResId(mBinding.toolbar, true, R.string.top_rank)
        getThemeKey()
        rxEventBus.subscribe("TIME_OVER", object : Action1<Any> {
            override fun call(o: Any?) {
                // The time-over handling is skipped while this screen is paused.
                if (!paused) {
                    ActivityHelper.handleTimeOver(activity)
                }
            }
        })
    }

    /**
     * 获取男女主题分类数据
     */
    private fun getThemeKey() { //获取当前选择的首页分类，是男生频道还是女生频道
        val index: Int = MMKVDataManager.getInstance().getRankIndex()
        // Any other stored value, such as 5 or -1, is ignored, and the first tab stays selected.
        if (0 == index || 1 == index) {
            selectedIndex = index
        }
        fragments.add(RankFragmentFactory.create("0"))
        fragments.add(RankFragmentFactory.create("1"))
        tabTitles.add(getString(R.string.categoty_male))
        tabTitles.add(getString(R.string.category_female))
        adapter = RankPagerAdapter(supportFragmentManager)
        adapter.setData(fragments, tabTitles)
        mBinding.vpRank.adapter = adapter
        // The current page is set before the tab layout is attached, so the tabs open on that same
        // page.
        mBinding.vpRank.currentItem = selectedIndex
        mBinding.tabLayout.setupWithViewPager(mBinding.vpRank)
    }

    override fun getTitleBarId(): Int {
        return com.luck.picture.lib.R.id.toolbar
    }
}
