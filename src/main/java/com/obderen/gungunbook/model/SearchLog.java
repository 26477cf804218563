/*
 * A Realm-stored record of one search, holding only its keyword string beside the long primary
 * key.
 */
package com.obderen.gungunbook.model;

import io.realm.annotations.PrimaryKey;

/** One search and its keyword. */
public class SearchLog extends BaseLog {
    @PrimaryKey
    private long id;
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
