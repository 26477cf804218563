/*
 * One recommended book plus the display settings of its slot (button, label, subtitle, weight,
 * countdown) and list-editing state in add and addPosition. getItemType hands itemType to a
 * multi-type list adapter.
 */
package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

public class RecommendBook extends Base implements MultiItemEntity {
    public static final int TYPE_ONE = 0;
    public static final int TYPE_TWO = 1;
    public static final int TYPE_THREE = 2;

    public String bookAuthorId;
    public String bookAuthorName;
    public String bookCategoryId;
    public String bookCategoryName;
    public String bookDesc;
    public String bookName;
    public String bookStatus;
    public int bookWords;
    public String bookGrade;
    public String bookImg;
    public String bookSort;
    public int bookId;
    public int bookHeat;

    public String id;
    public String buttonName;
    public int showGrade;
    public int buttonType;
    public String showLeftLabel;
    public String subtitle;
    public int weight;
    /**
     * Defaults to 0, which equals TYPE_ONE, so an entry with no assigned type takes the first
     * layout constant.
     */
    public int itemType;
    public boolean isPay;
    public long countDown;

    public int readNum;
    public boolean add;
    public int addPosition;

    public int getItemType() {
        return itemType;
    }
}
