/*
 * Public static final int settings; PTEDE_TIME evaluates to 200 * 1000 = 200000, and as
 * compile-time constants all three are inlined into the code that uses them.
 */
package com.prilevo.security.imgyzm.util;

public class ConmentConfig {
    /**
     * 干扰点的总数量
     */
    public static final int POINT_NUM = 100;
    /**
     * 干扰线的总数量
     */
    public static final int LINE_NUM = 3;
    /**
     * 验证码过期时间
     */
    public static final int PTEDE_TIME = 200 * 1000;
}
