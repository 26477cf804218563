/*
 * Carries one column of free-book content: the column's display settings (type codes, counts,
 * flags, button, subtitle, countdown, images) and the list of RecommendBook entries shown under
 * it. Every member is a plain getter or setter over a private field, with no checks. Unset int
 * fields read 0 and unset references read null.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.util.List;

public class FreeBookBean extends Base {

    private int columnId;

    private String columnImage;

    private String columnName;

    private int showType;

    private int showTypeNum;

    private int showMore;

    private int showGrade;

    /**
     * Typed as Object, so any value can be stored here and callers must cast what getShowLeftLable
     * returns; RecommendBook keeps its own showLeftLabel as a String instead.
     */
    private Object showLeftLable;

    private int showReplace;

    private String buttonName;

    private int buttonType;

    private String columnSubtitle;

    /**
     * A long, unlike the int fields around it; RecommendBook and Product also carry a countDown of
     * type long.
     */
    private long countDown;

    private String bookActivityImage;

    private int isUse;

    /**
     * The three TYPE_FREE_BOOK constants take the values 0, 1 and 2. Nothing in this class reads
     * them, and the bean has no field that holds one of them.
     */
    public static final int TYPE_FREE_BOOK_TITLE = 0;

    public static final int TYPE_FREE_BOOK = 1;

    public static final int TYPE_FREE_BOOK_FOOT = 2;

    public int getColumnId() {
        return columnId;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getColumnImage() {
        return columnImage;
    }

    public void setColumnImage(String columnImage) {
        this.columnImage = columnImage;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowTypeNum() {
        return showTypeNum;
    }

    public void setShowTypeNum(int showTypeNum) {
        this.showTypeNum = showTypeNum;
    }

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public int getShowGrade() {
        return showGrade;
    }

    public void setShowGrade(int showGrade) {
        this.showGrade = showGrade;
    }

    public Object getShowLeftLable() {
        return showLeftLable;
    }

    public void setShowLeftLable(Object showLeftLable) {
        this.showLeftLable = showLeftLable;
    }

    public int getShowReplace() {
        return showReplace;
    }

    public void setShowReplace(int showReplace) {
        this.showReplace = showReplace;
    }

    public String getButtonName() {
        return buttonName;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public int getButtonType() {
        return buttonType;
    }

    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
    }

    public String getColumnSubtitle() {
        return columnSubtitle;
    }

    public void setColumnSubtitle(String columnSubtitle) {
        this.columnSubtitle = columnSubtitle;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }

    public long getCountDown() {
        return countDown;
    }

    public void setCountDown(long countDown) {
        this.countDown = countDown;
    }

    public String getBookActivityImage() {
        return bookActivityImage;
    }

    public void setBookActivityImage(String bookActivityImage) {
        this.bookActivityImage = bookActivityImage;
    }

    /**
     * Declared after the accessors but part of the same state; it stays null until setList is
     * called.
     */
    private List<RecommendBook> list;

    /**
     * Returns the stored reference itself, so a caller that adds or removes entries changes this
     * bean's list as well.
     */
    public List<RecommendBook> getList() {
        return list;
    }

    public void setList(List<RecommendBook> list) {
        this.list = list;
    }
}
