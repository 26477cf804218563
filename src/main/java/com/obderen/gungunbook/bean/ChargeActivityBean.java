/*
 * Holds a recharge promotion in five private fields behind getter and setter pairs. The setters do
 * no checking, so any value, null included, is stored as given. It implements Serializable, so the
 * object can be passed whole in an Intent extra.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

import java.io.Serializable;

/**
 * A recharge promotion offered in the reader: its page, picture and amount (in cents).
 */
public class ChargeActivityBean extends Base implements Serializable {
    private String id;
    private String title;
    private String image;
    private String activityUrl;
    /**
     * A double in cents, so 1250.0 stands for 12.50.
     */
    private double money;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }
}
