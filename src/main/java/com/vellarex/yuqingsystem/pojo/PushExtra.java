/*
 * Holds a type string and a guid string, with no behaviour.
 */
package com.vellarex.yuqingsystem.pojo;

public class PushExtra {
	public String type;
	public String guid;
}
