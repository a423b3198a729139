/*
 * Maps the sn and ws keys of one dictation result JSON; each ws entry lists candidate words in cw,
 * and each w carries the text, such as 今天 in the example.
 */
package com.vellarex.yuqingsystem.search.pojo;

import java.util.List;

/**
 * 语音听写结果（json），例：
 * {"sn":1,"ls":false,"bg":0,"ed":0,"ws":[{"bg":0,"cw":[{"sc":0.0,"w":"今天"}]}]}
 */
public class Recognizer {
    private int sn;
    private List<WsEntity> ws;

    public int getSn() {
        return sn;
    }

    public List<WsEntity> getWs() {
        return ws;
    }

    public static class WsEntity {
        private List<CwEntity> cw;

        public List<CwEntity> getCw() {
            return cw;
        }

        public static class CwEntity {
            private String w;

            public String getW() {
                return w;
            }
        }
    }
}
