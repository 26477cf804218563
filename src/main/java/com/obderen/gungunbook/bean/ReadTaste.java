/*
 * Holds a reading-taste label and category names as Strings.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class ReadTaste extends Base {
    public String readTaste;
    public String categoryNames;
}
