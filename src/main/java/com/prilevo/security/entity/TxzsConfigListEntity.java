/*
 * Serializable wrapper for a list of TxzsConfigEntity under configList; the setter stores the
 * reference unchanged and the getter returns it, null until set.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

public class TxzsConfigListEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private List<TxzsConfigEntity> configList;

    public List<TxzsConfigEntity> getConfigList() {
        return configList;
    }

    public void setConfigList(List<TxzsConfigEntity> configList) {
        this.configList = configList;
    }
}
