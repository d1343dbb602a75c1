package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 举报/屏蔽类型的一项：key为类型编码，value为显示文字，check为是否选中
 */
public class ReportTypeEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String key;

    private String value;

    /**
     * Public and mutable so a list can toggle selection in place, while key and value stay fixed.
     */
    public boolean check;

    public ReportTypeEntity(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
