/*
 * Serializable parameter object wrapping one list of SyncContactsEntity; the setter keeps the
 * passed reference and the getter returns it, null until set.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

public class SyncContactsParamEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private List<SyncContactsEntity> contacts;

    public List<SyncContactsEntity> getContacts() {
        return contacts;
    }

    public void setContacts(List<SyncContactsEntity> contacts) {
        this.contacts = contacts;
    }
}
