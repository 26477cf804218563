/*
 * Inflates several reader-module binding classes and checks the view each one binds. Six go
 * through their generated static inflate, and two go through DataBindingUtil.inflate with a layout
 * id. Each row of the case table pairs an inflate step, the expected view id and an accessor for
 * the binding's field. The loop applies the same assertions to every row, and the book detail
 * binding also gets a check of its included layout.
 */
package com.obderen.gungunbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obderen.business.reader.R;
import com.obderen.business.reader.databinding.ActivityBookAuthorBinding;
import com.obderen.business.reader.databinding.ActivityBookDetailBinding;
import com.obderen.business.reader.databinding.ActivityCategotyStroeBinding;
import com.obderen.business.reader.databinding.ActivityCommentBinding;
import com.obderen.business.reader.databinding.ActivityReadingRecordBinding;
import com.obderen.business.reader.databinding.ActivityRecommendTabBinding;
import com.obderen.business.reader.databinding.LayoutNetworkErrorBinding;
import com.obderen.business.reader.databinding.LayoutToastBuyBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The reader module's committed bindings inflate from their layouts through the hand-written
 * mapper, and each binds its views by id.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    /**
     * Lets a method reference or lambda serve as one inflate step inside the untyped case table.
     */
    private interface Inflate {
        ViewDataBinding inflate(LayoutInflater inflater);
    }

    /**
     * Casts the binding to its concrete type before reading the field, so a mapper that returns
     * another binding type fails here with ClassCastException.
     */
    private interface Field {
        View of(ViewDataBinding binding);
    }

    @Test
    public void readerBindingsInflateAndBindTheirViews() {
        // The inflater's context carries the app theme, so theme attributes used in the layouts
        // resolve when they inflate.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(
                RuntimeEnvironment.getApplication(),
                com.obderen.gungunbook.R.style.AppTheme));
        Object[][] cases = {
            {(Inflate) ActivityBookAuthorBinding::inflate, R.id.tv_followed_status,
                    (Field) b -> ((ActivityBookAuthorBinding) b).tvFollowedStatus},
            {(Inflate) ActivityBookDetailBinding::inflate, R.id.rv_book_detail,
                    (Field) b -> ((ActivityBookDetailBinding) b).rvBookDetail},
            {(Inflate) ActivityCategotyStroeBinding::inflate, R.id.ui_category_flow_tags,
                    (Field) b -> ((ActivityCategotyStroeBinding) b).uiCategoryFlowTags},
            {(Inflate) ActivityCommentBinding::inflate, R.id.iv_comment_emoji,
                    (Field) b -> ((ActivityCommentBinding) b).ivCommentEmoji},
            {(Inflate) ActivityReadingRecordBinding::inflate, R.id.find_reading_record,
                    (Field) b -> ((ActivityReadingRecordBinding) b).findReadingRecord},
            {(Inflate) ActivityRecommendTabBinding::inflate, R.id.head_refresh,
                    (Field) b -> ((ActivityRecommendTabBinding) b).headRefresh},
            {(Inflate) i -> DataBindingUtil.inflate(i, R.layout.layout_network_error, null, false),
                    R.id.tv_error_retery, (Field) b -> ((LayoutNetworkErrorBinding) b).tvErrorRetery},
            {(Inflate) i -> DataBindingUtil.inflate(i, R.layout.layout_toast_buy, null, false),
                    R.id.tv_toast_buy, (Field) b -> ((LayoutToastBuyBinding) b).tvToastBuy},
        };
        for (Object[] c : cases) {
            ViewDataBinding binding = ((Inflate) c[0]).inflate(inflater);
            // The binding's class name labels every assertion, so a failure names its row.
            String name = binding.getClass().getSimpleName();
            View view = ((Field) c[2]).of(binding);
            assertNotNull(name, view);
            assertEquals(name, (int) (Integer) c[1], view.getId());
            // The field must be the very object the view tree holds under that id, not just
            // another view with the same id.
            assertSame(name, view, binding.getRoot().findViewById((Integer) c[1]));
            // The root must map back to this binding through DataBindingUtil.
            assertSame(name, binding, DataBindingUtil.getBinding(binding.getRoot()));
            if (binding instanceof ActivityBookDetailBinding) {
                // The include's binding has its own root, and that root must carry the
                // include_error id.
                View error = ((ActivityBookDetailBinding) binding).includeError.getRoot();
                assertEquals(R.id.include_error, error.getId());
                assertNotNull(((ActivityBookDetailBinding) binding).uiBookOfflineView);
            }
        }
    }
}
