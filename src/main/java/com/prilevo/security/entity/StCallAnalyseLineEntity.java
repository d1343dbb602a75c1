/*
 * Groups three series of StDateDataEntity values, callNums, answerNums and minutes, each a
 * separate list with its own getter and setter.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 优化sim卡次日分析
 */
public class StCallAnalyseLineEntity implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * The three lists are independent; nothing here requires them to have the same length or
     * order, and each stays null until set.
     */
    private List<StDateDataEntity> callNums;

    private List<StDateDataEntity> answerNums;

    private List<StDateDataEntity> minutes;

    public List<StDateDataEntity> getCallNums() {
        return callNums;
    }

    /**
     * The setter keeps the caller's list reference, so later edits to that list are visible
     * through this object.
     */
    public void setCallNums(List<StDateDataEntity> callNums) {
        this.callNums = callNums;
    }

    public List<StDateDataEntity> getAnswerNums() {
        return answerNums;
    }

    public void setAnswerNums(List<StDateDataEntity> answerNums) {
        this.answerNums = answerNums;
    }

    public List<StDateDataEntity> getMinutes() {
        return minutes;
    }

    public void setMinutes(List<StDateDataEntity> minutes) {
        this.minutes = minutes;
    }
}
