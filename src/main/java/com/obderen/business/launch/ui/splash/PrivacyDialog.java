/*
 * Gates app start on the privacy agreement. start either reports consent at once, when an earlier
 * agreement was stored, or shows a full-screen dialog that cannot be cancelled, whose text links
 * to the privacy and user-policy pages. Agreeing stores the flag, calls the callback and
 * dismisses. Disagreeing dismisses and finishes the given activity without calling back. The
 * return value tells the caller whether consent was already on record.
 */
package com.obderen.business.launch.ui.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obderen.business.launch.R;
import com.obderen.component.base.utils.PreferencesUtils;
import com.obderen.component.common.router.RouteClient;
import com.obderen.component.mob.utils.MobSupplierAgent;

public class PrivacyDialog extends Dialog {

    private Callback mCallback;

    public static boolean start(Context context, Callback callback) {
        // When the flag is set, the callback runs before start returns true. Otherwise start
        // returns false and the callback runs later, and only if the user agrees.
        boolean hasPrivacy = PreferencesUtils.getBoolean("privacy_agreement_has");
        if (hasPrivacy) {
            callback.onPrivacyGranted();
            return true;
        }
        PrivacyDialog dialog = new PrivacyDialog(context, R.style.CustomDialogStyle, callback);
        // With both off, back presses and outside taps cannot close the dialog, so the two buttons
        // are the only way out.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // MATCH_PARENT in both directions makes the window cover the screen; the changed
        // attributes are written back before show.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.CENTER);
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.PopWindowAnimStyle);
        dialog.show();
        return false;
    }

    private PrivacyDialog(Context context, int theme, Callback callback) {
        super(context, theme);
        mCallback = callback;
        setContentView(R.layout.dialog_privacy_agreement);

        TextView textView = this.findViewById(R.id.tv_privacy);
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder();

        spannableStringBuilder.append("平台为了您的隐私保护和个人信息保护，在您使用\"");

        String app_name = MobSupplierAgent.getInstance().getAppName(getContext());
        spannableStringBuilder.append(app_name);
        spannableStringBuilder.append("\"app前，请认真阅读以下条款：");

        // Each span covers just its bracketed title, since start is read before the append and end
        // after it. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later from becoming clickable.
        int start = spannableStringBuilder.length();
        spannableStringBuilder.append("《隐私协议》");
        int end = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new TextClickableSpan(getContext(), "隐私协议", "http://api.reader.example/agreement/privacy.html"),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append("和");

        int start1 = spannableStringBuilder.length();
        spannableStringBuilder.append("《用户政策》");
        int end1 = spannableStringBuilder.length();
        spannableStringBuilder.setSpan(new TextClickableSpan(getContext(), "用户政策", "http://api.reader.example/agreement/user.html"),
                start1,
                end1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("。如同意以上条款，请点击同意开始接受我们的服务！");
        textView.setText(spannableStringBuilder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.btn_disagree_privacy).setOnClickListener(v -> {
            dismiss();
            // getContext() is a theme wrapper here, so finish the activity that was passed in
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        });
        findViewById(R.id.btn_agree_privacy).setOnClickListener(v -> {
            //标记用户同意隐私协议之后，下次不再弹出隐私协议提示
            PreferencesUtils.putBoolean("privacy_agreement_has", true);
            if (mCallback != null) {
                mCallback.onPrivacyGranted();
            }
            dismiss();
        });
    }

    public interface Callback {
        void onPrivacyGranted();
    }

    public static class TextClickableSpan extends ClickableSpan {
        private Context mContext;

        private String mActionTitle;

        private String mActionUrl;

        TextClickableSpan(Context context, String title, String url) {
            // Keeps the application context, so a span kept by the TextView holds no reference to
            // the dialog's context.
            this.mContext = context.getApplicationContext();
            this.mActionTitle = title;
            this.mActionUrl = url;
        }

        @Override
        public void onClick(View widget) {
            RouteClient.getInstance().gotoWebBrowser(mContext, mActionTitle, mActionUrl);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Links are drawn in a fixed color with no underline, replacing the default link look.
            ds.setColor(Color.parseColor("#23C8CF"));
            ds.setUnderlineText(false);
        }
    }
}
