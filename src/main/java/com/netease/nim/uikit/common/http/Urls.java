/*
 * Exposes the base server address, taken directly from UrlUtils.HTTP_DOMAIN.
 */
package com.netease.nim.uikit.common.http;

import cn.jalrilix.android.util.UrlUtils;

/**
 * 聊天卡片（BP、交换联系方式）请求的服务器地址
 */
public class Urls {

    public static final String HTTPS_BASE_URL = UrlUtils.HTTP_DOMAIN;
}
