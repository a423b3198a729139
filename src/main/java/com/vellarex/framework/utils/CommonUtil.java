package com.vellarex.framework.utils;

import java.util.Map;

public class CommonUtil {

    /**
     * 按 map 的顺序把每个值作为路径追加到 url 后, 如 appendParams(".../detail", {guid:"abc"}) 得到 ".../detail/abc"
     */
    public static String appendParams(String url, Map<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (String value : params.values()) {
            sb.append("/").append(value);
        }
        return sb.toString();
    }
}
