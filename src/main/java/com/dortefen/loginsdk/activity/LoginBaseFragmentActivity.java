/*
 * FragmentActivity version of the SDK base screen. It forwards lifecycle events to an
 * ActivityWrapper, blocks touches while paused and routes network requests through RequestManager,
 * cancelling them on destroy. Fragments registered by tag through addFragmentTag are asked before
 * the back press takes effect. A visible one implementing BackInterceptor can veto it, and the
 * activity then does nothing further. A destroyed flag of its own backs isDestroyed.
 */
package com.dortefen.loginsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.loginsdk.log.Logger;
import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.RequestManager;
import com.dortefen.loginsdk.utils.device.DeviceUtils;

import java.util.ArrayList;

public class LoginBaseFragmentActivity extends FragmentActivity implements
		RequestHandler, WrapperHost {

	/**
	 * Returning false from canGoBack stops the activity's default back handling; the fragment must
	 * then do whatever going back means itself.
	 */
	public static interface BackInterceptor {
		boolean canGoBack();
	}

	private ActivityWrapper wrapper;

	private boolean paused;


	private boolean destroyed = false;

	/**
	 * Tags are only appended, and duplicates are kept. A tag whose fragment is gone or hidden is
	 * skipped during back handling.
	 */
	private ArrayList<String> fragmentTags;

	public LoginBaseFragmentActivity() {
		super();
		fragmentTags = new ArrayList<String>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DeviceUtils.setupWindow(this.getWindow());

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
		super.onResume();
		// Unlike the other base activities, the flag changes after the super call here.
		paused = false;
		this.wrapper.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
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
		this.wrapper.onFinish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		this.wrapper.onStartActivityForResult(intent, requestCode);
	}

	@Override
	public ActivityWrapper getActivityWrapper() {
		return wrapper;
	}

	public void addFragmentTag(String tag) {
		fragmentTags.add(tag);
	}

	@Override
	public void onBackPressed() {
		try {
			boolean letActivityDecide = true;
			// The first visible fragment that vetoes stops the search; fragments that do not
			// implement BackInterceptor never block.
			for (String tag : fragmentTags) {
				Fragment fragment = getSupportFragmentManager()
						.findFragmentByTag(tag);
				if (fragment != null
						&& fragment.isVisible()
						&& (fragment instanceof BackInterceptor && (!((BackInterceptor) fragment)
								.canGoBack()))) {
					letActivityDecide = false;
					break;
				}
			}
			if (letActivityDecide) {
				super.onBackPressed();
			}
		} catch (Exception e) {
			Logger.logTaggedError("LoginBaseFragmentActivity",
					"onBackPressError", e);
		}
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
		// Set after super.onDestroy(), then pending requests are cancelled.
		destroyed = true;
		//Activity退出时，把跟它有关的请求都取消
		cancelAllRequest();
	}

	@Override
	public boolean isDestroyed() {
		return destroyed;
	}


}
