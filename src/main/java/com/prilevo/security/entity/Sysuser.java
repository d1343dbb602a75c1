package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 用户信息（字段经DES加密）
 */
public class Sysuser implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String phone;
    private String email;
    private String realName;
    private String idCard;
    private String creditCode;
    private String bcreditCode;
    private String financialCode;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getBcreditCode() {
        return bcreditCode;
    }

    public void setBcreditCode(String bcreditCode) {
        this.bcreditCode = bcreditCode;
    }

    public String getFinancialCode() {
        return financialCode;
    }

    public void setFinancialCode(String financialCode) {
        this.financialCode = financialCode;
    }
}
