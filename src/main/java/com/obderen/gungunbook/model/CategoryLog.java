package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** Click counters of one category, one row per category and statistic minute. */
public class CategoryLog extends BaseLog {
    @PrimaryKey
    private long id;
    @RealmField("category_id")
    private String categoryId;
    @RealmField("statistic_time")
    private String statisticDate;
    private int clickCount, popularClickCount, newsClickCount, endClickCount, wordsOneClickCount, wordsTwoClickCount, wordsThreeClickCount, wordsFourClickCount, wordsFiveClickCount, wordsAllClickCount, refreshCount, pagerCount, bookCategoryClickCount;

    public int getClickCount() { return clickCount; }
    public void setClickCount(int v) { clickCount = v; }
    public int getPopularClickCount() { return popularClickCount; }
    public void setPopularClickCount(int v) { popularClickCount = v; }
    public int getNewsClickCount() { return newsClickCount; }
    public void setNewsClickCount(int v) { newsClickCount = v; }
    public int getEndClickCount() { return endClickCount; }
    public void setEndClickCount(int v) { endClickCount = v; }
    public int getWordsOneClickCount() { return wordsOneClickCount; }
    public void setWordsOneClickCount(int v) { wordsOneClickCount = v; }
    public int getWordsTwoClickCount() { return wordsTwoClickCount; }
    public void setWordsTwoClickCount(int v) { wordsTwoClickCount = v; }
    public int getWordsThreeClickCount() { return wordsThreeClickCount; }
    public void setWordsThreeClickCount(int v) { wordsThreeClickCount = v; }
    public int getWordsFourClickCount() { return wordsFourClickCount; }
    public void setWordsFourClickCount(int v) { wordsFourClickCount = v; }
    public int getWordsFiveClickCount() { return wordsFiveClickCount; }
    public void setWordsFiveClickCount(int v) { wordsFiveClickCount = v; }
    public int getWordsAllClickCount() { return wordsAllClickCount; }
    public void setWordsAllClickCount(int v) { wordsAllClickCount = v; }
    public int getRefreshCount() { return refreshCount; }
    public void setRefreshCount(int v) { refreshCount = v; }
    public int getPagerCount() { return pagerCount; }
    public void setPagerCount(int v) { pagerCount = v; }
    public int getBookCategoryClickCount() { return bookCategoryClickCount; }
    public void setBookCategoryClickCount(int v) { bookCategoryClickCount = v; }
    public String getCategoryId() { return categoryId; }
    public void setCategoryId(String v) { categoryId = v; }
    public String getStatisticDate() { return statisticDate; }
    public void setStatisticDate(String v) { statisticDate = v; }
}
