/*
 * Fills ActivityCategotyStroeBinding from a view tree in which nine views with ids sit at fixed
 * slots 1 to 9 of a 10-entry array, with the root LinearLayout at slot 0. There are no includes,
 * variables or observed fields. The dirty-flag field therefore only records whether a first pass
 * is still due, and a binding pass does nothing but clear it.
 */
package com.obderen.business.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCategotyStroeBindingImpl extends ActivityCategotyStroeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings receives null for this table.
        sIncludes = null;
        // Slot numbers must match the indices cast in the private constructor; for example
        // R.id.coordinator at slot 3 becomes the CoordinatorLayout argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obderen.business.reader.R.id.toolbar, 1);
        sViewsWithIds.put(com.obderen.business.reader.R.id.title, 2);
        sViewsWithIds.put(com.obderen.business.reader.R.id.coordinator, 3);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rv_category_type, 4);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ui_category_flow_tags, 5);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rv_category_words, 6);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rv_category_state, 7);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ui_category_store_space, 8);
        sViewsWithIds.put(com.obderen.business.reader.R.id.vp_category_sort_container, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityCategotyStroeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 10 covers slot 0 for the root plus the nine id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityCategotyStroeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. The arguments are in the parent constructor's parameter order, so
        // slot 3 comes first and slot 7 second.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.zhy.view.flowlayout.TagFlowLayout) bindings[5]
            , (android.view.View) bindings[8]
            , (android.widget.FrameLayout) bindings[9]
            );
        // The root has no field in the parent class; it is kept here and its binding tag is
        // cleared after mapping.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so it can be found from the view later.
        setRootTag(root);
        // Replaces the all-ones start value of mDirtyFlags with the single bit 0x1 and requests
        // the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Returns true only until executeBindings has cleared the flag.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The layout declares no variables; this stores nothing and returns true for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * With no observed fields, every change reports false and no rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock. No view has a bound expression, so nothing else
     * runs.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
