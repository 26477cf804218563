/*
 * One category of a reading taste: its id, its name and a selection flag.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class Category extends Base {
    public String categoryId;
    public String categoryName;
    public boolean isSelect;
}
