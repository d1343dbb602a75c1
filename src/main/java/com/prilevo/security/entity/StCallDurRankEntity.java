/*
 * Serializable bean for one row of a call-duration ranking: a mobile string plus two ints, durtion
 * and topNum, read and written through plain accessors; both ints default to 0 and no range is
 * enforced.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

public class StCallDurRankEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private String mobile;
    private int durtion;
    private int topNum;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDurtion() {
        return durtion;
    }

    public void setDurtion(int durtion) {
        this.durtion = durtion;
    }

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }
}
