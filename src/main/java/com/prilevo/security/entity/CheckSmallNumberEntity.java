/*
 * Carries three strings, mobile, forbId and telX, through plain getters and setters; it is
 * Serializable but declares no serialVersionUID, so Java computes the id from the class shape.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 查询疑似小号返回的数据
 */
public class CheckSmallNumberEntity implements Serializable {

    private String mobile;

    private String forbId;

    private String telX;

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

    public String getTelX() {
        return telX;
    }

    public void setTelX(String telX) {
        this.telX = telX;
    }
}
