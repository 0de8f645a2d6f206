/*
 * Gives screens and requests one place to read the session. Every getter goes back to UserManager
 * on each call, so it sees the latest cached user, business and shop without a refresh step. The
 * rights checks split the comma-joined key string that UserManager.initPermission stores and test
 * for an exact key. The only field of its own is firstLaunch, which lives in memory and so starts
 * true again in a new process.
 */
package com.wellatra.takeaway.user.base;

import android.text.TextUtils;

import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.util.SpUserUtils;

import java.util.Arrays;

/**
 * The session values requests and screens read, taken from UserManager: ids are 0 and texts
 * null while nothing is chosen. Rights are the keys initPermission kept.
 */
public class BasicUserParams {

    /** Rights keys: the workbench, the order lists, delivery handling, binding platform stores. */
    public static final String RIGHT_WORKBENCH = "workbench";
    public static final String RIGHT_ORDER = "order";
    public static final String RIGHT_DELIVERY_DEAL = "deliveryDeal";
    public static final String RIGHT_BIND = "storeBind";

    /**
     * Created eagerly when the class loads; the object holds nothing but firstLaunch.
     */
    private static final BasicUserParams INSTANCE = new BasicUserParams();

    /** True until the first workbench refresh of this run. */
    private boolean firstLaunch = true;

    public static BasicUserParams getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return UserManager.getInstance().isLogin();
    }

    public boolean isChooseBusiness() {
        return UserManager.getInstance().isChooseBusiness();
    }

    public boolean isChooseShop() {
        return UserManager.getInstance().isChooseShop();
    }

    public long getWid() {
        UserVo user = UserManager.getInstance().getUserVO();
        // The id is a boxed Long, and both null checks come before unboxing so that no
        // NullPointerException is thrown. With no cached user, or one whose id is null, the result
        // is 0.
        return user == null || user.getWid() == null ? 0 : user.getWid();
    }

    public long getPid() {
        BusinessVo business = UserManager.getInstance().getBusiness();
        return business == null || business.getPid() == null ? 0 : business.getPid();
    }

    public long getStoreId() {
        ShopVo shop = UserManager.getInstance().getShop();
        return shop == null || shop.getId() == null ? 0 : shop.getId();
    }

    public String getStoreName() {
        ShopVo shop = UserManager.getInstance().getShop();
        // Unlike the id getters, the texts have no fallback: no shop gives null, and a shop with a
        // null name gives null as well.
        return shop == null ? null : shop.getStoreName();
    }

    public String getPhone() {
        UserVo user = UserManager.getInstance().getUserVO();
        return user == null ? null : user.getPhone();
    }

    public String getToken() {
        UserVo user = UserManager.getInstance().getUserVO();
        return user == null ? null : user.getToken();
    }

    public String getMd5() {
        UserVo user = UserManager.getInstance().getUserVO();
        return user == null ? null : user.getMd5();
    }

    public boolean hasWorkbenchPermission() {
        return hasRight(RIGHT_WORKBENCH);
    }

    public boolean hasOrderPermission() {
        return hasRight(RIGHT_ORDER);
    }

    public boolean hasDeliveryDealPermission() {
        return hasRight(RIGHT_DELIVERY_DEAL);
    }

    public boolean hasBindPermission() {
        return hasRight(RIGHT_BIND);
    }

    /**
     * Reads the preference on every call, so new rights count at once and logout's blank string
     * denies every key.
     */
    private boolean hasRight(String key) {
        String keys = SpUserUtils.getString(TakeawayApplication.getInstance(), SpUserUtils.SP_KEY_CACHE_USER_BUSINESS_PERMISSION);
        // The match is exact: "workbench,order" splits into ["workbench", "order"], so "order"
        // matches but "orders" does not. An empty or missing string returns false without
        // splitting.
        return !TextUtils.isEmpty(keys) && Arrays.asList(keys.split(",")).contains(key);
    }

    public boolean isFirstLaunch() {
        return firstLaunch;
    }

    /**
     * Callers set this to false once the first refresh has run; nothing here sets it back to true.
     */
    public void setFirstLaunch(boolean firstLaunch) {
        this.firstLaunch = firstLaunch;
    }
}
