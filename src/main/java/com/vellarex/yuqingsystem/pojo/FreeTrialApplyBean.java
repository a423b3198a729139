/*
 * Plain holder for the four fields of a free trial application.
 */
package com.vellarex.yuqingsystem.pojo;

public class FreeTrialApplyBean {
    public String userName;
    public String company;
    public String phone;
    public String message;
}
