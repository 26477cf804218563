/*
 * Resolves data binding classes for the layouts of every module from two static tables filled once
 * in the static block. One table maps a layout id to a constructor of its binding. The other maps
 * the tag the data binding compiler puts on a layout's root view back to the layout id.
 * getDataBinder looks up the factory for a layout id and builds the binding over the inflated root
 * view, and getLayoutId turns a tag back into an id. Ids and tags that were never registered yield
 * null and 0.
 */
package com.obderen.gungunbook;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obderen.gungunbook.databinding.ActivityReadBinding;
import com.obderen.business.book.databinding.FragmentBookStoreBinding;
import com.obderen.business.reader.databinding.FragmentBookStoreMultiItemBinding;
import com.obderen.gungunbook.databinding.ActivityStartBinding;
import com.obderen.gungunbook.databinding.BookBinding;
import com.obderen.business.reader.databinding.ActivityReadCompleteBindingImpl;
import com.obderen.business.payment.databinding.ActivityConsumeRecordBindingImpl;
import com.obderen.business.payment.databinding.ActivityCouponsBindingImpl;
import com.obderen.business.payment.databinding.ActivityCouponsExpiresBindingImpl;
import com.obderen.business.payment.databinding.ActivityPaymentAccountBinding;
import com.obderen.business.payment.databinding.LayoutPaymentLoadingBindingImpl;
import com.obderen.gungunbook.databinding.ActivityBuyRecordBinding;
import com.obderen.business.book.databinding.FragmentBookStoreBinding;
import com.obderen.business.reader.databinding.FragmentBookStoreMultiItemBinding;
import com.obderen.gungunbook.databinding.ActivityStartBinding;
import com.obderen.gungunbook.databinding.ActivityEditUserInfoBinding;
import com.obderen.gungunbook.databinding.ActivityLoginBinding;
import com.obderen.gungunbook.databinding.ActivityPhoneLoginBinding;
import com.obderen.gungunbook.databinding.ActivitySettingBinding;
import com.obderen.gungunbook.databinding.ActivityUserInfoBinding;
import com.obderen.gungunbook.databinding.GuideTwoBinding;
import com.obderen.gungunbook.databinding.InputCodeBinding;
import com.obderen.gungunbook.databinding.ActivityMessageBinding;
import com.obderen.business.push.databinding.ActivityPushMessageBinding;
import com.obderen.gungunbook.databinding.ActivityFeedBackBinding;
import com.obderen.gungunbook.databinding.ActivityReportBinding;
import com.obderen.business.web.databinding.ActivityUiWebBindingImpl;
import com.obderen.gungunbook.databinding.GuideOneBinding;
import com.obderen.gungunbook.databinding.NovelBinding;
import com.obderen.gungunbook.databinding.ActivitySearchBinding;
import com.obderen.gungunbook.databinding.ActivitySearchResultBinding;
import com.obderen.gungunbook.databinding.ActivityEndBookBinding;
import com.obderen.gungunbook.databinding.ActivityNewsBookBinding;
import com.obderen.gungunbook.databinding.ActivityRankBinding;
import com.obderen.gungunbook.databinding.ActivityExclusiveBookBinding;
import com.obderen.gungunbook.databinding.ActivityFreeReadBinding;
import com.obderen.gungunbook.databinding.ActivityGiftBinding;
import com.obderen.gungunbook.databinding.RechargeVipBinding;
import com.obderen.gungunbook.databinding.UserPrizeRecordBinding;

import java.util.HashMap;
import java.util.Map;

