/*
 * Stores per-book click counters in Realm. Each row is keyed by a numeric id and carries the book
 * id and the statistic_time string as ordinary columns, on top of the user and device fields of
 * BaseLog. The counters are plain ints changed only through their setters. A caller increments one
 * by reading it, adding one and writing it back inside a write transaction.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** Click counters of one book, one row per book and statistic minute. */
public class BookLog extends BaseLog {
    /**
     * The key is id alone; bookId and statisticDate are not part of it. Finding the row for a book
     * and minute takes a query on those two fields, and distinct rows need distinct ids chosen by
     * the caller. A new object has id 0, so two objects saved without setting it share one key.
     */
    @PrimaryKey
    private long id;
    /**
     * The stored column is book_id, while the Java field keeps the name bookId.
     */
    @RealmField("book_id")
    private String bookId;
    /**
     * The stored column is statistic_time, while the Java field keeps the name statisticDate.
     */
    @RealmField("statistic_time")
    private String statisticDate;
    /**
     * Counters start at 0 and wrap past Integer.MAX_VALUE; no accessor clamps or checks them.
     */
    private int bookMallClickCount;
    private int detailAddShelfCount;
    private int commentClickCount;
    private int cloudTagClickCount;
    private int detailContinueClickCount;
    private int detailNextClickCount;
    private int mallFreeClickCount;
    private int mallShelfClickCount;
    private int detailDirectoryClickCount;
    private int endContinueClickCount;
    private int shelfReadClickCount;
    private int bannerClickCount;
    private int detailFreeClickCount;

    public int getBookMallClickCount() {
        return bookMallClickCount;
    }

    public void setBookMallClickCount(int bookMallClickCount) {
        this.bookMallClickCount = bookMallClickCount;
    }

    public int getDetailAddShelfCount() {
        return detailAddShelfCount;
    }

    public void setDetailAddShelfCount(int detailAddShelfCount) {
        this.detailAddShelfCount = detailAddShelfCount;
    }

    public int getCommentClickCount() {
        return commentClickCount;
    }

    public void setCommentClickCount(int commentClickCount) {
        this.commentClickCount = commentClickCount;
    }

    public int getCloudTagClickCount() {
        return cloudTagClickCount;
    }

    public void setCloudTagClickCount(int cloudTagClickCount) {
        this.cloudTagClickCount = cloudTagClickCount;
    }

    public int getDetailContinueClickCount() {
        return detailContinueClickCount;
    }

    public void setDetailContinueClickCount(int detailContinueClickCount) {
        this.detailContinueClickCount = detailContinueClickCount;
    }

    public int getDetailNextClickCount() {
        return detailNextClickCount;
    }

    public void setDetailNextClickCount(int detailNextClickCount) {
        this.detailNextClickCount = detailNextClickCount;
    }

    public int getMallFreeClickCount() {
        return mallFreeClickCount;
    }

    public void setMallFreeClickCount(int mallFreeClickCount) {
        this.mallFreeClickCount = mallFreeClickCount;
    }

    public int getMallShelfClickCount() {
        return mallShelfClickCount;
    }

    public void setMallShelfClickCount(int mallShelfClickCount) {
        this.mallShelfClickCount = mallShelfClickCount;
    }

    public int getDetailDirectoryClickCount() {
        return detailDirectoryClickCount;
    }

    public void setDetailDirectoryClickCount(int detailDirectoryClickCount) {
        this.detailDirectoryClickCount = detailDirectoryClickCount;
    }

    public int getEndContinueClickCount() {
        return endContinueClickCount;
    }

    public void setEndContinueClickCount(int endContinueClickCount) {
        this.endContinueClickCount = endContinueClickCount;
    }

    public int getShelfReadClickCount() {
        return shelfReadClickCount;
    }

    public void setShelfReadClickCount(int shelfReadClickCount) {
        this.shelfReadClickCount = shelfReadClickCount;
    }

    public int getBannerClickCount() {
        return bannerClickCount;
    }

    public void setBannerClickCount(int bannerClickCount) {
        this.bannerClickCount = bannerClickCount;
    }

    public int getDetailFreeClickCount() {
        return detailFreeClickCount;
    }

    public void setDetailFreeClickCount(int detailFreeClickCount) {
        this.detailFreeClickCount = detailFreeClickCount;
    }

    /**
     * Unlike the key, bookId may be changed on a managed row, which moves that row's counts to
     * another book without creating a new row.
     */
    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getStatisticDate() {
        return statisticDate;
    }

    /**
     * Changing statisticDate likewise rewrites the existing row rather than starting a new minute;
     * a new minute needs a new object with its own id.
     */
    public void setStatisticDate(String statisticDate) {
        this.statisticDate = statisticDate;
    }
}
