/*
 * Serializable bean holding three float counts, normalNum, interceptNum and tmpInterceptNum, with
 * plain accessors; each defaults to 0.0f and is set independently, so no sum or ordering among
 * them is kept.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

public class StInterceptCircleEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private float normalNum;
    private float interceptNum;
    private float tmpInterceptNum;

    public float getNormalNum() {
        return normalNum;
    }

    public void setNormalNum(float normalNum) {
        this.normalNum = normalNum;
    }

    public float getInterceptNum() {
        return interceptNum;
    }

    public void setInterceptNum(float interceptNum) {
        this.interceptNum = interceptNum;
    }

    public float getTmpInterceptNum() {
        return tmpInterceptNum;
    }

    public void setTmpInterceptNum(float tmpInterceptNum) {
        this.tmpInterceptNum = tmpInterceptNum;
    }
}
