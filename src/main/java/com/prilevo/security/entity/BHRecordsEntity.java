package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 拨号记录/联系人的一条本地记录
 */
public class BHRecordsEntity implements Serializable {

    /**
     * Serialized copies stay readable while this value is unchanged. Fields added later read back
     * as null.
     */
    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * cid is an Integer, so a record can carry no id at all.
     */
    private Integer cid;
    private String label;
    private String mobile;
    private String nickname;

    public Integer getCid() {
        return cid;
    }

    public void setCid(Integer cid) {
        this.cid = cid;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
