package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

/** A book of the starter gift; check is whether the reader keeps it chosen. */
public class Gif extends Base {
    public int bookId;
    public String bookName;
    public String bookAuthorName;
    public String bookImg;
    public String bookDesc;
    public boolean check;
}
