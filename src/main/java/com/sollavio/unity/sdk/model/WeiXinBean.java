/*
 * Holds the user profile returned by the WeChat userinfo call as a Serializable value. It has
 * getters only, so it can travel in a Bundle or Intent extra.
 */
package com.sollavio.unity.sdk.model;

import java.io.Serializable;

/**
 * 微信用户信息（sns/userinfo 的返回）
 */
public class WeiXinBean implements Serializable {
    private String openid;
    private String nickname;
    /**
     * Kept as a number, not text, unlike the other profile fields.
     */
    private int sex;
    private String city;
    private String country;
    private String headimgurl;
    private String unionid;
    private String language;

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getLanguage() {
        return language;
    }
}
