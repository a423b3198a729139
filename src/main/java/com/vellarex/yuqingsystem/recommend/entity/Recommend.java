/*
 * Plain serializable holder for one recommended item: a GUID, title, link, site, post-time text
 * and a read flag, plus several fields typed as Object. The Object fields are stored and returned
 * unchanged, so any value fits and callers must cast what they read. Because it is Serializable, a
 * whole instance can be put into a Bundle or an Intent extra.
 */
package com.vellarex.yuqingsystem.recommend.entity;

import java.io.Serializable;

public class Recommend implements Serializable{

    /**
     * Typed as Object, so this field and the other Object-typed fields accept null or any type
     * without checks.
     */
    private Object content;
    private Object keyWord;
    private Object shareContent;
    private Object similarityNum;
    private String guid;
    private String title;
    private Object level;
    private String url;
    /**
     * Kept as text; nothing here parses it or checks its format.
     */
    private String tmPost;
    private Object tmWarn;
    private Object author;
    private String site;
    /**
     * A new instance starts as false until setRead is called.
     */
    private boolean read;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getLevel() {
        return level;
    }

    public void setLevel(Object level) {
        this.level = level;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTmPost() {
        return tmPost;
    }

    public void setTmPost(String tmPost) {
        this.tmPost = tmPost;
    }

    public Object getTmWarn() {
        return tmWarn;
    }

    public void setTmWarn(Object tmWarn) {
        this.tmWarn = tmWarn;
    }

    public Object getAuthor() {
        return author;
    }

    public void setAuthor(Object author) {
        this.author = author;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public Object getContent() {
        return content;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public Object getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(Object keyWord) {
        this.keyWord = keyWord;
    }

    public Object getShareContent() {
        return shareContent;
    }

    public void setShareContent(Object shareContent) {
        this.shareContent = shareContent;
    }

    public Object getSimilarityNum() {
        return similarityNum;
    }

    public void setSimilarityNum(Object similarityNum) {
        this.similarityNum = similarityNum;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
