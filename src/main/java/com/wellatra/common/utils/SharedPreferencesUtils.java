/*
 * Stores and reads app settings in one private SharedPreferences file named by SP_BASE, keyed by
 * the public string constants below. Methods without a Context parameter use the static context
 * that init must set first. The overloads that take a Context use that one instead but open the
 * same file. Writes go through commit and report success, except insertInt(String, int), which
 * uses apply. clear wipes the file but first reads a fixed set of keys and writes them back
 * through insertMap, so those values outlive the wipe.
 */
package com.wellatra.common.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SharedPreferencesUtils {
    /**
     * Each constant below is only a key string into the SP_BASE file. The string value, not the
     * constant's name, identifies the stored entry, and callers decide what type is stored under
     * it.
     */
    public static final String key_user_info = "key_user_info";

    public static final String KEY_USER_INFO_IM = "key_user_info_kf";

    public static final String KEY_USERNAME = "username";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_MD5 = "md5";
    public static final String KEY_UNREAD_MESSAGE = "unread_message";
    /**
     * 封装扫描结果用到
     */
    public static final String KEY_UPLOAD_TYPE = "key_upload_type";
    /**
     * 选择锁票快递公司ID和名称
     */
    public static final String KEY_EXPRESS_COMPANY_CODE = "key_express_company_code";

    public static final String KEY_EXPRESS_COMPANY_NAME = "key_express_company_name";

    public static final String KEY_EXPRESS_NAME = "key_express_name";

    /**
     * App第一次进入主页面引导页
     */
    public static final String KEY_IS_FIRST_SHOW_APPLE_MAIN = "key_is_first_show_apple_main";

    /**
     * 是否第一次进入 销售 主页
     */
    public static final String KEY_IS_FIRST_SHOW_MENG_SHOPS_MAIN = "key_is_first_show_meng_shops_main";

    /**
     * 是否第一次进入 自营方 主页
     */
    public static final String KEY_IS_FIRST_SHOW_SELF_ACCOUNT_MAIN = "key_is_first_show_self_account_main";

    /**
     * 是否已提示收银台支付宝
     */
    public static final String KEY_IS_NOTICE_CRASHER_DESK_ALIPY = "key_is_notice_crasher_desk_alipy";

    public static final String KEY_IS_SHOW_LOGOUT_DIALOG = "key_is_show_logout_dialog";
    /**
     * 是否第一次进入列表，引导页的Flag
     */
    public static final String KEY_FIRST_TURN_FOOD_GROUP = "first_turn_group";

    /**
     * 是否第一次进入收银设置页面
     */
    public static final String KLD_NOFIRST_IN = "kld_noFirstIn";

    /**
     * 是否保存过push信息
     */
    public static final String IS_SAVE_PUSH_FLAG = "is_save_push_flag";

    /**
     * 账号类型，是否可用客服等信息
     */
    public static final String KEY_USER_TYPY_WEI_MENG = "key_user_typy_common";

    /**
     * 团餐是否显示新预约
     */
    public static final String KEY_IS_RESERVATION_NEW = "key_reservation_new";

    public static final String KEY_IS_RTDS_NEW = "key_rtds_new";

    //门店切换 记录店铺ID
    public static final String KEY_SWITCH_INFO = "key_switch_info";
    public static final String KEY_SWITCH_MICRO_INFO = "key_switch_micro_info";

    public static final String KEY_IS_HAS_IM_PERSSION = "is_client_perssion";//开启客服的权限IM

    public static final String KEY_JSON_COS = "key_json_cos";

    public static final String KEY_BUCKETNAMESTR = "bucketNameStr";
    public static final String KEY_ENDPOINT = "endpoint";

    /**
     * 选择收银台
     */
    public static final String KEY_CHOOSE_CRASHER_DESK = "key_choose_crasher_desk";
    /**
     * 判断是否第一次显示转发海报
     */
    public static final String KEY_IS_SHOWED_GUIDE_PAGE = "key_guide_page";
    /**
     * 判断是否第一次显示转发海报（版本升级后）
     */
    public static final String KEY_IS_SHOWED_GUIDE_PAGE_CURRENT_VERSION = "key_is_showed_guide_page_current_version";

    /**
     * 指示当前设置的打印机的开启和关闭
     */
    public static final String KEY_PRINT_SWITCH = "key_print_switch";

    public static final String KEY_CAN_MEMBER_CARD = "key_can_member_card";

    /**
     * 当前已有的版本号
     */
    public static final String KEY_CURRENT_VERSION_CODE = "key_current_version_code";
    /**
     * 默认选中的收银台
     */
    public static final String KEY_DEFAULT_SELECTED_CASH_REGISTER_CODE = "key_default_selected_code";


    /**
     * Single file name used by every read, every write and the wipe in clear, so all keys in this
     * class share one namespace.
     */
    private static final String SP_BASE = "sp_base";
    /**
     * Set only by init and read by every method without a Context parameter; until init runs,
     * those calls have no Context to open the file with.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    /**
     * Must be called before any method that takes no Context; the given Context is then held in a
     * static field for the life of the process.
     */
    public static void init(Context context) {
        SharedPreferencesUtils.context = context;
    }

    /**
     * Writes with apply, which queues the disk write and returns at once with no result, unlike
     * the commit-based writers here that block and return success; later reads still see the new
     * value right away.
     */
    @SuppressLint("ApplySharedPref")
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void insertInt(String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Adds value to the stored int instead of replacing it. A missing key counts as 0 through
     * getInt, so with 3 stored, updateInt(k, 2) stores 5, and on an empty file it stores 2.
     */
    public static void updateInt(String key, int value) {
        insertInt(key, getInt(key) + value);
    }

    /**
     * Returns 0 when the key is absent, which cannot be told apart from a stored 0.
     */
    public static int getInt(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, 0);
    }

    /**
     * commit writes synchronously, and its boolean says whether the write reached persistent
     * storage.
     */
    public static boolean insertString(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public static boolean remove(String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * Copies every entry into one editor and commits once, so all entries land together. Only
     * String, Boolean, Long and Integer values are written; any other type and any null value fail
     * every instanceof test and are skipped, leaving that key as it was. Keys are cast to String.
     */
    public static boolean insertMap(HashMap<String, Object> properties) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        Iterator iter = properties.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            Object val = entry.getValue();
            if (val instanceof String) {
                editor.putString((String) entry.getKey(), (String) entry.getValue());
            } else if (val instanceof Boolean) {
                editor.putBoolean((String) entry.getKey(), (boolean) entry.getValue());
            } else if (val instanceof Long) {
                editor.putLong((String) entry.getKey(), (long) entry.getValue());
            } else if (val instanceof Integer) {
                editor.putInt((String) entry.getKey(), (int) entry.getValue());
            }
        }
        return editor.commit();
    }

    /**
     * Returns null when the key is absent.
     */
    public static String getString(String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
        return sharedPreferences.getString(key, null);
    }

    public static boolean insertBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    /**
     * A null context yields false without opening the file; otherwise this is getBoolean with a
     * default of false.
     */
    public static boolean getBoolean(Context context, String key) {
        return context == null ? false : getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(key, defValue);
    }

    /**
     * Same as insertInt(String, int), but it goes through the given Context and uses commit, so it
     * blocks and returns whether the write succeeded.
     */
    public static boolean insertInt(Context context, String key, int value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    /**
     * The caller picks the value returned for a missing key.
     */
    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * 门店切换后，保存用户信息
     *
     * @param application
     */
    public static void clear(Application application) {
        // Every value to keep is read before the wipe below, since reading afterwards would only
        // see defaults. Absent strings come back null and absent booleans false.
        String keyJSONInfo = getString(KEY_SWITCH_INFO);//门店切换 记录店铺ID
        String switchMicroInfo = getString(KEY_SWITCH_MICRO_INFO);
        String keyUsername = getString(KEY_USERNAME);
        boolean isWeiMengAcount = getBoolean(application, KEY_USER_TYPY_WEI_MENG);
        boolean isShowedGuidePage = getBoolean(application, KEY_IS_SHOWED_GUIDE_PAGE);
        boolean isShowedGuidePageCV = getBoolean(application, KEY_IS_SHOWED_GUIDE_PAGE_CURRENT_VERSION);
        boolean isShowedCrasherDeskAliPay = getBoolean(application, KEY_IS_NOTICE_CRASHER_DESK_ALIPY);
        boolean isFirstShowAppleMain = getBoolean(application, KEY_IS_FIRST_SHOW_APPLE_MAIN);
        boolean isFirstShowMengShopsMain = getBoolean(application, KEY_IS_FIRST_SHOW_MENG_SHOPS_MAIN);
        boolean isFistShowKldMaintainRight = getBoolean(application, KLD_NOFIRST_IN);
        boolean isFirstShowSelfAccountMain = getBoolean(application, KEY_IS_FIRST_SHOW_SELF_ACCOUNT_MAIN);
        // Removes every key in the file, including the token and any other key not captured above.
        // The commit is synchronous, so the rewrite below starts from an empty file.
        application.getSharedPreferences(SP_BASE, Context.MODE_PRIVATE).edit().clear().commit();

        // The rewrite goes through insertMap, so a string that was absent (null) is skipped and
        // stays absent, while every boolean is written back explicitly, a missing one as false.
        // Example: if no username was stored, KEY_USERNAME stays missing, but
        // KEY_IS_SHOWED_GUIDE_PAGE is stored as false.
        insertMap(new HashMap<String, Object>() {
            {
                put(KEY_SWITCH_INFO, keyJSONInfo);//门店切换记录ID
                put(KEY_SWITCH_MICRO_INFO, switchMicroInfo);
                put(KEY_USERNAME, keyUsername);
                put(KEY_USER_TYPY_WEI_MENG, isWeiMengAcount);
                put(KEY_IS_SHOWED_GUIDE_PAGE, isShowedGuidePage);
                put(KEY_IS_SHOWED_GUIDE_PAGE_CURRENT_VERSION,isShowedGuidePageCV);
                put(KEY_IS_NOTICE_CRASHER_DESK_ALIPY, isShowedCrasherDeskAliPay);
                put(KEY_IS_FIRST_SHOW_APPLE_MAIN, isFirstShowAppleMain);
                put(KEY_IS_FIRST_SHOW_MENG_SHOPS_MAIN, isFirstShowMengShopsMain);
                put(KLD_NOFIRST_IN, isFistShowKldMaintainRight);
                put(KEY_IS_FIRST_SHOW_SELF_ACCOUNT_MAIN, isFirstShowSelfAccountMain);
            }
        });
    }

    /**
     * 清空公用id账号 数据
     */
    public static void clearPublicAccountInfo() {
        // Overwrites with an empty string rather than removing the key, so getString returns ""
        // afterwards instead of null.
        insertString(KEY_CHOOSE_CRASHER_DESK, "");
    }
}
