package com.obderen.business.launch.ui.splash.model;

import com.obderen.framework.base.Base;

/**
 * What the launch (splash) screen shows: its image, title and the link it leads to.
 */
public class LaunchScreenData extends Base {
    private String image;
    private String title;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
