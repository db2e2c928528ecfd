/*
 * Base for the app's screens. On creation it sets up context, a Handler and preferences, registers
 * the activity with ScreenManager and only then calls initView, so subclasses can use those fields
 * inside initView. returnLogin clears the stored token, finishes every registered page and opens
 * ForgetPassword_Activity.
 */
package cn.obvato.manman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.obvato.manager.ScreenManager;
import cn.obvato.util.PreferencesUtil;

public abstract class BaseActivityNoTime extends Activity {
	protected Context context;
	protected Handler handler;
	protected PreferencesUtil preferencesUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Created in onCreate, so it is bound to the main thread's looper.
		handler = new Handler();
		preferencesUtil = new PreferencesUtil(this);
		ScreenManager.getScreenManager().pushPage(this);
		initView();
	}

	public abstract void initView();

	/* 登录已失效 */
	public void returnLogin() {
		preferencesUtil.setaccess_token("");
		ScreenManager.getScreenManager().popAllPage();
		startActivity(new Intent(this, ForgetPassword_Activity.class));
	}
}
