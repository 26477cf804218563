package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** Click counters of one book, one row per book and statistic minute. */
public class BookLog extends BaseLog {
    @PrimaryKey
    private long id;
    @RealmField("book_id")
    private String bookId;
    @RealmField("statistic_time")
    private String statisticDate;
    private int bookMallClickCount, detailAddShelfCount, commentClickCount, cloudTagClickCount, detailContinueClickCount, detailNextClickCount, mallFreeClickCount, mallShelfClickCount, detailDirectoryClickCount, endContinueClickCount, shelfReadClickCount, bannerClickCount, detailFreeClickCount;

    public int getBookMallClickCount() { return bookMallClickCount; }
    public void setBookMallClickCount(int v) { bookMallClickCount = v; }
    public int getDetailAddShelfCount() { return detailAddShelfCount; }
    public void setDetailAddShelfCount(int v) { detailAddShelfCount = v; }
    public int getCommentClickCount() { return commentClickCount; }
    public void setCommentClickCount(int v) { commentClickCount = v; }
    public int getCloudTagClickCount() { return cloudTagClickCount; }
    public void setCloudTagClickCount(int v) { cloudTagClickCount = v; }
    public int getDetailContinueClickCount() { return detailContinueClickCount; }
    public void setDetailContinueClickCount(int v) { detailContinueClickCount = v; }
    public int getDetailNextClickCount() { return detailNextClickCount; }
    public void setDetailNextClickCount(int v) { detailNextClickCount = v; }
    public int getMallFreeClickCount() { return mallFreeClickCount; }
    public void setMallFreeClickCount(int v) { mallFreeClickCount = v; }
    public int getMallShelfClickCount() { return mallShelfClickCount; }
    public void setMallShelfClickCount(int v) { mallShelfClickCount = v; }
    public int getDetailDirectoryClickCount() { return detailDirectoryClickCount; }
    public void setDetailDirectoryClickCount(int v) { detailDirectoryClickCount = v; }
    public int getEndContinueClickCount() { return endContinueClickCount; }
    public void setEndContinueClickCount(int v) { endContinueClickCount = v; }
    public int getShelfReadClickCount() { return shelfReadClickCount; }
    public void setShelfReadClickCount(int v) { shelfReadClickCount = v; }
    public int getBannerClickCount() { return bannerClickCount; }
    public void setBannerClickCount(int v) { bannerClickCount = v; }
    public int getDetailFreeClickCount() { return detailFreeClickCount; }
    public void setDetailFreeClickCount(int v) { detailFreeClickCount = v; }
    public String getBookId() { return bookId; }
    public void setBookId(String v) { bookId = v; }
    public String getStatisticDate() { return statisticDate; }
    public void setStatisticDate(String v) { statisticDate = v; }
}
