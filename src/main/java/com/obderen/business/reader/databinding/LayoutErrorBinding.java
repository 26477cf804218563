package com.obderen.business.reader.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout_error, the error view that the book detail layout includes. The layout has
 * no views with ids, so the binding holds only its root.
 */
public abstract class LayoutErrorBinding extends ViewDataBinding {

    protected LayoutErrorBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
