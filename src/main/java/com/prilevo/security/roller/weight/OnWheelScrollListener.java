package com.prilevo.security.roller.weight;

/**
 * 该接口类的实现类，可以接收到滚轮滑动的状态
 */
public interface OnWheelScrollListener {
	/**
     * 当滚轮滑动开始时，通知到各个监听了滚轮的监听器
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * 当滚轮滑动结束时，通知到各个监听了滚轮的监听器
     */
    void onScrollingFinished(WheelView wheel);
}
