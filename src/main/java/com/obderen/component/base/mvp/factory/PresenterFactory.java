/*
 * Builds the presenter named by a class's @CreatePresenter, reflectively through its no-argument
 * constructor.
 */
package com.obderen.component.base.mvp.factory;

import com.obderen.component.base.mvp.BasePresenter;

/**
 * Creates the presenter that a view class names in its @CreatePresenter annotation.
 */
public class PresenterFactory {
    @SuppressWarnings("unchecked")
    public static <P extends BasePresenter> P create(Class<?> viewClass) {
        CreatePresenter annotation = viewClass.getAnnotation(CreatePresenter.class);
        if (annotation == null) {
            // A class with no annotation, own or inherited, gets null rather than an error.
            return null;
        }
        try {
            return (P) annotation.value().newInstance();
        } catch (ReflectiveOperationException e) {
            // A presenter without an accessible no-argument constructor fails here, wrapped with
            // the view class's name.
            throw new RuntimeException("Presenter of " + viewClass.getName() + " can't be created", e);
        }
    }
}
