package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 客户备注列表的一条
 */
public class CustomerInfoShowRemarksEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * createTime is kept as the text received and is not parsed into a date here.
     */
    private String createTime;
    private String remark;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
