package com.obderen.gungunbook.ui.book;

import com.obderen.gungunbook.bean.ListResult;
import com.obderen.gungunbook.net.ApiManager;
import com.obderen.gungunbook.net.BookService;
import com.obderen.gungunbook.ui.buy.BuyChapterView;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * The book page's requests. The page loads as a chain (other books, liked books, detail), so a list
 * the server refuses arrives empty and the chain goes on; a request that does not reach the server
 * shows the failure view.
 */
public class BookPresenter {
    private final CompositeDisposable requests = new CompositeDisposable();
    private BuyChapterView view;

    public void attachView(BuyChapterView view) {
        this.view = view;
    }

    public void detachView() {
        requests.clear();
        view = null;
    }

    private static BookService service() {
        return ApiManager.create(BookService.class);
    }

    public void loadOtherBooks(String categoryId) {
        request(service().categoryBooks(categoryId), r -> view.onOtherBooksLoaded(listOf(r)), true);
    }

    public void loadLikeBooks(String categoryId) {
        request(service().likeBooks(categoryId), r -> view.onLikeBooksLoaded(listOf(r)), true);
    }

    public void loadBookDetail(int bookId, int chapterId) {
        request(service().detail(bookId, chapterId), detail -> {
            view.onBookDetailLoaded(detail);
            if (detail.status != 200 && view != null) view.onLoadFailed();
        }, true);
    }

    public void loadDirectory(int bookId, boolean isPay) {
        request(service().directory(bookId), r -> {
            if (r.status == 200) view.onDirectoriesLoaded(listOf(r));
        }, false);
    }

    /** The directory, stored before the reader opens (onDirectoriesCached). */
    public void loadDirectoryForRead(int bookId, boolean isPay) {
        request(service().directory(bookId), r -> {
            if (r.status == 200) view.onDirectoriesCached(listOf(r));
            else view.onNetError();
        }, false);
    }

    public void loadShelfStatus(int bookId) {
        request(service().shelfStatus(bookId), view::onShelfStatus, false);
    }

    public void loadUserInfo() {
        request(service().account("android"), info -> {
            if (info.status == 200) view.onUserInfo(info);
        }, false);
    }

    public void addToShelf(int bookId, int chapterId, String authorId, String img, String status, String name,
                           String author, String categoryId, String categoryName, String chapterIndex) {
        request(service().addToShelf(bookId, chapterId, chapterIndex), view::onShelfAdded, false);
    }

    public void loadShareInfo(int bookId, SHARE_MEDIA platform) {
        request(service().share(bookId, platform.name()), share -> view.onShareInfo(share, platform), false);
    }

    public void finishShareTask(int type) {
        request(service().taskReward(type), result -> { }, false);
    }

    /** The batch purchase tiers (20, 50, 100 chapters, the rest of the book) from the chapter of this sort on. */
    public void loadBuyChapters(int bookId, String sort) {
        request(service().buyOptions(bookId, sort), r -> {
            if (r.status == 200) view.onBuyChaptersLoaded(listOf(r));
            else view.onNetError();
        }, false);
    }

    /** Buys count chapters from the chapter of this sort on (0: to the end of the book). */
    public void buyChapters(int bookId, String sort, int count) {
        request(service().buyChapters(bookId, sort, count), result -> view.onDownloadResult(result, count), false);
    }

    /** Recharge products that cover a shortfall of coins. */
    public void loadRecommendProducts(int coin) {
        call(service().recommendProducts(coin), r -> {
            if (r.status == 200) view.onProductsLoaded(listOf(r));
            else view.onProductsFailed();
        }, () -> view.onProductsFailed());
    }

    public void wxPay(String productId, String type) {
        call(service().weChatOrder(productId, type, "wxPayApp"), p -> view.onWeChatParam(p), () -> view.onPayFailed());
    }

    public void aliPay(String productId, String type) {
        call(service().aliOrder(productId, type, "aliPayApp"), p -> view.onAliParam(p), () -> view.onPayFailed());
    }

    public void queryPayResult(String payApp, String orderId) {
        call(service().payResult(payApp, orderId), r -> view.onPayResult(r), () -> view.onPayFailed());
    }

    private static <T> ArrayList<T> listOf(ListResult<T> result) {
        return result.status == 200 && result.body != null ? result.body : new ArrayList<>();
    }

    /** chain: a request of the load chain, whose network failure shows the failure view. */
    private <T> void request(Observable<T> call, Consumer<T> onResult, boolean chain) {
        call(call, onResult, () -> {
            if (chain) view.onLoadFailed();
            view.onNetError();
        });
    }

    private <T> void call(Observable<T> call, Consumer<T> onResult, Runnable onFail) {
        requests.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (view != null) onResult.accept(r);
                }, e -> {
                    if (view != null) onFail.run();
                }));
    }
}
