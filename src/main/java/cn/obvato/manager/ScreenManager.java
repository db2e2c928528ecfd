/*
 * Keeps one lazily created stack of open activities so that they can all be finished together. It
 * also starts new screens, either keeping the current one to wait for a result or finishing it.
 */
package cn.obvato.manager;

import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/* 打开的页面 */
public class ScreenManager {
	private static ScreenManager screenManager;
	private final Stack<Activity> pages = new Stack<Activity>();

	public static ScreenManager getScreenManager() {
		if (screenManager == null) {
			screenManager = new ScreenManager();
		}
		return screenManager;
	}

	public void pushPage(Activity activity) {
		pages.push(activity);
	}

	/**
	 * Pops the top entry, whichever activity is leaving.
	 */
	public void goBackPage() {
		if (!pages.isEmpty()) {
			pages.pop();
		}
	}

	public void popAllPage() {
		while (!pages.isEmpty()) {
			pages.pop().finish();
		}
	}

	/* keep：原页面留着等结果；否则关闭 */
	public void StartPage(Activity activity, Intent intent, boolean keep) {
		if (keep) {
			activity.startActivityForResult(intent, 0);
		} else {
			activity.startActivity(intent);
			// Removing the activity before finishing it keeps a later popAllPage from finishing it
			// again.
			pages.remove(activity);
			activity.finish();
		}
	}
}
