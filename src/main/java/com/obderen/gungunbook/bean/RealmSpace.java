/*
 * Holds six String settings: user, book, sts, h5, qiniu and type. Each field is public and also
 * has a getter and setter, so direct access and the accessors read and write the same value.
 */
package com.obderen.gungunbook.bean;

import com.obderen.framework.base.Base;

public class RealmSpace extends Base{

    public String user;
    public String book;
    public String sts;
    public String h5;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getBook() {
        return book;
    }

    public void setBook(String book) {
        this.book = book;
    }

    public String getSts() {
        return sts;
    }

    public void setSts(String sts) {
        this.sts = sts;
    }

    public String getH5() {
        return h5;
    }

    public void setH5(String h5) {
        this.h5 = h5;
    }

    public String getQiniu() {
        return qiniu;
    }

    public void setQiniu(String qiniu) {
        this.qiniu = qiniu;
    }

    /**
     * Declared after its accessors, like type below; where a field sits in the class has no effect
     * on its getter or setter.
     */
    public String qiniu;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String type;
}
