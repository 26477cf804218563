/*
 * Names the presenter class to build for a view class. Runtime retention lets PresenterFactory
 * read it by reflection, and @Inherited passes it on to subclasses.
 */
package com.obderen.component.base.mvp.factory;

import com.obderen.component.base.mvp.BasePresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends BasePresenter> value();
}
