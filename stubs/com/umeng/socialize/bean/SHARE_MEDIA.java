// Stand-in for Umeng Share's com.umeng.socialize.bean.SHARE_MEDIA (the platforms the app shares to / signs in with).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    WEIXIN_FAVORITE
}
