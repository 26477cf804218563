/*
 * One shelf entry: book details, reading progress, update counts, flags and an optional feed ad.
 * getItemType returns itemType so a multi-type adapter can choose among the TYPE_ layouts.
 */
package com.obderen.gungunbook.bean;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obderen.framework.base.Base;

public class Shelf extends Base implements MultiItemEntity {

    /**
     * Values run from 0 to 12 with 6 unused. An entry whose itemType is never set reports 0, which
     * is TYPE_READ_NULL.
     */
    public static final int TYPE_READ_NULL = 0; // 空白
    public static final int TYPE_NORMAL = 1; // 正常
    public static final int TYPE_READ = 2; // 阅读中
    public static final int TYPE_ADD = 3; // 添加书籍
    public static final int TYPE_RECOMMEND = 4; // 推荐
    public static final int TYPE_TASK = 5;
    public static final int TYPE_NORMAL_LIST = 7; // 列表正常
    public static final int TYPE_ADD_LIST = 8; // 列表添加书籍
    public static final int TYPE_RECOMMEND_LIST = 9; // 列表推荐
    public static final int TYPE_READ_AD = 10; // 阅读中广告
    public static final int TYPE_REOMMEND_BOOK_GRID = 11; // 推荐
    public static final int TYPE_RECOMMEND_BOOK_LIST = 12; // 推荐

    public int itemType;
    public int bookId;
    public String bookName;
    public String bookImg;
    public int bookStatus;

    public int bookChapterId;
    public int currentReadChapterSort;
    public int bookChapterCount; // 总共章节数

    public int updateChapterNum;//更新章节数
    public int isMember;

    public boolean isRead;
    public boolean isPay;
    /**
     * 作者
     */
    public String bookAuthor;
    public String bookAuthorId;
    public String bookDesc;

    /**
     * 分类
     */
    public int bookCategoryId;
    public String bookCategoryName;

    /**
     * 广告
     */
    public TTFeedAd ad;
    public String lasterTime;

    /**
     * 是否是删除状态
     */
    public boolean delete;

    @Override
    public int getItemType() {
        return itemType;
    }
}
