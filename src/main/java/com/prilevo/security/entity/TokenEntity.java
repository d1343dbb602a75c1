package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 登录/注册返回的token
 */
public class TokenEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String token;
    private String mobile;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
