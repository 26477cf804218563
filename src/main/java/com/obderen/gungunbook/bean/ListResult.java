package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.util.ArrayList;

/**
 * An answer whose body is a list (ApiManager puts a non-object body under "body").
 */
public class ListResult<T> extends Base {
    public ArrayList<T> body;
}
