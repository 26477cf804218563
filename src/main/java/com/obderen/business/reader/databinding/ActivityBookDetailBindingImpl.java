/*
 * Connects an inflated view tree to the fields of ActivityBookDetailBinding and keeps the nested
 * layout_error binding in step with it. The static tables tell mapBindings which slot of a
 * 54-entry array each view lands in. The private constructor hands those slots to the parent class
 * and then schedules a first bind. mDirtyFlags is shared by invalidateAll, onChangeIncludeError,
 * hasPendingBindings and executeBindings, always under the object's own lock. The layout has no
 * variables, so a binding pass only clears the flags and forwards pending work to includeError.
 */
package com.obderen.business.reader.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.BR;

public class ActivityBookDetailBindingImpl extends ActivityBookDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Sized to the same 54 slots as the bindings array (index 0 for the root through index
        // 53), so it can be indexed by any slot number.
        sIncludes = new ViewDataBinding.IncludedLayouts(54);
        // Slot 1, the FrameLayout kept as mboundView1, holds one include of layout_error, whose
        // binding object is stored at slot 2; the private constructor later casts that slot to
        // LayoutErrorBinding.
        sIncludes.setIncludes(1, 
            new String[] {"layout_error"},
            new int[] {2},
            new int[] {com.obderen.business.reader.R.layout.layout_error});
        // Maps each view id to its fixed slot, 3 through 53; each number must match the index read
        // in the private constructor, e.g. R.id.toolbar goes to slot 3 and is passed on as the
        // Toolbar argument.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.obderen.business.reader.R.id.toolbar, 3);
        sViewsWithIds.put(com.obderen.business.reader.R.id.title, 4);
        sViewsWithIds.put(com.obderen.business.reader.R.id.share_book_detail, 5);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ll_book_detail_tools, 6);
        sViewsWithIds.put(com.obderen.business.reader.R.id.download_book_detail, 7);
        sViewsWithIds.put(com.obderen.business.reader.R.id.go_read_ook_detail, 8);
        sViewsWithIds.put(com.obderen.business.reader.R.id.tv_book_add, 9);
        sViewsWithIds.put(com.obderen.business.reader.R.id.nsv_book_detail, 10);
        sViewsWithIds.put(com.obderen.business.reader.R.id.cover_book_detail, 11);
        sViewsWithIds.put(com.obderen.business.reader.R.id.name_book_detail, 12);
        sViewsWithIds.put(com.obderen.business.reader.R.id.author_book_detail, 13);
        sViewsWithIds.put(com.obderen.business.reader.R.id.category_book_detail, 14);
        sViewsWithIds.put(com.obderen.business.reader.R.id.finish_status_book_detail, 15);
        sViewsWithIds.put(com.obderen.business.reader.R.id.words_book_detail, 16);
        sViewsWithIds.put(com.obderen.business.reader.R.id.flag_vip_book_detail, 17);
        sViewsWithIds.put(com.obderen.business.reader.R.id.grade_book_detail, 18);
        sViewsWithIds.put(com.obderen.business.reader.R.id.click_num_book_detail, 19);
        sViewsWithIds.put(com.obderen.business.reader.R.id.like_book_detail, 20);
        sViewsWithIds.put(com.obderen.business.reader.R.id.icon_like_book_detail, 21);
        sViewsWithIds.put(com.obderen.business.reader.R.id.tv_like_book_detail, 22);
        sViewsWithIds.put(com.obderen.business.reader.R.id.fl_desc, 23);
        sViewsWithIds.put(com.obderen.business.reader.R.id.desc_book_detil, 24);
        sViewsWithIds.put(com.obderen.business.reader.R.id.expand_book_detail, 25);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ll_directory_title_book_detail, 26);
        sViewsWithIds.put(com.obderen.business.reader.R.id.finish_status_directory_book_detail, 27);
        sViewsWithIds.put(com.obderen.business.reader.R.id.last_chapter_book_detail, 28);
        sViewsWithIds.put(com.obderen.business.reader.R.id.last_time_book_detail, 29);
        sViewsWithIds.put(com.obderen.business.reader.R.id.title_first_chapter_book_detail, 30);
        sViewsWithIds.put(com.obderen.business.reader.R.id.content_fist_chapter_book_detail, 31);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rl_complete_next, 32);
        sViewsWithIds.put(com.obderen.business.reader.R.id.v_meng, 33);
        sViewsWithIds.put(com.obderen.business.reader.R.id.next_chapter_book_detail, 34);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ll_author_page, 35);
        sViewsWithIds.put(com.obderen.business.reader.R.id.author_module, 36);
        sViewsWithIds.put(com.obderen.business.reader.R.id.head_author_module, 37);
        sViewsWithIds.put(com.obderen.business.reader.R.id.name_author_module, 38);
        sViewsWithIds.put(com.obderen.business.reader.R.id.recommend_author_module, 39);
        sViewsWithIds.put(com.obderen.business.reader.R.id.card_author_module, 40);
        sViewsWithIds.put(com.obderen.business.reader.R.id.cover_author_module, 41);
        sViewsWithIds.put(com.obderen.business.reader.R.id.book_name_author_module, 42);
        sViewsWithIds.put(com.obderen.business.reader.R.id.book_desc_author_module, 43);
        sViewsWithIds.put(com.obderen.business.reader.R.id.category_author_module, 44);
        sViewsWithIds.put(com.obderen.business.reader.R.id.finish_author_module, 45);
        sViewsWithIds.put(com.obderen.business.reader.R.id.words_author_module, 46);
        sViewsWithIds.put(com.obderen.business.reader.R.id.title_recommend_book_detail, 47);
        sViewsWithIds.put(com.obderen.business.reader.R.id.rv_book_detail, 48);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ll_directory_book_detail, 49);
        sViewsWithIds.put(com.obderen.business.reader.R.id.update_head_book_detail, 50);
        sViewsWithIds.put(com.obderen.business.reader.R.id.time_update_head_book_detail, 51);
        sViewsWithIds.put(com.obderen.business.reader.R.id.show_directory_head_book_detail, 52);
        sViewsWithIds.put(com.obderen.business.reader.R.id.ui_book_offline_view, 53);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * The include host at slot 1; the parent class has no field for it, so it is held here only to
     * clear its binding tag.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView1;

    /**
     * mapBindings walks root once and returns a 54-slot array filled using sIncludes and
     * sViewsWithIds, which the private constructor then unpacks.
     */
    public ActivityBookDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 54, sIncludes, sViewsWithIds));
    }
    /**
     * Casts each slot to its widget type; if the layout gives a slot a different widget class,
     * construction fails here with ClassCastException.
     */
    private ActivityBookDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only includeError, watched as field 0 in
        // onFieldChange. Arguments follow the parent constructor's parameter order, not slot
        // order, so slot 13 comes first.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[36]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[42]
            , (androidx.cardview.widget.CardView) bindings[40]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[31]
            , (android.widget.ImageView) bindings[41]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[25]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[27]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[37]
            , (android.widget.ImageView) bindings[21]
            , (com.obderen.business.reader.databinding.LayoutErrorBinding) bindings[2]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[49]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[34]
            , (androidx.core.widget.NestedScrollView) bindings[10]
            , (android.widget.LinearLayout) bindings[39]
            , (android.widget.RelativeLayout) bindings[32]
            , (androidx.recyclerview.widget.RecyclerView) bindings[48]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[47]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (com.obderen.business.reader.widget.UIBookOfflineView) bindings[53]
            , (android.widget.TextView) bindings[50]
            , (android.view.View) bindings[33]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[16]
            );
        // The root and the include host have no field in the parent class; clearing their tags
        // removes the marker mapBindings used to find them.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root with this binding so it can be looked up from the view later.
        setRootTag(root);
        // Must run last, because it uses includeError, which the super call has just set. It also
        // replaces the all-ones start value of mDirtyFlags, since field initializers run right
        // after the super call.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 (0x2), the full-refresh bit, discarding any pending 0x1 from
                // the include.
                mDirtyFlags = 0x2L;
        }
        // Invalidates the nested binding as well, so its own views are rebound and not just this
        // binding's flag.
        includeError.invalidateAll();
        requestRebind();
    }

    /**
     * Reports pending work if this binding's flags or the nested error binding's state show
     * anything outstanding, so a caller waiting for a settled view also waits for the include.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includeError.hasPendingBindings()) {
            return true;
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
     * Forwards the owner so the nested error binding follows the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includeError.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the included error binding, is observed; any other id reports no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludeError((com.obderen.business.reader.databinding.LayoutErrorBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A change to the whole nested binding (BR._all) sets flag 0 (0x1) and returns true so a
     * rebind is requested. A change to one of its properties returns false and leaves the flags
     * alone.
     */
    private boolean onChangeIncludeError(com.obderen.business.reader.databinding.LayoutErrorBinding IncludeError, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags under the lock, so a change that arrives while binding
        // runs sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout has no expressions of its own, so the only work is running the included
        // layout's pending bindings.
        executeBindingsOn(includeError);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): IncludeError
        flag 1 (0x2L): null
    flag mapping end*/
}
