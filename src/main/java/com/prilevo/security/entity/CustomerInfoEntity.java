package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 客户详情的返回值
 */
public class CustomerInfoEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String mobile;
    private String name;
    private String checkTime;
    /**
     * label and isLinkman are primitives, so a missing value reads as 0, not null. checkTime stays
     * as text.
     */
    private int label;
    private int isLinkman;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckTime() {
        return checkTime;
    }

    public void setCheckTime(String checkTime) {
        this.checkTime = checkTime;
    }

    public int getLabel() {
        return label;
    }

    public void setLabel(int label) {
        this.label = label;
    }

    public int getIsLinkman() {
        return isLinkman;
    }

    public void setIsLinkman(int isLinkman) {
        this.isLinkman = isLinkman;
    }
}
