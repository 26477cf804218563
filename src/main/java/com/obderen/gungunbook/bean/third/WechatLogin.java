package com.obderen.gungunbook.bean.third;

/**
 * The profile the Wechat sign-in hands over (Umeng's map, read by name).
 */
public class WechatLogin {
    public String openid;
    public String unionid;
    public String profile_image_url;
    public String screen_name;
    public String gender;
    public String city;
}
