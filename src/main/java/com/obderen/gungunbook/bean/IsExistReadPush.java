/*
 * Wraps a single flag, false until set, for whether a reading push exists.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class IsExistReadPush extends Base{
    public boolean isExistReadPush;
}
