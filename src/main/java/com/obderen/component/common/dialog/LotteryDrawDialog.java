/*
 * Shows a full-screen, non-cancelable dialog with a three-column grid of prizes. It forwards taps
 * on grid items to a listener that can be set at any time. The close button always dismisses it.
 * Tapping the area outside the content dismisses it only after setLotteryResult has wired those
 * click handlers.
 */
package com.obderen.component.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obderen.component.common.R;
import com.obderen.component.common.adapter.LotteryDrawAdapter;
import com.obderen.component.common.bean.SignPrizeBean;

import java.util.List;

public class LotteryDrawDialog extends Dialog {
    private ImageView mClose;
    private RecyclerView mRv;
    private LotteryDrawAdapter mAdapter;

    public LotteryDrawDialog(@NonNull Context context) {
        super(context, R.style.theme_dialog);
        setContentView(R.layout.dialog_lottery_draw);
        // Window attributes are changed after setContentView, so the window fills the screen in
        // both directions; the decor padding is then cleared so the layout reaches the edges.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
        // Back presses do not dismiss the dialog, so it closes only through the close button or,
        // once a result is set, the outer frame.
        setCancelable(false);
        // initView calls findViewById, so it must run after setContentView; initListener uses
        // mClose, which initView assigns.
        initView();
        initListener();
    }

    private void initView() {
        mClose = findViewById(R.id.close_lottery_draw);
        mRv = findViewById(R.id.rv_lottery_draw);
        mRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mAdapter = new LotteryDrawAdapter(getContext());
        mRv.setAdapter(mAdapter);
        // The adapter's callback reads mOnItemClickListener when a tap happens, so a listener set
        // after construction still receives clicks, and taps are dropped while it is null.
        mAdapter.setOnItemClickListener(position -> {
            if (null == mOnItemClickListener) {
                return;
            }
            mOnItemClickListener.onItemClick(position);
        });
    }

    /**
     * Passes the coupons and index straight to the adapter, then attaches the outside-tap
     * dismissal.
     */
    public void setLotteryResult(List<SignPrizeBean.CouponBean> coupons, int index) {
        mAdapter.setLotteryResult(coupons, index);
        findViewById(R.id.fl_dialog_outside).setOnClickListener(v -> dismiss());
        // The empty handler consumes clicks on the content area, so taps inside it never reach the
        // outer frame's dismiss handler.
        findViewById(R.id.ll_dialog_content).setOnClickListener(v -> {});
    }

    private void initListener() {
        mClose.setOnClickListener(v -> dismiss());
    }

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
