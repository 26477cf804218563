/*
 * Gives the start screen's code typed handles on its countdown text, skip view and splash image,
 * each found once by id under the inflated root when the binding is built.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_start, written by hand the way the data binding compiler would.
 */
public class ActivityStartBinding extends LookupBinding {
    @NonNull
    public final TextView countdownText;
    @NonNull
    public final TextView skipView;
    @NonNull
    public final ImageView splashImage;

    public ActivityStartBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        countdownText = root.findViewById(R.id.countdown_text);
        skipView = root.findViewById(R.id.skip_view);
        splashImage = root.findViewById(R.id.splash_image);
    }

    public static ActivityStartBinding bind(@NonNull View view) {
        // Goes through ViewDataBinding's static bind with this layout id; the cast throws
        // ClassCastException if another binding type comes back.
        return (ActivityStartBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_start);
    }
}
