/*
 * Renders one store channel's modules as rows, choosing a layout by showType. List modules inflate
 * their book cards by hand into a container, the VIP banner fills itself from a membership
 * request, and the VIP reminder passes a tab click to the listener. Book cards open the detail
 * page or ask the listener to add the book to the shelf, after which addShelfSuccess marks every
 * copy of that book. Visible modules are reported at most once per round, and
 * obtainItemViewVisitReporter starts a new round.
 */
package com.obderen.business.reader.ui.store.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obderen.business.reader.R;
import com.obderen.business.reader.ui.store.BookStoreBookData;
import com.obderen.business.reader.ui.store.BookStoreMultiItemEntity;
import com.obderen.business.reader.ui.store.widget.BookAddedView;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.base.mvp.BaseView;
import com.obderen.component.common.api.bean.UserAccountBean;
import com.obderen.component.common.image.GlideImageOptions;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.rxhttp.RxHttp;
import com.obderen.component.common.rxhttp.callback.ConvertDataCallback;
import com.obderen.gungunbook.navigation.Navigator;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The modules of one store channel: book lists (showType 1, 3 and the free list 97), the VIP banner
 * (98) showing the reader's membership, and the VIP reminder (99). A book opens its detail page and
 * has an add-to-shelf button; modules are reported once per round when they come into view.
 */
public class BookStoreChannelMultiAdapter extends BaseMultiItemQuickAdapter<BookStoreMultiItemEntity, BaseViewHolder> {

    /**
     * onBookAdded hands over both the book and its button so the host can pass them back to
     * addShelfSuccess; onTabClick gets a type string, which the VIP reminder sends as "20001".
     */
    public interface OnMultiItemClickListener {
        void onBookAdded(BookStoreBookData addBook, BookAddedView clickView);

        void onTabClick(String type);
    }

    private final Fragment mFragment;
    private final String mChannelId;
    private final String mPageCode;
    /**
     * Keys of modules reported in the current round, built as showType:moduleId.
     */
    private final Set<String> mReported = new HashSet<>();
    private OnMultiItemClickListener mListener;
    /**
     * Null until the account request answers; bindVipBanner starts a request while it is null.
     */
    private UserAccountBean mVipAccount;

    public BookStoreChannelMultiAdapter(Fragment fragment, List<BookStoreMultiItemEntity> data, String channelId, String pageCode) {
        super(data);
        mFragment = fragment;
        mChannelId = channelId;
        mPageCode = pageCode;
        // Types 1, 3 and 97 share one module layout; bindBook tells them apart, showing the free
        // label only for 97.
        addItemType(1, R.layout.item_store_module);
        addItemType(3, R.layout.item_store_module);
        addItemType(97, R.layout.item_store_module);
        addItemType(98, R.layout.item_store_vip_banner);
        addItemType(99, R.layout.item_store_vip_remind);
    }

    public void setOnMultiItemClickListener(OnMultiItemClickListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, BookStoreMultiItemEntity item) {
        switch (item.showType) {
            case 98:
                bindVipBanner(helper);
                break;
            case 99:
                helper.setOnClickListener(R.id.tv_vip_remind, v -> {
                    if (mListener != null) mListener.onTabClick("20001");
                });
                break;
            // Covers showType 1, 3, 97 and any other value not handled above.
            default:
                helper.setText(R.id.tv_module_title, item.title);
                bindBooks(helper.getView(R.id.ll_module_books), item);
                break;
        }
    }

