package com.prilevo.security;

/**
 * 应用配置
 */
public class MainConfigution {

    /**
     * 应用类型：0 不开放注册与充值，1 开放注册与充值（作为appType参数上送）
     */
    public static int APPTYPE = 1;
}
