/*
 * Holds the views of the activity_report form: the toolbar, a chapter-name text, five CheckBoxes
 * for report types, the description field with its counter and the submit button. The CheckBoxes
 * are separate fields, so each can be read or checked independently of the others.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_report, written by hand the way the data binding compiler would.
 */
public class ActivityReportBinding extends LookupBinding {
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvChapterName;
    @NonNull
    public final CheckBox cbFirstType;
    @NonNull
    public final CheckBox cbSecondType;
    @NonNull
    public final CheckBox cbThirdType;
    @NonNull
    public final CheckBox cbFourthType;
    @NonNull
    public final CheckBox cbFifthType;
    @NonNull
    public final EditText etDescription;
    @NonNull
    public final TextView tvCount;
    @NonNull
    public final Button btnSubmit;

    /**
     * Each lookup depends only on root. An absent id leaves its field null, and a view not of the
     * field's type makes the generic cast throw ClassCastException.
     */
    public ActivityReportBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        toolbar = root.findViewById(R.id.toolbar);
        tvChapterName = root.findViewById(R.id.tv_chapter_name);
        cbFirstType = root.findViewById(R.id.cb_first_type);
        cbSecondType = root.findViewById(R.id.cb_second_type);
        cbThirdType = root.findViewById(R.id.cb_third_type);
        cbFourthType = root.findViewById(R.id.cb_fourth_type);
        cbFifthType = root.findViewById(R.id.cb_fifth_type);
        etDescription = root.findViewById(R.id.et_description);
        tvCount = root.findViewById(R.id.tv_count);
        btnSubmit = root.findViewById(R.id.btn_submit);
    }
}
