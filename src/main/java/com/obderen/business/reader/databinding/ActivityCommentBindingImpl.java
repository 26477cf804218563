/*
 * Fills ActivityCommentBinding from an inflated tree holding seven views with ids at fixed slots 1
 * to 7 of an 8-entry array, with the root RelativeLayout at slot 0. Nothing is included, observed
 * or bound to variables. The flags field only marks that a first pass is due, and that pass simply
 * clears it.
 */
package com.obderen.business.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityCommentBindingImpl extends ActivityCommentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // No included layouts, so mapBindings gets null here.
        sIncludes = null;
        // Each id's slot must match the index cast in the private constructor; for example
        // R.id.iv_comment_emoji at slot 7 is the first argument to the parent constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obderen.business.reader.R.id.toolbar, 1);
        sViewsWithIds.put(com.obderen.business.reader.R.id.title, 2);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ui_content_layout, 3);
        sViewsWithIds.put(com.obderen.business.reader.R.id.refreshLayout, 4);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rv_comment, 5);
        sViewsWithIds.put(com.obderen.business.reader.R.id.tv_comment_input, 6);
        sViewsWithIds.put(com.obderen.business.reader.R.id.iv_comment_emoji, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityCommentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots: 0 for the root and 1 to 7 for the views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityCommentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed fields. The arguments follow the parent constructor's parameter
        // order, which is why slot 7 precedes slot 4.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[6]
            , (com.obderen.component.ui.UIContentLayout) bindings[3]
            );
        // The parent class has no field for the root, so it is held here; its binding tag is
        // cleared once mapping is done.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Tags the root with this binding so later lookups from the view return it.
        setRootTag(root);
        // Overwrites the all-ones initial flags with 0x1 and requests the first binding pass.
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
     * Returns true until executeBindings has run and cleared the flag.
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
     * No variables exist for this layout; nothing is stored and true is returned for any id.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * There are no observed fields, so any change reports false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Swaps the flags to zero under the lock. No view has a bound expression, so that is all a
     * pass does.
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
