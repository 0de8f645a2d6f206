package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.network.utils.MD5Util;
import com.wellatra.takeaway.common.aes.WellatraMyAesUtils;

public class Mvp2Utils {

    /**
     * Creates the presenter named by the Mvp2PresenterInject annotation of the view's class, or of
     * the nearest superclass that has one. Returns null when there is none or it cannot be built.
     */
    @SuppressWarnings("unchecked")
    public static <P extends Mvp2AbstractPresenter> P instantiatePresenter(Object view) {
        for (Class<?> c = view.getClass(); c != null; c = c.getSuperclass()) {
            Mvp2PresenterInject inject = c.getAnnotation(Mvp2PresenterInject.class);
            if (inject != null) {
                try {
                    return (P) inject.value().newInstance();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Signs a request body: the MD5 of the body text followed by the app key, the key the server
     * shares.
     */
    public static String sign(String body) {
        return MD5Util.md5(body + WellatraMyAesUtils.getAesKey());
    }
}
