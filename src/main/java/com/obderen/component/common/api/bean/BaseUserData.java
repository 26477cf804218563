/*
 * Serializable holder for a user's profile: every field is a public String except the list of
 * account bindings, and the getters return the fields as stored. setCreateTime is the only setter;
 * other fields are written directly.
 */
package com.obderen.component.common.api.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class BaseUserData implements Serializable {
    public String id;
    public String userId;

    /**
     * Held as a String, not a boolean, and the method isAddDefaultBookshelf() returns this raw
     * value unchanged.
     */
    public String isAddDefaultBookshelf;
    //阅读偏好
    public String readTasteType;

    public String avatar;
    public String nickname;
    public String loginId;
    public String phone;
    public String sexType;

    public String signature;
    public String createTime;

    /**
     * Each BindData entry pairs a registration type with its registration number.
     */
    public ArrayList<BindData> userBindList;

    public static class BindData {
        public String registerType;
        public String registerNo;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSexType() {
        return sexType;
    }

    public String getReadTasteType() {
        return readTasteType;
    }

    public String getSignature() {
        return signature;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getPhone() {
        return phone;
    }

    public String isAddDefaultBookshelf() {
        return isAddDefaultBookshelf;
    }

    /**
     * Returns the same list object this instance holds, so changes made through it change this
     * object; it is null when no bindings were set.
     */
    public ArrayList<BindData> getBindList() {
        return userBindList;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
