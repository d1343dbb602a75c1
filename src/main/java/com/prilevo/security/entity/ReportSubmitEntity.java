/*
 * Holds a single string, reportNum, with a getter and setter; the fixed serialVersionUID keeps its
 * serialized form readable across class changes.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 资讯举报标签提交的返回值
 */
public class ReportSubmitEntity implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 5907507351325687963L;

    private String reportNum;

    public String getReportNum() {
        return reportNum;
    }

    public void setReportNum(String reportNum) {
        this.reportNum = reportNum;
    }
}
