package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.util.ArrayList;

/** The categories of a reading taste. */
public class CategoryList extends Base {
    public ArrayList<Category> body;
}
