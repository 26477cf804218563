/*
 * Shows the end-of-book page: the book passed in the intent supplies the finish status and like
 * count, and the presenter's recommendation list fills a card that shows one recommended book at a
 * time. Each newly selected book triggers a chapter-list request. That result loads the first
 * chapter from the local cache or the network, and the chapter data is also written ahead into the
 * repository. mRecommendList, nowSelectPos, mNowSelectBook and chapterList hold the current
 * selection, which the click handlers and the presenter callbacks share. The activity registers
 * with EventBus in initData, unregisters in onDestroy, and finishes itself when event 217 arrives.
 */
package com.obderen.business.reader.ui.complete;

import android.view.View;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import com.obderen.business.reader.R;
import com.obderen.business.reader.databinding.ActivityReadCompleteBinding;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.base.mvp.factory.CreatePresenter;
import com.obderen.component.common.api.bean.BookBaseBean;
import com.obderen.component.common.base.BaseActivity;
import com.obderen.component.common.base.TxtBookChapterData;
import com.obderen.component.common.base.TxtChapter;
import com.obderen.component.common.db.BookInfoBean;
import com.obderen.component.common.db.BookRecordBean;
import com.obderen.component.common.db.BookRepository;
import com.obderen.component.common.image.GlideImageOptions;
import com.obderen.component.common.report.MobReport;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.common.rxbus.RxEvent;
import com.obderen.gungunbook.utils.BookInfoFormartUtil;
import com.obderen.component.readlib.utils.TxtFileUtils;
import com.orhanobut.logger.Logger;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 阅读完结推荐
 */
@CreatePresenter(ReadCompletePresenter.class)
public class ReadCompleteActivity extends BaseActivity<ReadCompletePresenter> implements ReadCompleteView {
    private ActivityReadCompleteBinding mBinding;
    private BookBaseBean mBookBase;
    private List<BookBaseBean> mRecommendList; //推荐的书籍
    /**
     * Two-step flag for the continue button: while false, a click only expands the chapter
     * preview; once true, a click opens the reader. Nothing resets it, so it stays true after the
     * user swaps books.
     */
    private boolean readNextChapter = false;

    private BookBaseBean mNowSelectBook;  //当前选中的书籍信息
    private List<TxtChapter> chapterList;
    /**
     * Index of mNowSelectBook in mRecommendList; only the swap button increments it, and it can
     * run past the end of the list.
     */
    private int nowSelectPos;  // 当前选中第几个


