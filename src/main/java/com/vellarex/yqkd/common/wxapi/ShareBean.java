/*
 * Mutable holder read by BaseWebViewActivity.share, which skips any of the three fields that is
 * null or empty, so callers may leave some unset.
 */
package com.vellarex.yqkd.common.wxapi;

/**
 * 分享内容: withTitle 文章标题, title 分享文字, url 链接
 */
public class ShareBean {
    private String withTitle;
    private String title;
    private String url;

    public String getWithTitle() {
        return withTitle;
    }

    public void setWithTitle(String withTitle) {
        this.withTitle = withTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
