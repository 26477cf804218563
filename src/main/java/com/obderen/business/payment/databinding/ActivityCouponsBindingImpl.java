package com.obderen.business.payment.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.payment.R;

/**
 * Concrete binding for activity_coupons. One mapBindings pass finds the root LinearLayout and
 * seven views with ids, and the constructor hands them to the superclass fields in parameter
 * order. No variables are declared, so the dirty-flag word is the only state, and a rebind just
 * clears it.
 */
public class ActivityCouponsBindingImpl extends ActivityCouponsBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array, with slot 0 kept for the root. For
        // example, R.id.tv_coupons_expires maps to 3, so bindings[3] becomes tvCouponsExpires.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.title, 2);
        sViewsWithIds.put(R.id.tv_coupons_expires, 3);
        sViewsWithIds.put(R.id.tv_coupons, 4);
        sViewsWithIds.put(R.id.ui_content_layout, 5);
        sViewsWithIds.put(R.id.rv_coupons, 6);
        sViewsWithIds.put(R.id.fl_empty_view, 7);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCouponsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for 8 slots: the root plus the seven ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCouponsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts are listed in the superclass parameter order, not slot order: slot 7 goes first
        // because flEmptyView is the first parameter.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (com.obderen.component.ui.UIContentLayout) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's layout tag, and setRootTag stores this binding on root so that a
        // later bind of the same view returns it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initializer set every flag bit; invalidateAll replaces that with a single bit
        // and requests a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any flag bit is set, from invalidateAll until executeBindings
        // runs.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (localFieldCount 0), so changes are never reported
        // here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and zeroes the flags under the lock shared with invalidateAll; with no bound
            // expressions, no view is touched.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
