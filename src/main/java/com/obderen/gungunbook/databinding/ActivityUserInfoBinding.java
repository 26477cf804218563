/*
 * Gives the user info screen's code its toolbar, a row view for each profile entry and, for every
 * entry except the avatar, a text view showing its value; the avatar has the ivAvatar image
 * instead. All fields are final and set once in the constructor by id lookups on the root. Nothing
 * is looked up again afterwards, so each field keeps the view that was in the tree at bind time.
 */
package com.obderen.gungunbook.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;

import com.obderen.gungunbook.R;

/**
 * Binding for activity_user_info, written by hand the way the data binding compiler would.
 */
public class ActivityUserInfoBinding extends LookupBinding {
    @NonNull
    public final ImageView ivAvatar;
    /**
     * The layout* rows are typed only as View, which is enough for click listeners or visibility;
     * anything more specific inside a row is reached through the tv* or ivAvatar fields.
     */
    @NonNull
    public final View layoutAvatar;
    @NonNull
    public final View layoutId;
    @NonNull
    public final View layoutNickname;
    @NonNull
    public final View layoutPhone;
    @NonNull
    public final View layoutQq;
    @NonNull
    public final View layoutSignature;
    @NonNull
    public final View layoutWechat;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvId;
    @NonNull
    public final TextView tvNickname;
    @NonNull
    public final TextView tvPhone;
    @NonNull
    public final TextView tvQq;
    @NonNull
    public final TextView tvSignature;
    @NonNull
    public final TextView tvWechat;

    /**
     * Each lookup searches the whole tree under root. If an id appears twice, findViewById returns
     * the first match in its traversal. A view of the wrong class under an id makes its assignment
     * throw ClassCastException.
     */
    public ActivityUserInfoBinding(@Nullable Object component, @NonNull View root) {
        super(component, root);
        ivAvatar = root.findViewById(R.id.iv_avatar);
        layoutAvatar = root.findViewById(R.id.layout_avatar);
        layoutId = root.findViewById(R.id.layout_id);
        layoutNickname = root.findViewById(R.id.layout_nickname);
        layoutPhone = root.findViewById(R.id.layout_phone);
        layoutQq = root.findViewById(R.id.layout_qq);
        layoutSignature = root.findViewById(R.id.layout_signature);
        layoutWechat = root.findViewById(R.id.layout_wechat);
        toolbar = root.findViewById(R.id.toolbar);
        tvId = root.findViewById(R.id.tv_id);
        tvNickname = root.findViewById(R.id.tv_nickname);
        tvPhone = root.findViewById(R.id.tv_phone);
        tvQq = root.findViewById(R.id.tv_qq);
        tvSignature = root.findViewById(R.id.tv_signature);
        tvWechat = root.findViewById(R.id.tv_wechat);
    }

    public static ActivityUserInfoBinding bind(@NonNull View view) {
        // The default component may be null when none was set on DataBindingUtil; the cast fails
        // with ClassCastException if the mapper returns a different binding class.
        return (ActivityUserInfoBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_user_info);
    }
}
