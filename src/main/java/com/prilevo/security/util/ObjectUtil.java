package com.prilevo.security.util;

import android.widget.Adapter;

import java.util.Collection;
import java.util.Map;

/**
 * 对象判空
 */
public class ObjectUtil {

    /**
     * null、空字符串、空集合/Map、无数据的Adapter、空JSON数组均视为空
     */
    public static boolean isNullOrEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            // 包括fastjson的JSONArray
            return ((Collection) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map) obj).isEmpty();
        }
        if (obj instanceof Adapter) {
            return ((Adapter) obj).getCount() == 0;
        }
        if (obj instanceof org.json.JSONArray) {
            return ((org.json.JSONArray) obj).length() == 0;
        }
        return false;
    }
}