/**
 * Layout id to binding class, for every module (all share one resource table), as the data
 * binding compiler generates it.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Factory matches the two-argument constructor of each binding class, so every ::new below
     * needs a constructor taking (DataBindingComponent, View).
     */
    interface Factory {
        ViewDataBinding create(DataBindingComponent component, View view);
    }

    /**
     * A SparseArray keyed by layout id, which stores the int keys without boxing; get returns null
     * for an id that was never added.
     */
    private static final SparseArray<Factory> BINDINGS = new SparseArray<>();
    /**
     * Keys have the form "layout/<name>_0", the tag the compiler writes on a bound layout's root
     * view.
     */
    private static final Map<String, Integer> TAGS = new HashMap<>();

    static {
        // Registration order does not matter, but a layout id or name added twice keeps only the
        // last entry, because both tables replace on put.
        add(R.layout.activity_start, "activity_start", ActivityStartBinding::new);
        add(R.layout.activity_read, "activity_read", ActivityReadBinding::new);
        add(R.layout.activity_guide_one, "activity_guide_one", GuideOneBinding::new);
        add(R.layout.activity_novel, "activity_novel", NovelBinding::new);
        add(R.layout.activity_book, "activity_book", BookBinding::new);
        add(R.layout.activity_read_complete, "activity_read_complete", ActivityReadCompleteBindingImpl::new);
        // These screens take their bindings from com.obderen.gungunbook.databinding, as the
        // imports select.
        add(R.layout.activity_search, "activity_search", ActivitySearchBinding::new);
        add(R.layout.activity_search_result, "activity_search_result", ActivitySearchResultBinding::new);
        add(R.layout.activity_end_book, "activity_end_book", ActivityEndBookBinding::new);
        add(R.layout.activity_news_book, "activity_news_book", ActivityNewsBookBinding::new);
        add(R.layout.activity_rank, "activity_rank", ActivityRankBinding::new);
        add(R.layout.activity_exclusive_book, "activity_exclusive_book", ActivityExclusiveBookBinding::new);
        add(R.layout.activity_free_read, "activity_free_read", ActivityFreeReadBinding::new);
        add(R.layout.activity_gift, "activity_gift", ActivityGiftBinding::new);
        // The multi-item binding comes from the reader module's package and the next one from the
        // book module's, each chosen by its import.
        add(R.layout.fragment_book_store_multi_item, "fragment_book_store_multi_item", FragmentBookStoreMultiItemBinding::new);
        add(R.layout.fragment_book_store, "fragment_book_store", FragmentBookStoreBinding::new);
        add(R.layout.activity_edit_user_info, "activity_edit_user_info", ActivityEditUserInfoBinding::new);
        add(R.layout.activity_login, "activity_login", ActivityLoginBinding::new);
        add(R.layout.activity_phone_login, "activity_phone_login", ActivityPhoneLoginBinding::new);
        add(R.layout.activity_setting, "activity_setting", ActivitySettingBinding::new);
        add(R.layout.activity_user_info, "activity_user_info", ActivityUserInfoBinding::new);
        add(R.layout.activity_guide_two, "activity_guide_two", GuideTwoBinding::new);
        add(R.layout.activity_input_code, "activity_input_code", InputCodeBinding::new);
        add(R.layout.activity_recharge_vip, "activity_recharge_vip", RechargeVipBinding::new);
        add(R.layout.activity_user_prize_record, "activity_user_prize_record", UserPrizeRecordBinding::new);
        add(R.layout.activity_buy_record, "activity_buy_record", ActivityBuyRecordBinding::new);
        // Payment module layouts with bindings from com.obderen.business.payment.databinding;
        // layout_payment_loading is a plain layout but is registered the same way as the screens.
        add(R.layout.activity_payment_account, "activity_payment_account", ActivityPaymentAccountBinding::new);
        add(R.layout.activity_coupons, "activity_coupons", ActivityCouponsBindingImpl::new);
        add(R.layout.activity_coupons_expires, "activity_coupons_expires", ActivityCouponsExpiresBindingImpl::new);
        add(R.layout.activity_consume_record, "activity_consume_record", ActivityConsumeRecordBindingImpl::new);
        add(R.layout.layout_payment_loading, "layout_payment_loading", LayoutPaymentLoadingBindingImpl::new);
        add(R.layout.activity_message, "activity_message", ActivityMessageBinding::new);
        // The push module's message screen, registered next to the app's own activity_message.
        add(R.layout.activity_push_message, "activity_push_message", ActivityPushMessageBinding::new);
        add(R.layout.activity_feed_back, "activity_feed_back", ActivityFeedBackBinding::new);
        add(R.layout.activity_report, "activity_report", ActivityReportBinding::new);
        // The web module contributes this one screen.
        add(R.layout.activity_ui_web, "activity_ui_web", ActivityUiWebBindingImpl::new);
        // These reader-module bindings are written with full class names, so they need no import.
        // layout_error's class has no Impl suffix, unlike its neighbours.
        add(R.layout.activity_book_author, "activity_book_author", com.obderen.business.reader.databinding.ActivityBookAuthorBindingImpl::new);
        add(R.layout.activity_book_detail, "activity_book_detail", com.obderen.business.reader.databinding.ActivityBookDetailBindingImpl::new);
        // A name such as activity_categoty_stroe must match the resource file name exactly,
        // because both the R field and the tag key come from it.
        add(R.layout.activity_categoty_stroe, "activity_categoty_stroe", com.obderen.business.reader.databinding.ActivityCategotyStroeBindingImpl::new);
        add(R.layout.activity_comment, "activity_comment", com.obderen.business.reader.databinding.ActivityCommentBindingImpl::new);
        add(R.layout.activity_reading_record, "activity_reading_record", com.obderen.business.reader.databinding.ActivityReadingRecordBindingImpl::new);
        add(R.layout.activity_recommend_tab, "activity_recommend_tab", com.obderen.business.reader.databinding.ActivityRecommendTabBindingImpl::new);
        add(R.layout.layout_error, "layout_error", com.obderen.business.reader.databinding.LayoutErrorBinding::new);
        add(R.layout.layout_network_error, "layout_network_error", com.obderen.business.reader.databinding.LayoutNetworkErrorBindingImpl::new);
        add(R.layout.layout_toast_buy, "layout_toast_buy", com.obderen.business.reader.databinding.LayoutToastBuyBindingImpl::new);
    }

    /**
     * Registers one layout in both tables: add(R.layout.activity_login, "activity_login", ...)
     * stores the key "layout/activity_login_0".
     */
    private static void add(int layoutId, String name, Factory factory) {
        BINDINGS.put(layoutId, factory);
        // The _0 suffix matches the tag of the root view; no other suffix is registered.
        TAGS.put("layout/" + name + "_0", layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The factory receives the root view inflated from layoutId; an id that was never added
        // gives null.
        Factory factory = BINDINGS.get(layoutId);
        return factory != null ? factory.create(component, view) : null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Bindings over several root views are not mapped here, so this returns null for every
        // layout.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // getLayoutId("layout/activity_rank_0") returns R.layout.activity_rank, while a tag
        // without the _0 suffix, or a null tag, gives 0.
        Integer id = TAGS.get(tag);
        return id != null ? id : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 0 is the _all entry of the BR class; any other binding id has no name here and gives
        // null.
        return localId == 0 ? "_all" : null;
    }
}
