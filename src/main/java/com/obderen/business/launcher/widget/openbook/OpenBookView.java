/*
 * Plays a book-opening transition over the screen, and its reverse. openBook takes a
 * ViewPositionEvent with a cover's size and position and places a cover ImageView there. It
 * rotates the cover with OpenBookRotate3D while a coloured panel with a centred icon grows from
 * the cover's rectangle to full size. closeBook runs the same pair back toward the event's first
 * recorded position and hides the view when it ends. The event, the latest AnimationSet and two
 * flags are kept between calls, so closeBook acts only after openBook, and isBack can cancel an
 * opening that is still running.
 */
package com.obderen.business.launcher.widget.openbook;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obderen.business.launcher.R;
import com.obderen.component.base.image.GlideLoader;
import com.obderen.component.common.base.BaseApplication;
import com.obderen.component.common.bean.ViewPositionEvent;
import com.obderen.component.common.image.GlideImageOptions;
import com.obderen.component.common.utils.ScreenUtils;

/**
 * 打开书籍动画
 */
public class OpenBookView extends FrameLayout {
    /**
     * Length in milliseconds shared by the rotation and the panel set, when opening and when
     * closing.
     */
    public static final int DURATION = 600;

    private FrameLayout mContent;
    private ImageView mCover;
    private ImageView mPlaceholder;
    /**
     * Kept from openBook so that closeBook knows where to return and the end callback can report
     * the event's position.
     */
    private ViewPositionEvent mEvent;
    private OpenBookRotate3D mThree3D;
    public OnAnimationEnd mOnAnimationEnd;
    /**
     * Set by openBook and cleared when the closing set ends; closeBook returns early while it is
     * false.
     */
    private boolean isOpenBook;
    /**
     * Set when openBook starts and cleared in the opening set's end callback; isBack reads it.
     */
    private boolean isDoAnamation;
    /**
     * Latest panel AnimationSet, held so that isBack can cancel it.
     */
    private AnimationSet set;

    public OpenBookView(Context context) {
        super(context);
        initView();
    }

    public OpenBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OpenBookView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Builds both layers once. The panel is added before the cover, so the cover draws above it.
     * The view starts GONE, and the empty click listener makes it clickable, so taps are taken
     * here and do not reach views behind it.
     */
    private void initView() {
        mContent = new FrameLayout(getContext());
        mCover = new ImageView(getContext());
        mPlaceholder = new ImageView(getContext());
        // addView without explicit params gives the child default FrameLayout params, so the
        // getLayoutParams call below returns an object that can be cast and edited; before addView
        // it would be null.
        addView(mContent);
        addView(mCover);

        //加入占位图
        FrameLayout.LayoutParams params = (LayoutParams) mContent.getLayoutParams();
        // The panel fills this view; the open and close animations shrink it with ScaleAnimation
        // rather than by changing these params.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = LayoutParams.MATCH_PARENT;
        mContent.setLayoutParams(params);
        mContent.setBackgroundColor(getContext().getResources().getColor(R.color.color_master));
        mContent.addView(mPlaceholder);

        // The placeholder sits inside mContent, so these are FrameLayout params, and CENTER keeps
        // the icon in the middle of the panel.
        params = (LayoutParams) mPlaceholder.getLayoutParams();
        params.width = LayoutParams.WRAP_CONTENT;
        params.height = LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        mPlaceholder.setLayoutParams(params);
        mPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mPlaceholder.setBackground(getContext().getResources().getDrawable(R.drawable.icon_open_book));
        mCover.setScaleType(ImageView.ScaleType.CENTER_CROP);

        //消失状态
        setVisibility(GONE);
        //拦截事件
        setOnClickListener(v -> {
        });
    }

