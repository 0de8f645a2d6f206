/*
 * Holds shared string keys and one integer message code as compile-time constants, grouped into
 * nested classes by use.
 */
package com.wellatra.common.constants;

public class CommonConstants {

  /**
   * 是否展示自定义红标
   */
  public static final String IS_SHOW_RED_DOT = "common_is_show_red_dot";


  public static final String IS_LOGIN_CONFLICT = "isLoginConflict";



  /**
   * Non-static inner class, yet its constant is reached as CommonConstants.IntentKey.KEY_ERR_CODE
   * without an instance.
   */
  public class IntentKey {

    /**
     * 错误码Code
     */
    public static final String KEY_ERR_CODE = "key_err_code";
  }

  public class BroadcastAction {

    /**
     * 分享回调广播
     */
    public static final String ACTION_SHARE_RESULT = "com.wellatra.saas.share_result";
  }

  public class Msg {

    public static final int MSG_NOTICE_CLOSE = -1;
    public static final String MSG_TURN_KEY = "msg_turn_on_or_off";
  }

}
