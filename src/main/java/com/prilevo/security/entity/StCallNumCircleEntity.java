/*
 * Serializable bean carrying two float values, connected and unConnected, through plain accessors;
 * both default to 0.0f, and nothing ties them together or keeps them non-negative.
 */
package com.prilevo.security.entity;

import java.io.Serializable;

public class StCallNumCircleEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private float connected;
    private float unConnected;

    public float getConnected() {
        return connected;
    }

    public void setConnected(float connected) {
        this.connected = connected;
    }

    public float getUnConnected() {
        return unConnected;
    }

    public void setUnConnected(float unConnected) {
        this.unConnected = unConnected;
    }
}