    /**
     * 打开封面
     */
    public void openBook(ViewPositionEvent event) {
        if (event == null) return;
        isDoAnamation = true;
        isOpenBook = true;
        mEvent = event;
        //1.1 设置可见状态
        setVisibility(VISIBLE);

        //1.2设置封面布局
        FrameLayout.LayoutParams lp = (LayoutParams) mCover.getLayoutParams();
        // With no gravity set, FrameLayout places the cover at its top-left corner plus these
        // margins, so the cover sits at the event's current coordinates and size.
        lp.width = event.width;
        lp.height = event.height;
        lp.topMargin = event.currentViewlocationY;
        lp.leftMargin = event.currentViewLocationX;
        mCover.setLayoutParams(lp);

        //1.3设置封面
        GlideLoader.with().loadImage(getContext(), event.getCover(), GlideImageOptions.BOOK_COVER_OPTIONS).into(mCover);

        //2.1设置书籍翻开动画
        float widthScale = (float) ScreenUtils.getScreenWidth(BaseApplication.getInstance()) / event.getWidth();
        // Screen-to-cover ratios: a 1080 by 1920 screen with a 216 by 384 cover gives 5.0 for
        // each, and the cover's width and height must be non-zero.
        float heightScale = (float) ScreenUtils.getScreenHeight(BaseApplication.getInstance()) / event.height;
        // Passes the values -90 and 0, the cover's current location, both ratios, and true for
        // opening.
        mThree3D = new OpenBookRotate3D(getContext(), -90, 0, event.currentViewLocationX,
                event.currentViewlocationY, widthScale, heightScale, true);
        // Fill-after holds the cover at the rotation's last frame instead of letting it snap back.
        mThree3D.setDuration(DURATION);
        mThree3D.setFillAfter(true);
        mThree3D.setInterpolator(new DecelerateInterpolator());
        mCover.startAnimation(mThree3D);

        //2.2设置缩放动画

        float scaleWidth = (float) event.width / ScreenUtils.getScreenWidth(BaseApplication.getInstance());
        float scaleHeight = (float) event.height / ScreenUtils.getScreenHeight(BaseApplication.getInstance());
        // Uses the inverse ratios, so the panel starts at the cover's size: 216/1080 and 384/1920
        // give 0.2, which scales up to 1.0. The ABSOLUTE 0,0 pivot pins the top-left corner. The
        // translation then moves that corner from the cover's location to 0,0, so the panel's
        // rectangle follows the cover as it grows.
        ScaleAnimation scaleAnimation = new ScaleAnimation(scaleWidth, 1.0f, scaleHeight, 1.0f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        //2.3设置移动动画
        TranslateAnimation setTranslateAnimation = new TranslateAnimation(event.currentViewLocationX, 0, event.currentViewlocationY, 0);

        scaleAnimation.setFillAfter(true);
        setTranslateAnimation.setFillAfter(true);

        // With true, the set shares its interpolator with both children, and the duration set on
        // it applies to both, so scale and translation end with the rotation.
        set = new AnimationSet(true);
        //2.4添加子动画
        set.addAnimation(scaleAnimation);
        set.addAnimation(setTranslateAnimation);
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());

        // The set starts on the next drawn frame, so the listener attached just after this call is
        // already in place for its end.
        mContent.startAnimation(set);

        //2.5设置事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // Once the panel reaches full size, passes mEvent.position to the listener, if one is
            // set.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (mOnAnimationEnd == null) return;
                isDoAnamation = false;
                mOnAnimationEnd.onAnimationEnd(mEvent.position);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    /**
     * 关闭封面
     */
    public void closeBook() {
        // Together these checks make closeBook do nothing unless openBook has run since the last
        // closing finished.
        if (mEvent == null) return;
        if (!isOpenBook) return;

        //1.1设置封面布局位置
        FrameLayout.LayoutParams lp = (LayoutParams) mCover.getLayoutParams();
        // The cover goes to the event's first location, not the current location used when
        // opening; its size is unchanged.
        lp.leftMargin = mEvent.getFirstViewLocationX();
        lp.topMargin = mEvent.getFirstViewLocationY();
        lp.width = mEvent.getWidth();
        lp.height = mEvent.getHeight();
        mCover.setLayoutParams(lp);

        //1.2设置书籍合上动画
        float widthScale = (float) ScreenUtils.getScreenWidth(BaseApplication.getInstance()) / mEvent.getWidth();
        float heightScale = (float) ScreenUtils.getScreenHeight(BaseApplication.getInstance()) / mEvent.height;
        // Takes the same arguments as the opening, except for the first location and false for
        // closing.
        mThree3D = new OpenBookRotate3D(getContext(), -90, 0, mEvent.firstViewLocationX,
                mEvent.firstViewLocationY, widthScale, heightScale, false);
        mThree3D.setDuration(DURATION);
        mThree3D.setFillAfter(true);
        mThree3D.setInterpolator(new DecelerateInterpolator());
        mCover.startAnimation(mThree3D);

        //1.3设置缩放动画
        float scaleWidth = (float) mEvent.width / ScreenUtils.getScreenWidth(BaseApplication.getInstance());
        float scaleHeight = (float) mEvent.height / ScreenUtils.getScreenHeight(BaseApplication.getInstance());
        // Scales from 1.0 back to the cover ratio, which is 0.2 for a 216 pixel cover on a 1080
        // pixel screen. Meanwhile the translation carries the pinned corner from 0,0 to the first
        // location.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, scaleWidth, 1.0f, scaleHeight, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);

        //1.4设置移动动画
        TranslateAnimation setTranslateAnimation = new TranslateAnimation(0, mEvent.firstViewLocationX, 0, mEvent.firstViewLocationY);

        scaleAnimation.setFillAfter(true);
        setTranslateAnimation.setFillAfter(true);

        set = new AnimationSet(true);
        //1.5添加子动画
        set.addAnimation(scaleAnimation);
        set.addAnimation(setTranslateAnimation);
        set.setDuration(DURATION);
        set.setInterpolator(new DecelerateInterpolator());
        mContent.startAnimation(set);

        //1.6设置事件
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the view once the panel has shrunk, and clears isOpenBook so that a later
                // closeBook returns early until the next openBook.
                setVisibility(GONE);
                isOpenBook = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        });
    }

    public void setOnAnimationEnd(OnAnimationEnd onAnimationEnd) {
        mOnAnimationEnd = onAnimationEnd;
    }

    /**
     * Called when an opening ends; position comes from the event given to openBook.
     */
    public interface OnAnimationEnd {
        void onAnimationEnd(int position);
    }

    /**
     * Only while isDoAnamation is true does it cancel the rotation and the panel set and return
     * true; otherwise it returns false and changes nothing.
     */
    public boolean isBack() {
        if (isDoAnamation){
            if (mThree3D != null) {
                mThree3D.cancel();
            }
            if (set != null) {
                set.cancel();
            }
            return true;
        }
        return false;
    }
}
