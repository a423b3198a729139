/*
 * Gson-mapped record of one similar item; the JSON key titleLight fills title, and the other keys
 * match the field names.
 */
package com.vellarex.yuqingsystem.warn.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * 相似实体类
 */

public class Similar {

    public String guid;
    public String url;
    public long postTime;
    public long updateTime;
    @SerializedName("titleLight")
    public String title;
    public String websiteName;

}
