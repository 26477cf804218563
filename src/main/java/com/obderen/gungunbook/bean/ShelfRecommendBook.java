/*
 * A named group with a state code and a list of ShelfRecommendList entries; the list is null until
 * assigned.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.util.ArrayList;

public class ShelfRecommendBook extends Base {

    public int state;
    public String name;
    public ArrayList<ShelfRecommendList> list;
}
