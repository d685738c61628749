/*
 * Abstract base for the SDK's screens. onCreate prepares the window, wrapper and no-title feature,
 * passes the launch extras to parseExtras, then runs initialize in a fixed order: initViews, view
 * holder creation, initData, initTitle and bindListeners. The title's left button finishes the
 * screen with a slide animation. Lifecycle forwarding, pause-time touch blocking and request
 * cancellation on destroy mirror DelegateActivity, and a destroyed flag of its own backs
 * isDestroyed.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.fragment.base.holder.FragmentViewHolder;
import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.RequestManager;
import com.dortefen.loginsdk.utils.TransitionUtils;
import com.dortefen.loginsdk.utils.device.DeviceUtils;

/**
 * Activity的基类
 */
public abstract class LoginBaseActivity extends Activity implements View.OnClickListener, RequestHandler, WrapperHost {
    /**
     * Built after initViews, so it is null inside a subclass's initViews but ready in initData,
     * initTitle and bindListeners.
     */
    public FragmentViewHolder viewHolder;

    protected FragmentViewHolder getViewHolder() {
        return viewHolder;
    }

    private ActivityWrapper activityWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtils.setupWindow(this.getWindow());

        activityWrapper = new ActivityWrapper(this);
        activityWrapper.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is added, so this stays
        // ahead of initialize, where subclasses set their views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = this.getIntent();
        // Extras are null when there is no intent or it carries none; parseExtras must accept
        // null.
        Bundle extras = (intent == null) ? null : intent.getExtras();

        parseExtras(extras);

        initialize();
    }

    @Override
    public ActivityWrapper getActivityWrapper() {
        return activityWrapper;
    }

    public abstract void parseExtras(Bundle extras);

    /**
     * Order matters: the view holder finds views the subclass has inflated, and bindListeners
     * needs the holder.
     */
    public void initialize() {
        initViews();
        createViewHolder();
        initData();
        initTitle();
        bindListeners();
    }

    public abstract void initTitle();

    public abstract void initData();

    public abstract void initViews();

    private void createViewHolder() {
        viewHolder = new FragmentViewHolder(this);
    }

    public void bindListeners() {
        // Subclasses that override bindListeners must call super to keep the back button working.
        getViewHolder().titleLeftButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.title_left_btn) {
            // Any other clicked view is ignored here; subclasses that add click targets must
            // override onClick.
            exitWithAnimation();
        }
    }

    public void exitWithAnimation() {
        this.finish();
        // Runs after finish(), whose wrapper hook has already requested the close animation; this
        // call then requests the slide-out pair.
        TransitionUtils.overrideTransition(this,
                R.anim.loginsdk_slide_in_left, R.anim.loginsdk_slide_out_left);
    }

    @Override
    protected void onResume() {
        this.paused = false;
        super.onResume();
        activityWrapper.onResume();
    }

    private boolean paused;

    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();
        activityWrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        activityWrapper.onStop();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        activityWrapper.onStartActivityForResult(intent, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 当activity处于pause阶段的时候，屏蔽所有的点击事件
         */
        if (paused) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * 结束Activity
     */
    @Override
    public void finish() {
        super.finish();
        activityWrapper.onFinish();
    }

    @Override
    public void doRequest(Request request) {
        RequestManager.addRequest(request, this);
    }

    @Override
    public void cancelAllRequest() {
        RequestManager.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set after super.onDestroy(); isDestroyed returns this flag instead of the platform's own
        // state.
        destroyed = true;
        //Activity退出时，把跟它有关的请求都取消
        cancelAllRequest();
    }

    private boolean destroyed = false;

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }
}
