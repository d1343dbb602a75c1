package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 解析返回数据时用到的标签名：状态码、提示信息、数据各自的key，
 * flag为true表示数据是数组，false表示是单个对象
 */
public class ParsingLabelEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;

    private String retCode;

    private String retMsg;

    private String retData;

    private boolean flag;

    /**
     * Holds key names, not values. With no setters, each instance stays fixed once built.
     */
    public ParsingLabelEntity(String retCode, String retMsg, String retData, boolean flag) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.retData = retData;
        this.flag = flag;
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public String getRetData() {
        return retData;
    }

    public boolean isFlag() {
        return flag;
    }
}
