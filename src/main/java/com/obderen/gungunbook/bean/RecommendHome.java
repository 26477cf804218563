/*
 * One section of a recommendation home list: the column settings, its books and a banner list for
 * banner sections. getItemType returns itemType to a multi-type list adapter, and the RECOMMEND_
 * constants numbered 0 to 11 are the values meant for that field.
 */
package com.obderen.gungunbook.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

import java.util.ArrayList;

public class RecommendHome extends Base implements MultiItemEntity {

    public static final int RECOMMEND_BANNER = 0;// banner
    public static final int RECOMMEND_L = 1;// L型
    public static final int RECOMMEND_TASTE = 2;// 品味
    public static final int RECOMMEND_NORMAL = 3;// 一般型
    public static final int RECOMMEND_ZONE = 4;// 专区
    public static final int RECOMMEND_GRID = 5;// 宫格
    public static final int RECOMMEND_TAB = 6;// tab标题
    public static final int RECOMMEND_FLOW = 7;// 标题+1书流
    public static final int RECOMMEND_CHOICE = 8;// 精选
    public static final int RECOMMEND_TOP5 = 9;// TOP5
    public static final int RECOMMEND_VIP_BANNER = 10;// VIP BANNER
    public static final int RECOMMEND_VIP_AD = 11;// VIP 图标广告

    public String columnId;
    public String columnImg;
    public int showMore;
    public int showReplace;
    /**
     * The codes listed for showType, 1 to 10, carry the same numbers as RECOMMEND_L to
     * RECOMMEND_VIP_BANNER. Even so, showType and itemType are separate fields, and nothing here
     * copies one into the other.
     */
    public int showType;// 显示样式(1:L型,2:品味,3:一般型,4:专区,5:宫格,6:tab标题,7:标题+1书流,8:精选,9:TOP5,10:VIP BANNER)
    public String columnName;
    public String columnSubtitle;

    /**
     * Both lists are null until assigned.
     */
    public ArrayList<RecommendBook> list;
    public ArrayList<Banner> bannerList;
    public int itemType;

    public int getItemType() {
        return itemType;
    }
}
