/*
 * Carries four lists of StDateDataEntity values named data1 to data4, each with a plain getter and
 * setter, and no code linking them.
 */
package com.prilevo.security.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 通话时长周期计算分析
 */
public class StCallDurLineEntity implements Serializable {
    /**
     * 序列号
     */
    private static final long serialVersionUID = 5907507351325687963L;

    /**
     * What each numbered list holds is decided only by the code that fills it; no field is
     * initialized, so an unset list stays null.
     */
    private List<StDateDataEntity> data1;

    private List<StDateDataEntity> data2;

    private List<StDateDataEntity> data3;

    private List<StDateDataEntity> data4;

    public List<StDateDataEntity> getData1() {
        return data1;
    }

    /**
     * The setter stores the reference it is given, so a caller that edits the list afterwards
     * changes this object's data too.
     */
    public void setData1(List<StDateDataEntity> data1) {
        this.data1 = data1;
    }

    public List<StDateDataEntity> getData2() {
        return data2;
    }

    public void setData2(List<StDateDataEntity> data2) {
        this.data2 = data2;
    }

    public List<StDateDataEntity> getData3() {
        return data3;
    }

    public void setData3(List<StDateDataEntity> data3) {
        this.data3 = data3;
    }

    public List<StDateDataEntity> getData4() {
        return data4;
    }

    public void setData4(List<StDateDataEntity> data4) {
        this.data4 = data4;
    }
}
