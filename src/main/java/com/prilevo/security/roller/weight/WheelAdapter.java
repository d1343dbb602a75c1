package com.prilevo.security.roller.weight;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

	/**
	 * 获取滚轮的最大条目
	 * 
	 * @return 滚轮的最大条目
	 */
	public int getMaximumLength();
	
	/**
	 * 获取滚轮条目的上限
	 * 
	 * @return 滚轮条目的上限
	 */
	public int getItemsCount();
	
	/**
	 * 根据索引获取响应索引下的滚轮条目内容
	 * 
	 * @param index 索引值
	 * @return 滚轮条目内容
	 */
	public String getItem(int index);
}
