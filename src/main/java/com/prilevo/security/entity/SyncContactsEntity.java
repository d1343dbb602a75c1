package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 同步联系人的一条（仅作为SyncContactsParamEntity的元素类型）
 */
public class SyncContactsEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
}
