/*
 * Shows short toasts using the context given at construction.
 */
package cn.obvato.wight;

import android.content.Context;
import android.widget.Toast;

public class CustomizeToast {
	private final Context context;

	public CustomizeToast(Context context) {
		this.context = context;
	}

	public void SetToastShow(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
