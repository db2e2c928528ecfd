/*
 * Screen opened after login. It builds its content from a single TextView in code instead of a
 * layout resource.
 */
package cn.obvato.manman;

import android.widget.TextView;

import cn.obvato.manman.airbift.R;

/* 登录后的页面（extra "token"），只显示应用名 */
public class BiftAirActivity extends BaseActivity {

	@Override
	public void initView() {
		TextView textView = new TextView(this);
		textView.setText(R.string.app_name);
		setContentView(textView);
	}
}
