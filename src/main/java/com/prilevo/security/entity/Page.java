package com.prilevo.security.entity;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

/**
 * 分页列表的返回值：data为{"records":[...]}，每条记录按JSONObject读取
 */
public class Page implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * Null when the data has no records key. Each record keeps its raw JSON fields.
     */
    private List<JSONObject> records;

    public List<JSONObject> getRecords() {
        return records;
    }

    public void setRecords(List<JSONObject> records) {
        this.records = records;
    }
}
