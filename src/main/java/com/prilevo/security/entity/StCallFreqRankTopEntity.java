/*
 * Serializable wrapper around a list of StCallFreqRankEntity rows; the setter keeps the given list
 * reference and the getter returns it, null until set.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

public class StCallFreqRankTopEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private List<StCallFreqRankEntity> tops;

    public List<StCallFreqRankEntity> getTops() {
        return tops;
    }

    public void setTops(List<StCallFreqRankEntity> tops) {
        this.tops = tops;
    }
}
