/*
 * Keeps the session as Gson JSON strings under three preference keys, plus a comma-joined rights
 * string, and rebuilds objects through read(). read() treats an empty string as absent. Login,
 * choosing a business and choosing a shop are separate cache calls. cacheBusiness must run before
 * cacheShop, because switching to another business blanks the shop. initPermission fetches the
 * rights on an IO thread and stores them on the main thread, sending errors to a throwaway
 * IBaseView that toasts on the given activity. logout writes empty strings to all four keys, so
 * every isX check turns false.
 */
package com.wellatra.takeaway.user.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.base.mvp.MvpSubscriber;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.util.SpUserUtils;
import com.wellatra.takeaway.workbench.model.PermissionModel;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The session: the logged-in user, the chosen business and shop, and the user's rights, kept in
 * the user preferences file so that they outlive a restart. Every read goes to the preferences.
 */
public class UserManager {

    private static final String KEY_USER = "SP_CACHE_USER";
    private static final String KEY_BUSINESS = "SP_CACHE_USER_BUSINESS";
    private static final String KEY_SHOP = "SP_CACHE_USER_SHOP";

    /**
     * Built eagerly; the class holds no fields of its own, so all state is in the preferences.
     */
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Called on the main thread once the rights have been stored, so the listener can read them
     * straight away.
     */
    public interface OnGetRightsListener {
        void onGetRights();
    }

    public boolean isLogin() {
        UserVo user = getUserVO();
        // A cached user with a null or empty token counts as logged out.
        return user != null && !TextUtils.isEmpty(user.getToken());
    }

    public boolean isChooseBusiness() {
        // Any cached business counts, even one whose pid is null.
        return getBusiness() != null;
    }

    public boolean isChooseShop() {
        return getShop() != null;
    }

    public UserVo getUserVO() {
        return read(KEY_USER, UserVo.class);
    }

    public BusinessVo getBusiness() {
        return read(KEY_BUSINESS, BusinessVo.class);
    }

    public ShopVo getShop() {
        return read(KEY_SHOP, ShopVo.class);
    }

    public void cacheUser(Context context, UserVo user) {
        SpUserUtils.putString(context, KEY_USER, new Gson().toJson(user));
    }

    /**
     * A business other than the cached one drops the shop chosen in the old one.
     */
    public void cacheBusiness(Context context, BusinessVo business) {
        // Read before the new business is written, otherwise the comparison would always see the
        // new pid.
        BusinessVo old = getBusiness();
        // The business passed in must not be null, since its pid is read here. Example: cached pid
        // 5 and new pid 5 keep the shop; new pid 7, or no cached business or pid, blanks the shop,
        // so getShop returns null.
        if (old == null || old.getPid() == null || !old.getPid().equals(business.getPid())) {
            SpUserUtils.putString(context, KEY_SHOP, "");
        }
        SpUserUtils.putString(context, KEY_BUSINESS, new Gson().toJson(business));
    }

    public void cacheShop(Context context, ShopVo shop) {
        SpUserUtils.putString(context, KEY_SHOP, new Gson().toJson(shop));
    }

    /**
     * Forgets the user, business, shop and rights.
     */
    public void logout(Context context) {
        // Empty strings stand for removal, because read() returns null for them.
        SpUserUtils.putString(context, KEY_USER, "");
        SpUserUtils.putString(context, KEY_BUSINESS, "");
        SpUserUtils.putString(context, KEY_SHOP, "");
        SpUserUtils.putString(context, SpUserUtils.SP_KEY_CACHE_USER_BUSINESS_PERMISSION, "");
    }

    /**
     * Fetches the user's rights, keeps their keys (comma separated) and then tells the listener,
     * which may be null. Errors are shown on the activity; a session-ending one logs out.
     */
    public void initPermission(final BaseActivity activity, final OnGetRightsListener listener) {
        // The request runs on an IO thread and its result is observed on the main thread, so the
        // toast and the listener touch the UI safely.
        new PermissionModel().getRights()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MvpSubscriber<WorkbenchRightsVo>(viewOf(activity)) {
                    @Override
                    public void onResult(WorkbenchRightsVo rights) {
                        // Example: keys ["order", "workbench"] are stored as "order,workbench". A
                        // null list is stored as "", which makes every hasRight check false.
                        String keys = rights.getAuthKeys() == null ? "" : TextUtils.join(",", rights.getAuthKeys());
                        // Replaces the whole earlier rights string rather than merging with it.
                        SpUserUtils.putString(activity, SpUserUtils.SP_KEY_CACHE_USER_BUSINESS_PERMISSION, keys);
                        if (listener != null) {
                            listener.onGetRights();
                        }
                    }

                    @Override
                    public void onErr(Throwable e) {
                        // The message may be null; onError skips an empty message, so no blank
                        // toast appears.
                        viewOf(activity).onError(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }
                }.getSubscriber());
    }

    /**
     * A new view is built on each call. Tips and errors both toast, and the progress callbacks do
     * nothing, so the rights fetch shows no spinner.
     */
    private static IBaseView viewOf(final BaseActivity activity) {
        return new IBaseView() {
            @Override
            public void onTips(CharSequence tip) {
                onError(tip);
            }

            @Override
            public void onError(CharSequence message) {
                if (!TextUtils.isEmpty(message)) {
                    activity.showToast(message);
                }
            }

            @Override
            public void onShowProgress() {
            }

            @Override
            public void onHideProgress() {
            }

            @Override
            public Context getCtx() {
                return activity;
            }
        };
    }

    /**
     * Parses on every call, so each read returns a fresh object. Changing it has no effect on the
     * cache until the matching cache method is called again.
     */
    private static <T> T read(String key, Class<T> type) {
        String json = SpUserUtils.getString(TakeawayApplication.getInstance(), key);
        // An empty or missing entry gives null, which is what isChooseBusiness and isChooseShop
        // test for.
        return TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, type);
    }
}