    /** itemType 0 books fill a row; itemType 1 books go two to a row. */
    private void bindBooks(LinearLayout container, BookStoreMultiItemEntity item) {
        // Rows are recycled, so cards from the previous binding are removed before the new ones
        // are added.
        container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        LinearLayout pair = null;
        for (BookStoreBookData book : item.getItemList()) {
            if (book.itemType == 1) {
                // Half-width books are paired: a new row starts when none is open or the open one
                // holds two. Example: itemTypes 1,1,1,0,1 give rows [a,b], [c], full-width d, then
                // [e], because a full-width book closes the open pair.
                if (pair == null || pair.getChildCount() == 2) {
                    pair = new LinearLayout(container.getContext());
                    container.addView(pair);
                }
                View card = inflater.inflate(R.layout.item_store_book_half, pair, false);
                // Width 0 with weight 1 gives each card of a pair an equal share of the row.
                pair.addView(card, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                bindBook(card, book, item.showType);
            } else {
                pair = null;
                View card = inflater.inflate(R.layout.item_store_book_full, container, false);
                container.addView(card);
                bindBook(card, book, item.showType);
            }
        }
    }

    private void bindBook(View card, BookStoreBookData book, int showType) {
        ((TextView) card.findViewById(R.id.tv_book_name)).setText(book.bookName);
        ((TextView) card.findViewById(R.id.tv_book_author)).setText(book.bookAuthor);
        TextView summary = card.findViewById(R.id.tv_book_summary);
        // Not every card layout has a summary or a free label, so a missing view is skipped.
        if (summary != null) summary.setText(book.bookSummary);
        TextView free = card.findViewById(R.id.tv_book_free);
        if (free != null) {
            free.setVisibility(showType == 97 ? View.VISIBLE : View.GONE);
            // countDown is read as milliseconds and shown as whole hours, at least 1: 7,200,000
            // shows 2, 5,400,000 shows 1 and 1,000 still shows 1. Zero or less shows plain free.
            // The text is set even when the label is hidden.
            free.setText(book.countDown > 0 ? "限时免费 剩" + Math.max(1, book.countDown / 3_600_000L) + "小时" : "免费");
        }
        GlideLoader.with().loadImage(card.getContext(), book.bookCover, GlideImageOptions.BOOK_COVER_OPTIONS)
                .into((ImageView) card.findViewById(R.id.iv_book_cover));
        card.setOnClickListener(v -> Navigator.getInstance().openBookDetail(v.getContext(), book.bookId, 0,
                book.bookCategoryId, book.bookName, book.bookAuthorId));
        BookAddedView added = card.findViewById(R.id.book_added);
        // Used without a null check, so every card layout must contain book_added.
        added.setAdded(book.isAddToBookshelf == 1);
        added.setOnClickListener(v -> {
            // Clicks on a book already on the shelf do nothing; setAdded(true) also disables the
            // button.
            if (mListener != null && book.isAddToBookshelf != 1) mListener.onBookAdded(book, added);
        });
    }

    public void addShelfSuccess(BookStoreBookData book, BookAddedView view) {
        for (BookStoreMultiItemEntity entity : getData()) {
            for (BookStoreBookData b : entity.getItemList()) {
                // The same book can sit in several modules, so every entry with an equal bookCode
                // is marked, and TextUtils.equals counts two null codes as equal. No row is
                // redrawn: other cards show the new state when they are next bound.
                if (TextUtils.equals(b.bookCode, book.bookCode)) b.isAddToBookshelf = 1;
            }
        }
        // The book passed in is marked as well, even if it matched nothing in the data list.
        book.isAddToBookshelf = 1;
        if (view != null) view.setAdded(true);
    }

    private void bindVipBanner(BaseViewHolder helper) {
        // With no account yet, a neutral title shows and a request starts; each bind while the
        // account is still null starts another request.
        if (mVipAccount == null) {
            helper.setText(R.id.tv_vip_title, "会员专区").setText(R.id.tv_vip_desc, "");
            refreshVipBanner();
        } else if (mVipAccount.isVip) {
            String end = TextUtils.isEmpty(mVipAccount.memberEndTime) ? "" : mVipAccount.memberEndTime;
            helper.setText(R.id.tv_vip_title, "会员畅读中").setText(R.id.tv_vip_desc, "有效期至 " + end);
        } else {
            helper.setText(R.id.tv_vip_title, "开通会员").setText(R.id.tv_vip_desc, "会员书库免费畅读");
        }
    }

    /** Reloads the reader's membership and redraws the VIP banner (the first module) with it. */
    public void refreshVipBanner() {
        // The request is tied to the fragment's lifecycle only when the fragment is a BaseView;
        // otherwise null is passed.
        RxHttp.post("api-mobile/user/account").execute(mFragment instanceof BaseView ? ((BaseView) mFragment).bindToLife() : null,
                UserAccountBean.class, new ConvertDataCallback<UserAccountBean>() {
                    @Override
                    protected void onSuccess(UserAccountBean account) {
                        // A null answer becomes an empty account, so mVipAccount is no longer null
                        // and later binds skip the request.
                        mVipAccount = account != null ? account : new UserAccountBean();
                        for (int i = 0; i < getData().size(); i++) {
                            // Every type-98 row is redrawn, each shifted by the header count to
                            // its adapter position.
                            if (getData().get(i).showType == 98) notifyItemChanged(i + getHeaderLayoutCount());
                        }
                    }

                    @Override
                    protected boolean onFail(int code, String msg) {
                        // A failure leaves mVipAccount null, so the banner's next bind requests
                        // again.
                        return true;
                    }
                });
    }

    /** Starts a new reporting round: modules in view are reported again. */
    public void obtainItemViewVisitReporter() {
        mReported.clear();
    }

    public void onItemViewVisitReporter(int first, int last) {
        // The range is clamped to the data list: first -1 and last 10 with 4 modules checks 0 to
        // 3.
        for (int i = Math.max(first, 0); i <= last && i < getData().size(); i++) {
            BookStoreMultiItemEntity item = getData().get(i);
            String key = item.showType + ":" + item.moduleId;
            // Set.add returns false for a key already seen this round, so each module is reported
            // once. Without a page code nothing is reported, yet the key is still recorded.
            if (mReported.add(key) && mPageCode != null) {
                MobReport.createSlide(mPageCode, "BOOK_STORE_MODULE")
                        .setActionValue("VISIT")
                        .addParams("channelId", mChannelId)
                        .addParams("moduleId", String.valueOf(item.moduleId))
                        .report();
            }
        }
    }
}
