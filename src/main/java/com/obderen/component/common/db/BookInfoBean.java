package com.obderen.component.common.db;

/**
 * A book whose directory is kept on the device; local: read from a file of the device, not the store.
 */
public class BookInfoBean {
    public String bookCode;
    public String bookName;
    public boolean local;

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public void setBookName(String bookName) {
        this.bookName = bookName;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }
}
