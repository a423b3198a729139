package com.vellarex.yuqingsystem.pojo;

/**
 * The field names match the keys of the sample record above. Every value except checked is kept as
 * a string.
 */
public class MediaType {

    /**
     * id : 0
     * name : 网
     * type : event_source
     * index : 1
     * value : 1
     * checked : true
     */

    public String id;
    public String name;
    public String type;
    public String index;
    public String value;
    public boolean checked;
}
