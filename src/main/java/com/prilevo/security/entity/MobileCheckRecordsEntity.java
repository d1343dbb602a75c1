/*
 * Carries four strings, cId, mobile, forbId and createTime, through plain accessors; createTime is
 * text, so any date handling happens in the caller.
 */
package com.prilevo.security.entity;

/**
 * 查询高风险记录和黑名单记录返回的数据
 */
public class MobileCheckRecordsEntity {

    private String cId;

    private String mobile;

    private String forbId;

    private String createTime;

    /**
     * The accessor is getcId with a lowercase c, following the field name cId rather than the
     * getCId form.
     */
    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getForbId() {
        return forbId;
    }

    public void setForbId(String forbId) {
        this.forbId = forbId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
