package com.obderen.gungunbook.ui.novel;

import android.content.Context;

import com.obderen.framework.toast.ToastBuilder;
import com.obderen.gungunbook.bean.ListResult;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.BookService;
import com.obderen.gungunbook.net.PayService;
import com.obderen.gungunbook.ui.novel.contract.ChapterBuyView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The reader's requests: the directory, the account, purchases of chapters and tiers, recharge
 * products and orders, shelf, share, reading records and tasks. Answers go to the ChapterBuyView.
 */
public class ChapterPresenter {
    private static final String PLATFORM = "android";
    private final Context context;
    private final CompositeDisposable requests = new CompositeDisposable();
    private final BookService service = ApiManager.create(BookService.class);
    private final PayService pay = ApiManager.create(PayService.class);
    private ChapterBuyView view;
    /** The chapter on screen, as its read record last told. */
    private String readingChapterId;

    public ChapterPresenter(Context context) {
        this.context = context;
    }

    public void attachView(ChapterBuyView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    /** Whether the book is on the reader's shelf, and the recharge promotion of the reader's corner. */
    public void loadCatalog(int bookId) {
        request(service.shelfStatus(bookId), shelf -> view.onShelfStatus(shelf));
        queryTask(4);
    }

    public void loadChapterList(int bookId, boolean isPay, int chapterIndex) {
        request(service.directory(bookId), list -> {
            if (list.status == 200) {
                view.onDirectoriesLoaded(list.body == null ? new ArrayList<>() : new ArrayList<>(list.body));
            }
        });
    }

    /** The account, for the purchase check of the paid chapter on screen. */
    public void loadChapter(int bookId, String chapterId) {
        request(pay.account(PLATFORM), info -> {
            if (info.status == 200) view.checkBuyChapter(info);
        });
    }

    public void loadUserInfo() {
        request(pay.account(PLATFORM), info -> {
            if (info.status == 200) view.saveUserInfo(info);
        });
    }

    /** The account after a membership was bought. */
    public void refreshVipInfo() {
        request(pay.account(PLATFORM), info -> {
            if (info.status == 200) view.onUserInfoUpdated(info);
        });
    }

    /** Download tiers from the chapter with this sort (the download dialog). */
    public void loadBuyChapters(int bookId, String sort) {
        request(service.buyOptions(bookId, sort), list -> view.onBuyChaptersLoaded(tiers(list)));
    }

    /** Purchase tiers from this chapter (the batch purchase dialog). */
    public void downloadChapter(int bookId, String chapterId) {
        request(service.buyOptionsFrom(bookId, chapterId), list -> view.showBuyChapters(tiers(list)));
    }

    /**
     * Buys count chapters from chapterId: the chapter on screen, or with auto-buy a chapter after the one on
     * screen (the last read record's), bought ahead.
     */
    public void buyChapter(int bookId, String chapterId, int count, boolean isAuto, int position) {
        boolean ahead = isAuto && !chapterId.equals(readingChapterId);
        request(service.buyChaptersFrom(bookId, chapterId, count), result -> {
            if (ahead) view.onAutoBuyNextResult(result, isAuto, count, position);
            else view.onBuyChaptersResult(result, isAuto, count, position);
        });
    }

    /** Buys a tier of the batch purchase dialog: count chapters (0 all) from the chapter with this sort. */
    public void buyChapters(int bookId, String sort, int count, boolean isAuto, int position) {
        request(service.buyChapters(bookId, sort, count), result -> view.onBuyChaptersResult(result, isAuto, count, position));
    }

    /** Buys a tier of the download dialog (count 0: all the rest). */
    public void batchBuy(int bookId, String sort, int count) {
        request(service.buyChapters(bookId, sort, count), result -> view.onBatchDownloadResult(result, count));
    }

    /** Recharge products that cover a shortfall of coins. */
    public void requestRecharge(int shortfall) {
        request(service.recommendProducts(shortfall), list -> {
            if (list.status == 200 && list.body != null) view.showRecommendProducts(new ArrayList<>(list.body));
        });
    }

    public void createAliPayOrder(String productId, String type, int bookId) {
        request(pay.aliOrder(productId, type, null, PayService.ALIPAY), order -> view.onAliPayParameter(order));
    }

    public void createWxPayOrder(String productId, String type, int bookId) {
        request(pay.weChatOrder(productId, type, null, PayService.WECHAT), order -> view.onWeChatPayParameter(order));
    }

    public void queryPayResult(String payApp, String orderId) {
        request(service.payResult(payApp, orderId), result -> view.handlePayResult(result));
    }

    public void saveReadRecord(int bookId, String chapterId, String remoteChapterId) {
        readingChapterId = chapterId;
        request(service.readRecord(bookId, chapterId), result -> view.onStatusResult(result));
    }

    public void addToShelf(int bookId, int chapterId, Object chapter) {
        request(service.addToShelf(bookId, chapterId, String.valueOf(chapter)), result -> view.onPayResult(result));
    }

    public void share(int bookId, SHARE_MEDIA platform) {
        request(service.share(bookId, platform.name()), share -> view.onShareResult(share, platform));
    }

    /** The recharge promotion: 3 the one offered on leaving, 4 the reader's corner. */
    public void queryTask(int type) {
        request(service.chargeActivity(type), bean -> {
            if (bean.status != 200 || bean.getId() == null) {
                if (type == 4) view.showAdReward(null);
            } else if (type == 3) {
                view.showChargeActivity(bean);
            } else {
                view.showAdReward(bean);
            }
        });
    }

    public void finishTask(int type) {
        request(service.taskReward(type), result -> { });
    }

    /** A new reader's place in the book (1 first chapter, 2 tenth, 3 before the first paid one, 4 cover). */
    public void reportScene(int scene, String chapterName) {
        request(service.scene(scene, chapterName), result -> { });
    }

    /** The download task's reward, and the toast that tells of it. */
    public void showDownloadPrompt(int type) {
        request(service.taskReward(type), result -> {
            if (result.status == 200) new ToastBuilder(context).setText("下载任务完成，奖励已发放").show();
        });
    }

    private static <T> ArrayList<T> tiers(ListResult<T> list) {
        return list.status == 200 && list.body != null ? new ArrayList<>(list.body) : new ArrayList<>();
    }

    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        if (view == null) return;
        requests.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (view != null) onResult.accept(result);
                }, error -> {
                    error.printStackTrace();
                    if (view != null) view.onNetError();
                }));
    }
}
