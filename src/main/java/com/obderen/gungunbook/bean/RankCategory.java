/*
 * Pairs a category with a rank type, both Strings.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class RankCategory extends Base {
    public String category;
    public String rankType;
}
