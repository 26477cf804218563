/*
 * Concrete binding for activity_read_complete: it walks the inflated view tree once, uses a fixed
 * table mapping ids to slots, and passes each found view to the parent constructor by slot. There
 * are no bound variables or observable fields here, so the invalidateAll, requestRebind and
 * executeBindings cycle only sets and clears a dirty flag and never touches a view. Reads and
 * writes of that flag are synchronized on the binding, so calls from different threads see a
 * consistent value.
 */
package com.obderen.business.reader.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;

public class ActivityReadCompleteBindingImpl extends ActivityReadCompleteBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is reserved for the root FrameLayout, so view ids take slots 1 through 19; for
        // example, the view with R.id.add_shelf_read_complete lands in bindings[14] and becomes
        // addShelfReadComplete.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.shelf_read_complete, 2);
        sViewsWithIds.put(R.id.ui_content_layout, 3);
        sViewsWithIds.put(R.id.finish_status_read_complete, 4);
        sViewsWithIds.put(R.id.num_read_complete, 5);
        sViewsWithIds.put(R.id.ll_refresh_read_complete, 6);
        sViewsWithIds.put(R.id.refresh_shelf_recommend, 7);
        sViewsWithIds.put(R.id.cover_card_read_complete, 8);
        sViewsWithIds.put(R.id.cover_read_complete, 9);
        sViewsWithIds.put(R.id.name_read_complete, 10);
        sViewsWithIds.put(R.id.desc_read_complete, 11);
        sViewsWithIds.put(R.id.category_read_complete, 12);
        sViewsWithIds.put(R.id.author_read_complete, 13);
        sViewsWithIds.put(R.id.add_shelf_read_complete, 14);
        sViewsWithIds.put(R.id.title_read_complete, 15);
        sViewsWithIds.put(R.id.content_read_complete, 16);
        sViewsWithIds.put(R.id.rl_complete_next, 17);
        sViewsWithIds.put(R.id.v_meng, 18);
        sViewsWithIds.put(R.id.continue_read_complete, 19);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public ActivityReadCompleteBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the size of the bindings array, with one slot per entry in sViewsWithIds plus slot
        // 0 for the root; an id added to the table needs this count raised, or its slot falls
        // outside the array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private ActivityReadCompleteBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the local field count because no observable fields are tracked, which
        // matches onFieldChange having no cases.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[19]
            , (androidx.cardview.widget.CardView) bindings[8]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[15]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (com.obderen.component.ui.UIContentLayout) bindings[3]
            , (android.view.View) bindings[18]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag that mapBindings used to recognise the root; setRootTag then stores this
        // binding on root, so a later lookup from that view finds it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a pass, so hasPendingBindings reports true until
        // executeBindings has run.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit used; any nonzero value means a pass is pending.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        switch (localFieldId) {
        }
        return false;
    }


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
}