    @Override
    protected void setContentView() {
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_read_complete);
    }

    @Override
    protected int toolbar() {
        return R.id.toolbar;
    }

    @Override
    protected void initData() {
        initToolBar(mBinding.toolbar, true, "");
        initImmersionBar();
        setInfo();
        initListener();
        // Starts the chain bookEndRecommend → showRecommend → chapterList → showChapterList →
        // first-chapter content.
        getPresenter().bookEndRecommend();
        EventBus.getDefault().register(this); //注册
    }

    private void initListener() {
        //书架
        mBinding.shelfReadComplete.setOnClickListener(v -> {
            // This activity is itself subscribed to 217, so it finishes on receipt as well as
            // through the finish call below.
            EventBus.getDefault().post(new RxEvent(217, ""));
            EventBus.getDefault().post(new RxEvent(214, ""));
            finish();
        });

        //换一批
        mBinding.refreshShelfRecommend.setOnClickListener(v -> {
            if (mRecommendList == null) return;
            // Increments before the bounds check. With 3 books, clicks move to 1 and then 2; the
            // third click gives 3 >= 3 and only shows the toast, and later clicks keep
            // incrementing and toasting.
            nowSelectPos++;
            if (nowSelectPos >= mRecommendList.size()) {
                showToast("没有更多书籍了...");
            } else {
                mNowSelectBook = mRecommendList.get(nowSelectPos);
                setRecommendInfo();

                // Reloads chapters for the new book, which in turn refreshes the first-chapter
                // preview.
                getPresenter().chapterList(mNowSelectBook.bookCode);
            }

        });
        //继续阅读
        mBinding.continueReadComplete.setOnClickListener(v -> {
            if (readNextChapter) {
                if (mNowSelectBook == null) return;
                // Chapter index is zero-based, so 1 is the second chapter; with fewer than two
                // chapters, or none loaded yet, no record is saved here before the reader opens.
                if(chapterList!=null&& chapterList.size()>=2) {
                    //跳到第二章
                    BookRecordBean bookRecordBean = new BookRecordBean();
                    bookRecordBean.setBookId(mNowSelectBook.bookCode);
                    bookRecordBean.setPagePos(0);
                    bookRecordBean.setChapter(1);  //第二章
                    BookRepository.getInstance().saveBookRecord(bookRecordBean);
                }
                //跳到下一章
                EventBus.getDefault().post(new RxEvent(217, ""));
                RouteClient.getInstance().gotoNovel(this, mNowSelectBook, "fromBookDetail");
                MobReport.createClick("BOOK_INFO", null)
                        .setActionValue("BOOK_INFO_NEXT_CHAPTER_BUTTON")
                        .addParams("bookId", mNowSelectBook.bookCode)
                        .report();
            } else {
                readNextChapter = true;
                // First step: lifts the line limit and hides vMeng so the whole first chapter
                // shows, then relabels the button for the second step.
                mBinding.contentReadComplete.setMaxLines(1000);
                mBinding.vMeng.setVisibility(View.GONE);
                mBinding.continueReadComplete.setText("继续阅读下一章>>");

                MobReport.createClick("BOOK_INFO", null)
                        .setActionValue("BOOK_LOOK_FIRST_CHAPTER_BUTTON")
                        .report();
            }

        });
        //开始阅读
        mBinding.addShelfReadComplete.setOnClickListener(v -> {
            if (mNowSelectBook == null) return;
            // A value of 1 opens the book directly; otherwise the add request runs, and
            // showAddShelfSuccess sets the flag to 1 so the next click opens the reader.
            if (mNowSelectBook.isAddToBookshelf == 1) {
                EventBus.getDefault().post(new RxEvent(217, ""));
                RouteClient.getInstance().gotoNovel(this, mNowSelectBook, "fromBookDetail");
            } else {
                getPresenter().addBookToBookshelf(mNowSelectBook.bookCode);
            }

        });

    }

    private void setInfo() {
        if (getIntent().getSerializableExtra("reader_complete_extra_key") != null) {
            mBookBase = (BookBaseBean) getIntent().getSerializableExtra("reader_complete_extra_key");
        }
        // Only finishStatus 1 shows the finished text; any other value shows the not-yet-updated
        // message.
        if (mBookBase.finishStatus == 1) {
            mBinding.finishStatusReadComplete.setText("已完结");
        } else {
            mBinding.finishStatusReadComplete.setText("作者还没更新,敬请期待");
        }
        //喜欢数量
        mBinding.numReadComplete.setText("有" + mBookBase.bookThumbNum + "人喜欢这部小说");
    }

    @Override
    public void showRecommend(List<BookBaseBean> data) {
        // An empty list leaves the recommendation card unfilled and sends no chapter request.
        if (data.size() <= 0) return;
        mRecommendList = data;

        mNowSelectBook = data.get(0);
        nowSelectPos = 0;
        setRecommendInfo();

        getPresenter().chapterList(mNowSelectBook.bookCode);
    }

    @Override
    public void showChapterList(List<TxtChapter> data) {
        // The previous list is emptied before the new response replaces it.
        if (chapterList != null) {
            chapterList.clear();
        }
        this.chapterList = data;
        if (data != null && data.size() > 0) {
            String chapterCode = data.get(0).getChapterCode();
            getBookFistChapterContent(chapterCode);
        }

        //把章节数据提前做一份放到数据库中
        BookInfoBean mBookInfoBean = new BookInfoBean();
        mBookInfoBean.setBookName(mNowSelectBook.bookName);
        mBookInfoBean.setBookCode(mNowSelectBook.bookCode);
        mBookInfoBean.setLocal(false);
        BookRepository.getInstance().saveBookChaptersWithAsync(data, mBookInfoBean);
    }

    /**
     * Reads mNowSelectBook's fields before the null check on the label line, so it needs a
     * selected book. The button reads 开始阅读 for a book already on the shelf and 加入书架 otherwise.
     */
    public void setRecommendInfo() {
        //封面
        GlideLoader.with().loadImage(this
                , mNowSelectBook.bookCover, GlideImageOptions.BOOK_COVER_OPTIONS)
                .into(mBinding.coverReadComplete);
        //书籍名称
        mBinding.nameReadComplete.setText(mNowSelectBook.bookName);
        //简介
        mBinding.descReadComplete.setText(mNowSelectBook.bookSummary);
        //类别
        mBinding.categoryReadComplete.setText(mNowSelectBook.bookCategoryName);
        //作者
        mBinding.authorReadComplete.setText(mNowSelectBook.bookAuthor);
        //书架按钮文字
        mBinding.addShelfReadComplete.setText(mNowSelectBook != null && mNowSelectBook.isAddToBookshelf == 1 ? "开始阅读" : "加入书架");
    }

    //获取第一章内容
    private void getBookFistChapterContent(String chapterCode) {
        // Cached chapters are read from the repository and shown at once, titled from
        // chapterList.get(0); uncached ones are requested from the presenter and arrive in
        // showBookFirstChapterContent.
        boolean isCache = TxtFileUtils.isChapterCached(mNowSelectBook.bookCode, chapterCode);
        if (isCache) {
            String content = BookInfoFormartUtil.formatContent(BookRepository.getInstance().getChapterInfo(mNowSelectBook.bookCode, chapterCode));
            Logger.e("获取到的章节内容:" + content);
            mBinding.contentReadComplete.setText(content);
            mBinding.titleReadComplete.setText(chapterList.get(0).chapterName);
        } else {
            getPresenter().bookFirstChapterContent(mNowSelectBook.bookCode);
        }
        //显示继续阅读按钮
        mBinding.continueReadComplete.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBookFirstChapterContent(TxtBookChapterData txtBookChapterData) {
        Logger.e("获取到的章节内容:" + txtBookChapterData.getChapterContent());
        String content = BookInfoFormartUtil.formatContent(txtBookChapterData.getChapterContent());
        mBinding.contentReadComplete.setText(content);
        mBinding.titleReadComplete.setText(txtBookChapterData.getChapterName());
        // Formatted the same way as the displayed text, then stored under book and chapter code so
        // getChapterInfo can return it for later cached reads.
        String detailclean = BookInfoFormartUtil.formatContent(txtBookChapterData.getChapterContent());
        //存储
        BookRepository.getInstance().saveChapterInfo(txtBookChapterData.getBookCode(), txtBookChapterData.getChapterCode(), detailclean);
    }

    @Override
    public void showAddShelfSuccess() {
        showToast("加入书架成功!");
        mBinding.addShelfReadComplete.setText("开始阅读");
        if (mNowSelectBook != null) {
            mNowSelectBook.isAddToBookshelf = 1;
        }

        EventBus.getDefault().post(new RxEvent(213, ""));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further 217 event is delivered to this finished
        // activity.
        EventBus.getDefault().unregister(this);//反注册
        super.onDestroy();
    }

    /**
     * MAIN thread mode puts finish on the UI thread whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(RxEvent event) {
        if (event.getEventCode() == 217) {  //退出阅读界面 完结页同时退出
            finish();
        }

    }
}
