package com.obderen.gungunbook.bean.third;

/**
 * The profile the QQ sign-in hands over (Umeng's map, read by name).
 */
public class QQLogin {
    public String openid;
    public String unionid;
    public String profile_image_url;
    public String screen_name;
    public String gender;
    public String city;
}
