package com.obderen.business.reader;

/**
 * The reader module's binding property ids, as in com.obderen.gungunbook.BR: id 0 is _all, every
 * bound property.
 */
public class BR {
    public static final int _all = 0;
}
