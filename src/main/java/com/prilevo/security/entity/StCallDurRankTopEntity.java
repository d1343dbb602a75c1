/*
 * Serializable wrapper around a list of StCallDurRankEntity rows; the setter stores the given
 * reference as is and the getter returns it, null until set.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

public class StCallDurRankTopEntity implements Serializable {

    private static final long serialVersionUID = 5907507351325687963L;
    private List<StCallDurRankEntity> tops;

    public List<StCallDurRankEntity> getTops() {
        return tops;
    }

    public void setTops(List<StCallDurRankEntity> tops) {
        this.tops = tops;
    }
}
