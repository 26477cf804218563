/*
 * Holds three word and chapter counts for a chapter purchase, all 0 until set.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class UserBuyChapter extends Base {
    public int chapterWords;// 章节收费字数
    public int disCountChapterWords;// 章节免费字数
    public int chapterNum;// 剩余购买的章节数
}
