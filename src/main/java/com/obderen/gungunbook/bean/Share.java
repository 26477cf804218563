/*
 * Holds a share link, description, title and image as Strings.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class Share extends Base {

    public String shareUrl;
    public String desc;
    public String title;
    public String image;
}
