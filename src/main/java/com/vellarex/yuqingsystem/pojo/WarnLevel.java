/*
 * Holds an array of level numbers and a push flag; toString prints the array contents through
 * Arrays.toString, which gives "null" for a null array.
 */
package com.vellarex.yuqingsystem.pojo;

import java.util.Arrays;

public class WarnLevel {
    public Integer[] levels;
    public boolean isPush;

    @Override
    public String toString() {
        return "WarnLevel{" +
                "levels=" + Arrays.toString(levels) +
                ", isPush=" + isPush +
                '}';
    }
}
