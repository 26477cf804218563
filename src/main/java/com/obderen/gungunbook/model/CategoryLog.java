/*
 * A Realm-stored row of per-category click counters, keyed by a long id, with the category and a
 * statistic-time string stored under snake_case column names. Each counter is a plain int with a
 * getter and setter pair. Nothing here increments, sums or checks the counters, so callers do the
 * counting and write the new totals back.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmField;

/** Click counters of one category, one row per category and statistic minute. */
public class CategoryLog extends BaseLog {
    /**
     * Realm primary key. Two rows can't share an id, so inserting an id that is already stored
     * fails, while an insert-or-update replaces that row.
     */
    @PrimaryKey
    private long id;
    @RealmField("category_id")
    private String categoryId;
    /**
     * Stored as text, not as a number or date, under the column statistic_time. The field and its
     * accessors call the same value a date.
     */
    @RealmField("statistic_time")
    private String statisticDate;
    /**
     * Each counter is 0 in a new object, and the setters store any int, negative included,
     * unchecked.
     */
    private int clickCount;
    private int popularClickCount;
    private int newsClickCount;
    private int endClickCount;
    /**
     * The five words counters and wordsAllClickCount are separate columns, and nothing here
     * derives wordsAll from the other five.
     */
    private int wordsOneClickCount;
    private int wordsTwoClickCount;
    private int wordsThreeClickCount;
    private int wordsFourClickCount;
    private int wordsFiveClickCount;
    private int wordsAllClickCount;
    private int refreshCount;
    private int pagerCount;
    private int bookCategoryClickCount;

    public int getClickCount() {
        return clickCount;
    }

    /**
     * Replaces the stored total rather than adding to it. An increment is getClickCount plus one
     * written back, e.g. 4 read gives 5 stored.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getPopularClickCount() {
        return popularClickCount;
    }

    public void setPopularClickCount(int popularClickCount) {
        this.popularClickCount = popularClickCount;
    }

    public int getNewsClickCount() {
        return newsClickCount;
    }

    public void setNewsClickCount(int newsClickCount) {
        this.newsClickCount = newsClickCount;
    }

    public int getEndClickCount() {
        return endClickCount;
    }

    public void setEndClickCount(int endClickCount) {
        this.endClickCount = endClickCount;
    }

    public int getWordsOneClickCount() {
        return wordsOneClickCount;
    }

    public void setWordsOneClickCount(int wordsOneClickCount) {
        this.wordsOneClickCount = wordsOneClickCount;
    }

    public int getWordsTwoClickCount() {
        return wordsTwoClickCount;
    }

    public void setWordsTwoClickCount(int wordsTwoClickCount) {
        this.wordsTwoClickCount = wordsTwoClickCount;
    }

    public int getWordsThreeClickCount() {
        return wordsThreeClickCount;
    }

    public void setWordsThreeClickCount(int wordsThreeClickCount) {
        this.wordsThreeClickCount = wordsThreeClickCount;
    }

    public int getWordsFourClickCount() {
        return wordsFourClickCount;
    }

    public void setWordsFourClickCount(int wordsFourClickCount) {
        this.wordsFourClickCount = wordsFourClickCount;
    }

    public int getWordsFiveClickCount() {
        return wordsFiveClickCount;
    }

    public void setWordsFiveClickCount(int wordsFiveClickCount) {
        this.wordsFiveClickCount = wordsFiveClickCount;
    }

    public int getWordsAllClickCount() {
        return wordsAllClickCount;
    }

    public void setWordsAllClickCount(int wordsAllClickCount) {
        this.wordsAllClickCount = wordsAllClickCount;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }

    public int getPagerCount() {
        return pagerCount;
    }

    public void setPagerCount(int pagerCount) {
        this.pagerCount = pagerCount;
    }

    public int getBookCategoryClickCount() {
        return bookCategoryClickCount;
    }

    public void setBookCategoryClickCount(int bookCategoryClickCount) {
        this.bookCategoryClickCount = bookCategoryClickCount;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStatisticDate() {
        return statisticDate;
    }

    public void setStatisticDate(String statisticDate) {
        this.statisticDate = statisticDate;
    }
}
