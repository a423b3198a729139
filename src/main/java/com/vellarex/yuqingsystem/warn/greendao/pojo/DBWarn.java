/*
 * Holds one row of the DBWARN table as boxed fields, each null when its column is NULL; DBWarnDao
 * fills it through the all-fields constructor or the setters and reads it back through the
 * getters.
 */
package com.vellarex.yuqingsystem.warn.greendao.pojo;

/**
 * Entity mapped to table "DBWARN". 预警列表第一页的本地缓存
 */
public class DBWarn {

    /**
     * Null until inserted; DBWarnDao then sets the SQLite row id here.
     */
    private Long id;
    private String guid;
    /**
     * Level, similar and grade are boxed integers, so a missing value stays null rather than 0.
     */
    private Integer level;
    private String site;
    private String title;
    /**
     * Stored as TEXT, so sorting on it orders by string, not by time value.
     */
    private String postTime;
    private String warnTime;
    private Integer similar;
    /**
     * Stored as INTEGER 1 or 0; null stays NULL, which is distinct from false.
     */
    private Boolean read;
    private Integer grade;
    private String siteImage;

    /**
     * Lets code build an empty entity and fill it with the setters.
     */
    public DBWarn() {
    }

    /**
     * Arguments follow the column order of DBWarnDao.Properties, which readEntity relies on when
     * it passes cursor values by position.
     */
    public DBWarn(Long id, String guid, Integer level, String site, String title, String postTime, String warnTime, Integer similar, Boolean read, Integer grade, String siteImage) {
        this.id = id;
        this.guid = guid;
        this.level = level;
        this.site = site;
        this.title = title;
        this.postTime = postTime;
        this.warnTime = warnTime;
        this.similar = similar;
        this.read = read;
        this.grade = grade;
        this.siteImage = siteImage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public Integer getLevel() {
        return level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getWarnTime() {
        return warnTime;
    }

    public void setWarnTime(String warnTime) {
        this.warnTime = warnTime;
    }

    public Integer getSimilar() {
        return similar;
    }

    public void setSimilar(Integer similar) {
        this.similar = similar;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Integer getGrade() {
        return grade;
    }

    public void setGrade(Integer grade) {
        this.grade = grade;
    }

    public String getSiteImage() {
        return siteImage;
    }

    public void setSiteImage(String siteImage) {
        this.siteImage = siteImage;
    }

}
