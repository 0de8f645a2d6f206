package com.wellatra.takeaway.base.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the presenter class of an MvpBaseActivity or MvpBaseFragment; the first class given is
 * instantiated and handed the view.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface PresenterInject {
    Class<? extends AbsBasePresenter>[] value();
}
