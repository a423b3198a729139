/*
 * Plain stand-in for the Umeng share SDK's SHARE_MEDIA: the share platforms, a type only.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    SINA
}
