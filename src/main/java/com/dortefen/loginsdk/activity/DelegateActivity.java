/*
 * Plain Activity that hands every lifecycle step to an ActivityWrapper and exposes its toast
 * helpers. It swallows touch events from the start of onPause until onResume. As a RequestHandler
 * it queues requests in RequestManager under itself as owner and cancels all of them in onDestroy,
 * so no response is delivered to a destroyed screen. onCreate must run first, because every later
 * callback uses the wrapper.
 */
package com.dortefen.loginsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.RequestManager;
import com.dortefen.loginsdk.utils.device.DeviceUtils;

public class DelegateActivity extends Activity implements RequestHandler, WrapperHost {

    private ActivityWrapper wrapper;


    private boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DeviceUtils.setupWindow(this.getWindow());

        // Created here and never replaced, so any callback that reaches the wrapper before
        // onCreate would hit a null reference.
        this.wrapper = new ActivityWrapper(this);
        this.wrapper.onCreate(savedInstanceState);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.wrapper.onSaveState(outState);
    }

    @Override
    protected void onResume() {
        // The flag is cleared before resuming and set before pausing, so touches are blocked for
        // the whole span from pause to resume.
        this.paused = false;
        super.onResume();
        this.wrapper.onResume();
    }

    @Override
    protected void onPause() {
        this.paused = true;
        super.onPause();
        this.wrapper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        this.wrapper.onStop();
    }


    public final void showToast(String text, int duration) {
        this.wrapper.showToast(text, duration);
    }

    public final void showToast(View view, int duration) {
        this.wrapper.showToast(view, duration);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the wrapper's close animation applies to this exit.
        this.wrapper.onFinish();
    }

    @Override
    public ActivityWrapper getActivityWrapper() {
        return wrapper;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        this.wrapper.onStartActivityForResult(intent, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        /**
         * 当activity处于pause阶段的时候，屏蔽所有的点击事件
         */
        if (this.paused) {
            // Returning true reports the event as handled, so no view in the window receives it.
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    @Override
    public void doRequest(Request request) {
        // The activity is passed as owner so that cancelAll(this) in onDestroy can find every
        // request started here.
        RequestManager.addRequest(request, this);
    }

    @Override
    public void cancelAllRequest() {
        RequestManager.cancelAll(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //Activity退出时，把跟它有关的请求都取消
        cancelAllRequest();
    }
}
