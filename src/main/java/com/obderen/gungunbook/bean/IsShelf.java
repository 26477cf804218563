/*
 * Holds a shelf flag and a chapter count, false and 0 until assigned.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class IsShelf extends Base{

    public boolean isBookShelf;
    public int chapterNum;
}
