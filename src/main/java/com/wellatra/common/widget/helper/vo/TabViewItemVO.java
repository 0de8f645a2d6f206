/*
 * Serializable value object for one tab: a name, a single integer parameter, a list of integer
 * parameters and a value, with getters and setters. Only the value getter passes its field through
 * ObjectUtils.filterInteger; the others return their fields as stored.
 */
package com.wellatra.common.widget.helper.vo;

import com.wellatra.common.utils.ObjectUtils;

import java.io.Serializable;
import java.util.List;

/**
 * TabViewItemVO
 */
public class TabViewItemVO  implements Serializable {


	private String tabName;//tab键名称
	private Integer tabParam;//标识符号
	private Integer tabValue;
	/**
	 * Stored and returned by reference, with no copy, so a caller's changes to the list are
	 * shared.
	 */
	private List<Integer> tabParamsList;//多值参数
	public Integer getTabValue() {
		return ObjectUtils.filterInteger(tabValue);
	}
	public void setTabValue(Integer tabValue) {
		this.tabValue = tabValue;
	}
	public Integer getTabParam() {
		return tabParam;
	}
	public void setTabParam(Integer tabParam) {
		this.tabParam = tabParam;
	}
	public List<Integer> getTabParamsList() {
		return tabParamsList;
	}
	public void setTabParamsList(List<Integer> tabParamsList) {
		this.tabParamsList = tabParamsList;
	}
	public String getTabName() {
		return tabName;
	}
	public void setTabName(String tabName) {
		this.tabName = tabName;
	}
}
