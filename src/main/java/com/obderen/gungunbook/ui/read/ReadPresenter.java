package com.obderen.gungunbook.ui.read;

import android.app.Activity;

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
 * ReadUI's requests (net.BookService): the book's directory, the chapter being read, the shelf
 * (whether the book is on it, adding it) and the share page. Answers go to the screen on the main
 * thread; a request that fails is dropped (the screen keeps what it has).
 */
public class ReadPresenter {
    private final Activity activity;
    private final CompositeDisposable requests = new CompositeDisposable();
    private BuyChapterView view;

    public ReadPresenter(Activity activity) {
        this.activity = activity;
    }

    public void attachView(BuyChapterView view) {
        this.view = view;
    }

    private <T> void request(Observable<T> call, Consumer<T> onResult) {
        requests.add(call.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    if (view != null && !activity.isFinishing()) onResult.accept(r);
                }, Throwable::printStackTrace));
    }

    private static BookService service() {
        return ApiManager.create(BookService.class);
    }

    /** The book's directory from the server (the screen asks when its copy is 72 minutes old); chapterId -1: the whole book. */
    public void refreshIfStale(int bookId, int chapterId) {
        request(service().directory(bookId), r -> {
            if (r.status == 200) view.onDirectoriesLoaded(r.body != null ? r.body : new ArrayList<>());
        });
    }

    /** Records the chapter being read (the shelf then shows it); the book's other fields go with the shelf entry. */
    public void reportChapter(int bookId, String chapterId, String authorId, String img, String status, String name,
                              String author, String categoryId, String categoryName, String words) {
        request(service().readRecord(bookId, chapterId), view::onStatusResult);
    }

    public void addToShelf(int bookId, int chapterId, String authorId, String img, String status, String name,
                           String author, String categoryId, String categoryName, String words) {
        request(service().addToShelf(bookId, chapterId, ""), view::onShelfAdded);
    }

    public void shareBook(int bookId, SHARE_MEDIA platform) {
        request(service().share(bookId, platform.name()), share -> view.onShareInfo(share, platform));
    }

    /** Whether the book is on the shelf: leaving asks to add it when it is not. */
    public void onResume(int bookId) {
        request(service().shelfStatus(bookId), view::onShelfStatus);
    }

    public void release() {
        requests.clear();
        view = null;
    }
}
