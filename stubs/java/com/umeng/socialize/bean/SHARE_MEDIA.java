package com.umeng.socialize.bean;

/** Stand-in for the Umeng share SDK's platform list: the platforms the app offers. */
public enum SHARE_MEDIA {
    /**
     * Only five platforms here, while the SDK's enum lists many more, such as SMS and EMAIL.
     */
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
