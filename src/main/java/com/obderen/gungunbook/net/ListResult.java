package com.obderen.gungunbook.net;

import com.obderen.framework.base.Base;

import java.util.ArrayList;

/** An answer whose body is a list: status and message, the list under "body". */
public class ListResult<T> extends Base {
    public ArrayList<T> body;

    /** The list, empty when the server sent none. */
    public ArrayList<T> list() {
        return body != null ? body : new ArrayList<>();
    }
}
