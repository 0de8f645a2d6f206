/*
 * Holds a work permission string and an order permission string in one lazily created instance
 * that the whole process shares; callers set and read them through getInstance, and each stays
 * null until it is set.
 */
package com.wellatra.takeaway.common.permission;

import android.content.Context;

/**
 *    与权限相关的管理类
 */
public class PermissionManager {
	private Context context;
	private static PermissionManager INSTANCE;
	private String mWorkPermission = null;
	private String mOrderPermission = null;

	private PermissionManager() {
		
	}
	
	/**
	 * The second null check, made inside the class lock, stops two threads that both passed the
	 * first check from each creating an instance.
	 */
	public static PermissionManager getInstance() {
		if (INSTANCE == null) {
			synchronized (PermissionManager.class) {
				if (INSTANCE == null) {
					INSTANCE = new PermissionManager();
				}
			}
		}
		
		return INSTANCE;
	}

	public String getmWorkPermission() {
		return mWorkPermission;
	}

	public void setmWorkPermission(String mWorkPermission) {
		this.mWorkPermission = mWorkPermission;
	}

	public String getmOrderPermission() {
		return mOrderPermission;
	}

	public void setmOrderPermission(String mOrderPermission) {
		this.mOrderPermission = mOrderPermission;
	}
}
