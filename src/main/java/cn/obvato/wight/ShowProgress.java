/*
 * One shared spinner dialog that the user cannot cancel. getInstance creates it lazily and keeps
 * the last non-null message. showProgress replaces any open dialog, and dismissProgress closes it
 * if one is open.
 */
package cn.obvato.wight;

import android.app.ProgressDialog;
import android.content.Context;

/* 加载框，由 LLAsyPostImageTask 关闭 */
public class ShowProgress {
	private static ShowProgress instance;
	private ProgressDialog dialog;
	private String message;

	public static ShowProgress getInstance(Context context, String message) {
		if (instance == null) {
			instance = new ShowProgress();
		}
		if (message != null) {
			instance.message = message;
		}
		return instance;
	}

	public void showProgress(Context context) {
		dismissProgress(context);
		// With cancelable set to false, the back key cannot close it; only dismissProgress can.
		dialog = ProgressDialog.show(context, null, message, true, false);
	}

	public void dismissProgress(Context context) {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
