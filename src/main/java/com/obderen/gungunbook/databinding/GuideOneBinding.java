/*
 * Gives the first guide screen's code its toolbar, a male and a female choice, and the next
 * button. Each choice is split into a clickable View and a TextView label. All of them are looked
 * up by id once when the binding is constructed.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_guide_one, written by hand the way the data binding compiler would.
 */
public class GuideOneBinding extends LookupBinding {
    /**
     * The button and its label are separate fields, so changing a label's text or color is done on
     * the TextView, not on the clickable view.
     */
    @NonNull
    public final View femaleButton;
    @NonNull
    public final TextView femaleLabel;
    @NonNull
    public final View maleButton;
    @NonNull
    public final TextView maleLabel;
    @NonNull
    public final View nextButton;
    @NonNull
    public final Toolbar toolbar;

    public GuideOneBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        femaleButton = root.findViewById(R.id.female_button);
        femaleLabel = root.findViewById(R.id.female_label);
        maleButton = root.findViewById(R.id.male_button);
        maleLabel = root.findViewById(R.id.male_label);
        nextButton = root.findViewById(R.id.next_button);
        toolbar = root.findViewById(R.id.toolbar);
    }

    public static GuideOneBinding bind(@NonNull View view) {
        // The cast assumes the mapper maps activity_guide_one to this class.
        return (GuideOneBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_guide_one);
    }
}
