/*
 * Lets the user enter a username and a second identifier, posts them together with the user id
 * received from the launching intent, and signs in if the reply holds full login data. initView
 * inflates the layout, reads the "userid" extra and wires the title bar and inputs. The next
 * button hides the keyboard and calls userLogin, which validates the fields and starts an
 * LLAsyPostImageTask. That task's reply comes back through showResult, tagged
 * Static.forgetpasswordjyyzm. The progress dialog reference is shared by showSuggestMsg and
 * onDestroy, so a dialog still showing is dismissed when the screen is destroyed.
 */
package cn.obvato.manman;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvato.interfaces.Qry;
import cn.obvato.manager.ScreenManager;
import cn.obvato.manman.airbift.R;
import cn.obvato.mvc.model.Commonality;
import cn.obvato.mvc.model.LoginReturnModel;
import cn.obvato.tcpip.HttpQry;
import cn.obvato.tcpip.LLAsyPostImageTask;
import cn.obvato.util.Static;
import cn.obvato.wight.CustomizeBgDialog;
import cn.obvato.wight.CustomizeToast;
import cn.obvato.wight.ShowProgress;

import java.util.HashMap;
import java.util.Map;

public class ForgetPasswordMakesure_Activity extends BaseActivity implements Qry, View.OnClickListener{
	private CustomizeToast customizeToast;
	/*标题*/
	public ImageView item1;
	public Button forgetpassword_next_but;
	/**
	 * Defaults to an empty string, so String.format in userLogin still has a value when the intent
	 * carries no "userid" extra.
	 */
	public String userid="";
	private EditText apply_username_input;
	private EditText apply_userphone_input;
	private EditText apply_weiyibm_input;
	private Intent intent;
	private LinearLayout back_image_left;
	private LinearLayout search_image_left;
	private LinearLayout liner_goodstype;
	/*网络数据加载loading*/
	private ShowProgress showProgress;

	
	/*提示自定义窗口*/
	protected CustomizeBgDialog m_updateDlg = null;
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_forgetpasswordmakesure);
		// Creates the CookieSyncManager singleton for this context, which the platform requires
		// before that manager's getInstance is used.
		CookieSyncManager.createInstance(context);
		intent=getIntent();
		if(intent.hasExtra("userid"))
		{
			userid=intent.getStringExtra("userid");	
		}
		setTitle();
		setContent();
	}
	
	/*标题设置*/
	private void setTitle()
	{
		// The toast is built here, so every handler that shows a message depends on initView
		// having run setTitle first.
		customizeToast=new CustomizeToast(this);
		TextView textView = findViewById(R.id.item2);
		textView.setText(getResources().getString(R.string.chongzhipassword_title));
		textView.setVisibility(View.VISIBLE);
		
		item1=findViewById(R.id.item1);
		item1.setVisibility(View.VISIBLE);
		item1.setOnClickListener(this);
		
		//标题栏设置
		back_image_left=findViewById(R.id.back_image_left);
		back_image_left.setOnClickListener(this);
		liner_goodstype=findViewById(R.id.liner_goodstype);
		search_image_left=findViewById(R.id.search_image_left);
		liner_goodstype.setVisibility(View.VISIBLE);
		back_image_left.setVisibility(View.VISIBLE);
		search_image_left.setVisibility(View.GONE);
		
		//登录按钮
		forgetpassword_next_but=findViewById(R.id.forgetpassword_next_but);
		forgetpassword_next_but.setOnClickListener(this);
	}
	
	/*页面参数设置*/
	private void setContent()
	{
		apply_username_input=findViewById(R.id.apply_username_input);
		apply_userphone_input=findViewById(R.id.apply_userphone_input);
		apply_weiyibm_input=findViewById(R.id.apply_weiyibm_input);
	}
	
	
	
	
	/**
	 * Both back controls pop the ScreenManager page stack before finish(), keeping that stack in
	 * step with the activity stack.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image_left:
				//结束当前页面，返回原页面
				ScreenManager.getScreenManager().goBackPage();
				finish();
				break;
			case R.id.item1:
				//结束当前页面，返回原页面
				ScreenManager.getScreenManager().goBackPage();
				finish();		
				break;
			case R.id.forgetpassword_next_but:
				//获取view的当前焦点，收回输入框的软键盘
				View hide_view = getCurrentFocus();
				// The keyboard is dismissed before the request starts, so it does not cover the
				// progress dialog or the result toast.
				hideKeyboard(hide_view.getWindowToken());
				userLogin();
				break;
		}

	}
	
	
	/**
	 * Only the reply tagged Static.forgetpasswordjyyzm is handled, and a null reply is ignored
	 * without a message. Code 1 with a player, a token and at least one server area counts as
	 * success. Code 1 lacking any of these shows the failure text, and any other code shows the
	 * server's description.
	 */
	public void showResult(int what, Object obj) {
		if (what == Static.forgetpasswordjyyzm) {
			Commonality c=(Commonality)obj;
			if (c != null) {
				if(c.getCode()==1){
					LoginReturnModel loginReturnModel=c.getLoginReturnModel();
					if(loginReturnModel.getPlayer()!=null && loginReturnModel.getToken()!=null
							&& loginReturnModel.getServerAreas().size()>0){
						customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_czsuccess_title));
						// The token is stored in preferences and also passed as the "token" extra,
						// so the next screen can read it either way.
						preferencesUtil.setaccess_token(loginReturnModel.getToken().getId());
						Intent intent = new Intent(this, BiftAirActivity.class);
						intent.putExtra("token", loginReturnModel.getToken().getId());
						ScreenManager.getScreenManager().StartPage(this, intent,false);
					}else{
						customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_czfails_title));
					}
				}else{
					customizeToast.SetToastShow(c.getDesc());
				}
			} 
		} 
	}
    //用户登录判断
	private void userLogin() {
		// Fields are checked in order (username, then apply_weiyibm_input), and only the first
		// empty one is reported.
		if(apply_username_input.getText().toString().trim().equals("")){
			customizeToast.SetToastShow(getResources().getString(R.string.bdinfo1_title));
		}else if(apply_weiyibm_input.getText().toString().trim().equals("")){
			customizeToast.SetToastShow(getResources().getString(R.string.bdinfo3_title));
		}else{
			// The user id is inserted into Static.urlbdinfo, while the form fields and the fixed
			// "code" value travel as POST parameters.
			String url=String.format(Static.urlbdinfo, userid);
			Map<String, String> params = new HashMap<String, String>();
			params.put("username", apply_username_input.getText().toString().trim());
			params.put("code", "bift");
			params.put("uid", apply_weiyibm_input.getText().toString().trim());	
			new LLAsyPostImageTask("1", true, this, this, true, true).execute(
					new HttpQry("POST", Static.forgetpasswordjyyzm, url,params, null));
		}
	}
	
	public void doQuery() {

	}
	public void showSuggestMsg() {
        //触发异步任务加载进程条
        if (showProgress != null) {
            showProgress = null;
        }
        // A fresh progress instance replaces any earlier one each time a request starts.
        showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
        //这里使用一个消息，异步任务在执行doInBackground之前调用
        handler.post(new Runnable() {
            public void run() {
                // The show step is posted through the handler, and the isFinishing check keeps a
                // dialog from opening on an activity that is closing.
                if (!isFinishing()) {
                	showProgress.showProgress(ForgetPasswordMakesure_Activity.this);
                }
            }
        });
	}
	public void hideSuggestMsg() {
	}
	@Override
	public void isSucceed(boolean result) {
	}
	@Override
    protected void onDestroy(){
		//关闭异步任务
        if(showProgress != null){
        	showProgress.dismissProgress(this);
        }
        super.onDestroy();
    }
	
	/**
	 * 方法描述：隐藏手机输入法的软键盘
	 * @param token 一般是当前焦点的View的token
	 */
	private void hideKeyboard(IBinder token) {
		// With no focused view there is no token, and the call does nothing.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	public void DeleteItem(String curversion,String savedinfo){
		// The dialog's right button sets result 1 and finishes; ForgetPassword_Activity answers
		// result code 1 by finishing itself as well, so both screens close together.
		m_updateDlg= new CustomizeBgDialog(this);
		m_updateDlg.setTitle(R.string.forgetpassword_czsuccess_title);
		m_updateDlg.setMessageLeft(getResources().getString(R.string.forgetpassword_successinfo_title));
	    m_updateDlg.setRightButton(R.string.forgetpassword_result_title,new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					m_updateDlg.dismiss();
					Intent intent = new Intent();
			        setResult(1,intent);
			        finish();
				}});
	    m_updateDlg.FullWidthCustomizeShow();
	}
}
