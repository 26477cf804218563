package com.obderen.gungunbook.entity;

/** A searched keyword and when it was last searched (ms). */
public class SearchHistory {
    public String keyword;
    public long time;
}
