/*
 * Declares no members of its own; it carries only what it inherits from Base.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class UserReadStatistics extends Base {
}
