package com.prilevo.security.roller.weight;

/**
 * 该接口类的实现类，可以接收到滚轮值的变化
 */
public interface OnWheelChangedListener {
    /**
     * 当滚轮值发生改变时，通知到各个监听了滚轮的监听器
     * @param wheel 改变后的滚轮对象，不包括改变前的
     * @param oldValue 滚轮变化前的值，是一个下标值
     * @param newValue 滚轮变化后的值，是一个下标值
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
