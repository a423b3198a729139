/*
 * Read-only article record except for the read flag, which is set locally. Implementing
 * Serializable lets a whole list travel in an Intent; every field is a String or boolean, so all
 * of it serializes. No serialVersionUID is declared, so the runtime derives one from the class
 * shape.
 */
package com.vellarex.yuqingsystem.report.entity;

import java.io.Serializable;

/**
 * 专题文章，Gson 解析自 dataList，整个列表作为 Serializable 传给详情页
 */
public class Report implements Serializable {

    private String guid;
    private String title;
    private String url;
    private String tmPost;
    private String site;
    private String shareContent;
    /**
     * 本地已读标记
     */
    private boolean read;

    public String getGuid() {
        return guid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTmPost() {
        return tmPost;
    }

    public String getSite() {
        return site;
    }

    public String getShareContent() {
        return shareContent;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
