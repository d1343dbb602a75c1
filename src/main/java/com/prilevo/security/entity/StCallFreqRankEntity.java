/*
 * Serializable bean for one row of a call-frequency ranking: a mobile string plus two ints,
 * freqNum and topNum, exposed through plain accessors; both ints default to 0 and nothing checks
 * their range.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

public class StCallFreqRankEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private String mobile;
    private int freqNum;
    private int topNum;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getFreqNum() {
        return freqNum;
    }

    public void setFreqNum(int freqNum) {
        this.freqNum = freqNum;
    }

    public int getTopNum() {
        return topNum;
    }

    public void setTopNum(int topNum) {
        this.topNum = topNum;
    }
}
