package com.prilevo.security.entity;

import java.io.Serializable;

/**
 * 字符串列表的元素类型（仅作为字段类型声明）
 */
public class StringEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
}
