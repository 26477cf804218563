/*
 * Extends the common base activity so screens supply their layout in setDataBindingContent and
 * their setup in initDataBindingContent. An EventReceiver is registered with EventBus in initData
 * and unregistered in onDestroy. Each posted RxEvent reaches the activity's onReceiveMessageEvent
 * on the main thread, then, while the activity is not destroyed, goes depth-first to every
 * BaseFragment in the fragment tree. Messages that fragments send up through
 * onReceiveMessageEventFromFragment land in the same onReceiveMessageEvent.
 */
package com.obderen.component.common.api;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obderen.component.base.mvp.BasePresenter;
import com.obderen.component.common.base.BaseFragment;
import com.obderen.component.common.rxbus.RxEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of screens that bind their content in setDataBindingContent and get message events
 * (posted RxEvents and messages from their fragments) in onReceiveMessageEvent.
 */
public abstract class BaseActivity<P extends BasePresenter> extends com.obderen.component.common.base.BaseActivity<P> {
    private final EventReceiver mEventReceiver = new EventReceiver(this);

    protected abstract void setDataBindingContent();

    protected abstract void initDataBindingContent();

    @Override
    protected void setContentView() {
        setDataBindingContent();
    }

    @Override
    protected void initData() {
        // Registering here means events posted before initData don't reach the screen; it pairs
        // with the unregister in onDestroy.
        EventBus.getDefault().register(mEventReceiver);
        initDataBindingContent();
    }

    @Override
    protected int toolbar() {
        return 0;
    }

    /**
     * The default ignores every code. EventReceiver discards the result, while fragments calling
     * onReceiveMessageEventFromFragment get it back.
     */
    public boolean onReceiveMessageEvent(int code, Object data) {
        return false;
    }

    @Override
    public boolean onReceiveMessageEventFromFragment(int eventType, Object data) {
        return onReceiveMessageEvent(eventType, data);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching a screen being
        // torn down.
        EventBus.getDefault().unregister(mEventReceiver);
        super.onDestroy();
    }

    public static class EventReceiver {
        private final BaseActivity<?> activity;

        EventReceiver(BaseActivity<?> activity) {
            this.activity = activity;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(RxEvent event) {
            activity.onReceiveMessageEvent(event.getEventCode(), event.getEventData());
            // The activity itself is always called first; the fragment tree is walked only while
            // the activity is not destroyed.
            if (!activity.isDestroyed()) dispatch(activity.getSupportFragmentManager(), event);
        }

        /** Fragments (and their children) get the screen's events in onReceiveMessageEventFromActivity. */
        private static void dispatch(FragmentManager manager, RxEvent event) {
            // Depth-first: each fragment gets the event before the child fragments it hosts.
            for (Fragment fragment : manager.getFragments()) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment<?>) fragment).onReceiveMessageEventFromActivity(event.getEventCode(), event.getEventData());
                }
                // Only added fragments are descended into, since getChildFragmentManager needs the
                // fragment to be attached.
                if (fragment.isAdded()) dispatch(fragment.getChildFragmentManager(), event);
            }
        }
    }
}
