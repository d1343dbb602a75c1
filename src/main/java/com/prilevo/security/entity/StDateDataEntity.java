package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 统计折线图的一个点
 */
public class StDateDataEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String date;
    /**
     * num is kept as text, so it has to be converted before it can go into a chart's Float values.
     */
    private String num;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
