/*
 * Process-wide singleton holding one BookBaseBean, so one part of the app can store a book and
 * another can read it. Each add replaces the previous value, and clear sets it back to null.
 */
package com.obderen.component.common.utils;

import com.obderen.component.common.api.bean.BookBaseBean;

/**
 * 共享书籍数据管理类
 */
public class ShareBookDataManager {

    private static volatile ShareBookDataManager sInstance;
    private BookBaseBean mBookData;

    private ShareBookDataManager() {
    }

    /**
     * The whole body is synchronized on the class, so concurrent first calls create only one
     * instance.
     */
    public static ShareBookDataManager getAppInstance() {
        synchronized (ShareBookDataManager.class) {
            if (sInstance == null) {
                synchronized (ShareBookDataManager.class) {
                    if (sInstance == null) {
                        sInstance = new ShareBookDataManager();
                    }
                }
            }
            return sInstance;
        }
    }

    /**
     * 添加共享书籍数据
     *
     * @param bookBaseBean
     */
    public void addShareBookData(BookBaseBean bookBaseBean) {
        mBookData = bookBaseBean;
    }

    /**
     * 获取共享书籍数据
     */
    public BookBaseBean getShareBookData() {
        // Returns null before any add or after clear.
        return mBookData;
    }

    /**
     * 清除共享书籍的数据
     */
    public void clearShareBoodData() {
        mBookData = null;
    }

}
