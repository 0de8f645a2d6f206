/*
 * Marks a type with the presenter class to use; RUNTIME retention lets reflection read it.
 */
package com.wellatra.takeaway.base.mvp.v2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface  Mvp2PresenterInject {
    Class<? extends Mvp2AbstractPresenter> value();
}
