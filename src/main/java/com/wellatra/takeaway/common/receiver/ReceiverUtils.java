/*
 * Registers BaseBroadcastReceivers with a Context and keeps them in a static map keyed by the
 * caller's tag, so one unRegisterReceiver call later removes all of that caller's receivers. Each
 * receiver's own tag is the caller tag followed by the action list, and a second registration
 * under the same tag with the same actions in the same order is ignored. The map is a plain static
 * HashMap with no locking.
 */
package com.wellatra.takeaway.common.receiver;

import android.content.Context;
import android.content.IntentFilter;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *    广播通信工具类
 */
public class ReceiverUtils {

	public static final String ACTION_CLOSE_ACTIVITY = "com.wellatra.saas.close.activity";
	public static final String ACTION_CHANGE_BUSINESS = "com.wellatra.saas.change_store";//切换商家
	public static final String ACTION_CHANGE_SUB_STORE = "com.wellatra.saas.change_sub_store";//切换子商家
	public static final String ACTION_CHECK_BUSINESS = "com.wellatra.saas.check.business";
	public static final String ACTION_CLEAR_CACHE = "com.wellatra.saas.clear_cache"; //清除缓存
	public static final String ACTION_PERSSION_IM_CHANGE = "com.wellatra.saas.perssion.im.change";
	public static final String ACTION_KF_IS_SHOW_RED_DOT = "com.wellatra.saas.kf_is_show_red_dot";
	public static final String ACTION_LOGOUT_MESSAGE = "com.wellatra.saas.logout_message";
	public static final String ACTION_PERMISSION_MSG_OWNED = "com.wellatra.saas.permission.msg.owned";
	public static final String ACTION_USER_LOGIN_CONFLICT = "com.wellatra.saas.perssion.im.user_login_conflict";


	/**
	 * Maps each caller tag to the receivers registered under it; an entry lasts until
	 * unRegisterReceiver removes the tag.
	 */
	private static Map<String,List<BaseBroadcastReceiver>> receiverContainer = new HashMap<>();

	/**
	 * Starts from a new, empty filter, so only the given actions are matched.
	 */
	public static void registerReceiver(Context context,String tag,BaseBroadcastReceiver.ReceiverListener receiverListener, String... actions){
		registerReceiver(context, tag, receiverListener, new IntentFilter(), actions);
	}

	public static void registerReceiver(Context context, String tag, BaseBroadcastReceiver.ReceiverListener receiverListener, IntentFilter mintentFilter, String... actions){
		StringBuilder sb = new StringBuilder();
		sb.append(tag);
		// For tag "Order" with actions x and y, the receiver tag becomes "Order[x, y]"; the same
		// actions given as y, x make a different key and are not seen as a duplicate.
		sb.append(Arrays.asList(actions).toString());
		BaseBroadcastReceiver receiver = new BaseBroadcastReceiver();
		receiver.setTag(sb.toString());
		List<BaseBroadcastReceiver> receivers = receiverContainer.get(tag);
		if (receivers == null){
			receivers = new ArrayList<>();
			receiverContainer.put(tag,receivers);
		}else {
			// Only a tag that already has a list can hold a duplicate, so a first registration
			// skips this check.
			if (checkReceiverIsRegistered(tag,receiver.getTag()))
				return;
		}
		// The receiver joins the list before the system call, so a registration that throws can be
		// taken back out of this same list.
		receivers.add(receiver);

		receiver.setReceiverListener(receiverListener);
		// The actions are added to the filter object that was passed in, so a caller's filter
		// given to the five-argument form keeps them afterwards.
		if (actions != null && actions.length > 0){
			for (String action : actions){
				mintentFilter.addAction(action);
			}
		}
		// A failed registration is taken out of the container again.
		try {
			context.registerReceiver(receiver,mintentFilter);
		} catch (Exception e) {
			receivers.remove(receiver);
		}
		// This is logged even when the registration failed.
		LogUtils.i(tag,"注册广播");
	}



	/**
	 * Despite its name, action is compared with the receivers' full tags (caller tag plus action
	 * list); a null or empty tag or action counts as not registered.
	 */
	private static boolean checkReceiverIsRegistered(String tag,String action){
		if (StringUtils.isEmpty(tag) || StringUtils.isEmpty(action)){
			return false;
		}
		List<BaseBroadcastReceiver> receivers = receiverContainer.get(tag);
		if (receivers != null && receivers.size() > 0){
			for (BaseBroadcastReceiver receiver : receivers){
				if (action.equals(receiver.getTag())){
					return true;
				}
			}
		}
		return false;
	}

	public static void unRegisterReceiver(Context context, String tag){
		// Returns at once when nothing was ever registered under this tag.
		if (receiverContainer == null || receiverContainer.size() <= 0 || !receiverContainer.containsKey(tag)){
			return;
		}
		// If one unregister throws, the tag's remaining receivers are still unregistered, and
		// the tag is removed.
		try {
			List<BaseBroadcastReceiver> receivers = receiverContainer.get(tag);
			if (receivers != null){
				for (BaseBroadcastReceiver receiver : receivers){
					LogUtils.i(tag,"注销广播action:");
					try {
						context.unregisterReceiver(receiver);
					} catch (Exception e) {
					}
				}
			}
			// Dropping the tag lets a later registration with the same tag start again from an
			// empty list.
			receiverContainer.remove(tag);
		}catch (Exception e){
			receiverContainer.remove(tag);
		}
	}
}
