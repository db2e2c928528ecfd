/*
 * Dialog with no title bar, built from dialog_customize_bg, whose title, message and right button
 * are set through the layout's own views.
 */
package cn.obvato.wight;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.obvato.manman.airbift.R;

public class CustomizeBgDialog extends Dialog {

	public CustomizeBgDialog(Context context) {
		super(context);
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_customize_bg);
	}

	/**
	 * Overrides Dialog.setTitle so the text goes into the layout's title view, since the window's
	 * own title bar is removed.
	 */
	@Override
	public void setTitle(int titleId) {
		((TextView) findViewById(R.id.dialog_title)).setText(titleId);
	}

	public void setMessageLeft(String message) {
		((TextView) findViewById(R.id.dialog_message)).setText(message);
	}

	public void setRightButton(int textId, View.OnClickListener listener) {
		Button button = findViewById(R.id.dialog_right_button);
		button.setText(textId);
		button.setOnClickListener(listener);
	}

	/**
	 * Shows the dialog, then stretches its window to the full screen width while the height
	 * follows the content.
	 */
	public void FullWidthCustomizeShow() {
		show();
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}
}
