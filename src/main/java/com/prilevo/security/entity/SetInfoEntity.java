/*
 * Holds five strings, setId, setName, setMoney, setType and setDesc, each with a plain getter and
 * setter, and checks no values.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 套餐信息的返回值
 */
public class SetInfoEntity implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 5907507351325687963L;

    private String setId;

    private String setName;

    /**
     * setMoney is text, so amounts are never parsed here and any arithmetic needs a conversion by
     * the caller.
     */
    private String setMoney;

    private String setType;

    private String setDesc;

    public String getSetId() {
        return setId;
    }

    /**
     * The accessors read setSetId and so on because the field names themselves already begin with
     * set.
     */
    public void setSetId(String setId) {
        this.setId = setId;
    }

    public String getSetName() {
        return setName;
    }

    public void setSetName(String setName) {
        this.setName = setName;
    }

    public String getSetMoney() {
        return setMoney;
    }

    public void setSetMoney(String setMoney) {
        this.setMoney = setMoney;
    }

    public String getSetType() {
        return setType;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    public String getSetDesc() {
        return setDesc;
    }

    public void setSetDesc(String setDesc) {
        this.setDesc = setDesc;
    }
}
