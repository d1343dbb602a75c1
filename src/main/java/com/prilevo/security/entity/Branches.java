package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 机构信息（字段经DES加密）
 */
public class Branches implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * The getters return values unchanged, so both are still in encrypted form.
     */
    private String creditCode;
    private String financialCode;

    public String getCreditCode() {
        return creditCode;
    }

    public void setCreditCode(String creditCode) {
        this.creditCode = creditCode;
    }

    public String getFinancialCode() {
        return financialCode;
    }

    public void setFinancialCode(String financialCode) {
        this.financialCode = financialCode;
    }
}
