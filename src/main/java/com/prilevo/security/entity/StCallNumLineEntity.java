/*
 * Serializable holder for three separate lists of StDateDataEntity, total, connected and
 * unConnected, each set and read on its own. Nothing checks that the lists agree in length or
 * order, and each stays null until its setter is called.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

public class StCallNumLineEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private List<StDateDataEntity> total;
    private List<StDateDataEntity> connected;
    private List<StDateDataEntity> unConnected;

    public List<StDateDataEntity> getTotal() {
        return total;
    }

    public void setTotal(List<StDateDataEntity> total) {
        this.total = total;
    }

    public List<StDateDataEntity> getConnected() {
        return connected;
    }

    public void setConnected(List<StDateDataEntity> connected) {
        this.connected = connected;
    }

    public List<StDateDataEntity> getUnConnected() {
        return unConnected;
    }

    public void setUnConnected(List<StDateDataEntity> unConnected) {
        this.unConnected = unConnected;
    }
}
