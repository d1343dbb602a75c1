/*
 * Wraps a response as a return code, a message and a payload that can be a single object, a list
 * or both, with no rule tying the four together.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 解析标签返回的最外层resp数据
 */
public class ParsingLabelContentEntity implements Serializable {

    /**
     * 序列号
     */
    private static final long serialVersionUID = -5720936522790052624L;

    private String retCode;

    private String retMsg;

    /**
     * retDataObject and retDataList are typed as Object, so callers must cast their contents to
     * the expected class.
     */
    private Object retDataObject;

    private List<Object> retDataList;

    /**
     * Leaves every field null, so the getters return null until the setters are called.
     */
    public ParsingLabelContentEntity() {
    }

    /**
     * Stores the given references directly; the list is not copied, so later changes to it show
     * through getRetDataList.
     */
    public ParsingLabelContentEntity(String retCode, String retMsg,
                                     Object retDataObject, List<Object> retDataList) {
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.retDataObject = retDataObject;
        this.retDataList = retDataList;
    }

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }

    public Object getRetDataObject() {
        return retDataObject;
    }

    public void setRetDataObject(Object retDataObject) {
        this.retDataObject = retDataObject;
    }

    public List<Object> getRetDataList() {
        return retDataList;
    }

    public void setRetDataList(List<Object> retDataList) {
        this.retDataList = retDataList;
    }

    @Override
    public String toString() {
        // Uses each field's own toString, so a long list is printed in full and unset fields
        // appear as null.
        return "ParsingLabelContentEntity [retCode=" + retCode + ", retMsg="
                + retMsg + ", retDataObject=" + retDataObject
                + ", retDataList=" + retDataList + "]";
    }
}
