/*
 * Holds a single public integer constant, _all, equal to zero.
 */
package com.obderen.gungunbook;

public class BR {
    public static final int _all = 0;
}
