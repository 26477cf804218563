/*
 * Concrete binding for activity_book_author. A static table gives each id-bearing view a slot,
 * mapBindings walks the root once to fill a 16-slot array, and the private constructor passes
 * those slots to the parent's fields. Slot 0 holds the root RelativeLayout, which is kept in a
 * private field. No variables are stored and executeBindings touches no views, so the only state
 * is the dirty-flag word, which is read and written under the instance lock. invalidateAll sets a
 * flag and requests a rebind, and hasPendingBindings reports whether any flag is still set.
 */
package com.obderen.business.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;

public class ActivityBookAuthorBindingImpl extends ActivityBookAuthorBinding {

    /**
     * No included layout gets its own binding, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is reserved for the root, so
        // numbering starts at 1 and the size passed to mapBindings is 16 (15 ids plus the root).
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_book_bg, 1);
        sViewsWithIds.put(R.id.v_book_bg, 2);
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.title, 4);
        sViewsWithIds.put(R.id.refreshLayout, 5);
        sViewsWithIds.put(R.id.ll_author, 6);
        sViewsWithIds.put(R.id.iv_author_avatar, 7);
        sViewsWithIds.put(R.id.tv_author_name, 8);
        sViewsWithIds.put(R.id.tv_author_words, 9);
        sViewsWithIds.put(R.id.tv_author_type, 10);
        sViewsWithIds.put(R.id.tv_author_book_count, 11);
        sViewsWithIds.put(R.id.ui_content_layout, 12);
        sViewsWithIds.put(R.id.rv_author_books, 13);
        sViewsWithIds.put(R.id.fl_followed, 14);
        sViewsWithIds.put(R.id.tv_followed_status, 15);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityBookAuthorBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and places each view whose id appears in sViewsWithIds at its
        // mapped slot; for example, the view with R.id.fl_followed lands in bindings[14].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ActivityBookAuthorBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of local observable fields. The arguments follow the parent
        // constructor's order, not slot order: flFollowed comes first but reads slot 14.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[6]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[15]
            , (com.obderen.component.ui.UIContentLayout) bindings[12]
            , (android.view.View) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clears the root view's plain tag before setRootTag records this binding on root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first pass of executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigning 0x1L replaces any pending flags rather than adding to them; with only one flag
        // bit in use, the result is the same.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings to run later instead of running it immediately.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero value counts as pending, including the all-ones starting value.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores the value and returns true for any variableId.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0, no observable fields are registered, so this always
        // returns false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the same lock invalidateAll uses, so a request that
        // arrives after the clear is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
