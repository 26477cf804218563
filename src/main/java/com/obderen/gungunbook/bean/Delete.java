package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/**
 * Whether the server asks the app to clear its cached chapter data.
 */
public class Delete extends Base {
    public boolean isDelete;
}
