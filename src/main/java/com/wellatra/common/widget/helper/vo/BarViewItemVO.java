/*
 * Serializable value object for one item of a "more" pop-up bar: a type code, a display name, a
 * message count, a current-page flag and a list of TabViewItemVO tabs, each exposed through plain
 * getters and setters.
 */
package com.wellatra.common.widget.helper.vo;

import com.wellatra.common.utils.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 更多弹层视图BarViewItemVO
 */
public class BarViewItemVO  implements Serializable {

	private int barViewItemType;
	/**
	 * Set and returned as the same list reference, with no copy and no null check, so changes made
	 * by a caller through either side are shared.
	 */
	private List<TabViewItemVO> tabList;
	/**
	 * item项名字
	 */
	private String itemName;
	/**
	 * item项消息个数
	 */
	private Long messageCount;
	/**
	 * 是否为当前页面键
	 */
	private boolean isCurrent;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Long getMessageCount() {
		// The raw field is not returned directly; the getter returns what ObjectUtils.filterLong
		// gives for the stored value, which may be null if setMessageCount was never called.
		return ObjectUtils.filterLong(messageCount);
	}

	public void setMessageCount(Long messageCount) {
		this.messageCount = messageCount;
	}

	public boolean isCurrent() {
		return isCurrent;
	}

	public void setCurrent(boolean current) {
		isCurrent = current;
	}

	public int getBarViewItemType() {
		return barViewItemType;
	}

	public void setBarViewItemType(int barViewItemType) {
		this.barViewItemType = barViewItemType;
	}

	public List<TabViewItemVO> getTabList() {
		return tabList;
	}

	public void setTabList(List<TabViewItemVO> tabList) {
		this.tabList = tabList;
	}
}
