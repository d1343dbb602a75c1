/*
 * Declares a get/set pair for an int array and a no-argument invaliChenkNum operation.
 */
package com.prilevo.security.imgyzm.util;

public interface CheckAction {

    public int[] getCheckNum();

    public void setCheckNum(int[] checkNum);

    public void invaliChenkNum();
}
