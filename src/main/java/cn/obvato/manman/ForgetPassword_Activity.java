/*
 * Lets the user enter a phone number, request an SMS code for it, and submit the phone number and
 * code to reset access. The send-code request signs the number with md5sum of the number plus
 * Static.CONFIG_SERVER_KEY, and a successful reply starts a 60-second MyCount countdown on
 * daojishi_text. The verify reply either signs in directly, saving the token and opening
 * BiftAirActivity, or opens ForgetPasswordMakesure_Activity with the app user id. onActivityResult
 * closes this screen when the follow-up screen returns result 1 or 6. onDestroy cancels the timer
 * and dismisses the progress dialog so neither outlives the activity.
 */
package cn.obvato.manman;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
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
import cn.obvato.wight.CustomizeToast;
import cn.obvato.wight.ShowProgress;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class ForgetPassword_Activity extends BaseActivityNoTime implements Qry, View.OnClickListener{
	private CustomizeToast customizeToast;
	/*标题*/
	public ImageView item1;
	public TextView forgetpassword_next_but;
	private EditText apply_username_input;
	private EditText apply_userphone_input;
	private Intent intent;
	private LinearLayout back_image_left;
	private LinearLayout search_image_left;
	private LinearLayout liner_goodstype;
	public TextView version_info_but;
	public TextView daojishi_text;
	public TextView daojishi_text2;
	/*网络数据加载loading*/
	private ShowProgress showProgress;

	
	/**
	 * Created on the first successful send and reused after that. Calling start() again restarts
	 * the full 60-second countdown.
	 */
	private MyCount mc;
	/**
	 * Holds the number the last code was sent to; it is reset to empty when an entered number
	 * fails Static.isPhone.
	 */
	public String phone="";
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_forgetpassword);
		CookieSyncManager.createInstance(context);
		intent=getIntent();
		setTitle();
		setContent();
	}
	
	/*标题设置*/
	private void setTitle()
	{
		customizeToast=new CustomizeToast(this);
		TextView textView = findViewById(R.id.item2);
		textView.setText(getResources().getString(R.string.seting_login_title));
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
		// Here the left back control is INVISIBLE, which keeps its layout space, so item1 is the
		// visible way back.
		back_image_left.setVisibility(View.INVISIBLE);
		search_image_left.setVisibility(View.GONE);
		
		//登录按钮
		forgetpassword_next_but=findViewById(R.id.forgetpassword_next_but);
		forgetpassword_next_but.setOnClickListener(this);
		
		//获取手机号验证码
		daojishi_text=findViewById(R.id.daojishi_text);
		daojishi_text2=findViewById(R.id.daojishi_text2);
		daojishi_text.setOnClickListener(this);
		daojishi_text2.setOnClickListener(this);
	}
	
	/*页面参数设置*/
	private void setContent()
	{
		apply_username_input=findViewById(R.id.apply_username_input);
		apply_userphone_input=findViewById(R.id.apply_userphone_input);
		
		version_info_but=findViewById(R.id.version_info_but);
		try {
			// A failure in getVersionName is only logged, and the label then keeps whatever text
			// the layout gave it.
			version_info_but.setText(this.getResources().getString(R.string.version_code_title)+getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String getVersionName() throws Exception 
	{
		//getPackageName()是你当前的包名
		PackageManager packageManager = getPackageManager();
		// Flags 0 requests only the basic package info, which already includes versionName.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		return packInfo.versionName;
	}
	
	@Override
    protected void onDestroy(){
		//关闭异步任务
        if(showProgress != null){
        	showProgress.dismissProgress(this);
        }
        if(mc != null){
        	// Cancelling stops further onTick and onFinish calls from touching daojishi_text after
        	// the activity is gone.
        	mc.cancel();
        }
        super.onDestroy();
    }
	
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
			// The main send control requires a non-empty number that also passes Static.isPhone;
			// daojishi_text2 below checks only that the field is not empty.
			case R.id.daojishi_text:
				View hide_view1 = getCurrentFocus();
				hideKeyboard(hide_view1.getWindowToken());
				if(apply_username_input.getText().toString().trim().equals("")){
					customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_inputphone_title));
				}else{
					if(!Static.isPhone(apply_username_input.getText().toString())){		
	                	phone = "";  
	                	customizeToast.SetToastShow(getResources().getString(R.string.check_phone_title));
	                }else{
	                	getRegisteryzm();
	                }
				}
				break;
			case R.id.daojishi_text2:
				if(apply_username_input.getText().toString().trim().equals("")){
					customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_inputphone_title));
				}else{
					View hide_view2 = getCurrentFocus();
					hideKeyboard(hide_view2.getWindowToken());
                	getRegisteryzm();
				}
				break;
			// Submitting requires both the phone number and the code; the first empty field is the
			// one reported.
			case R.id.forgetpassword_next_but:
				View hide_view = getCurrentFocus();
				hideKeyboard(hide_view.getWindowToken());
				if(apply_username_input.getText().toString().trim().equals("")){
					customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_inputphone_title));
				}else if(apply_userphone_input.getText().toString().trim().equals("")){
					customizeToast.SetToastShow(getResources().getString(R.string.forgetpassword_inputyzm_title));
				}else{
					getYanzyzm();
				}
				break;
		}

	}
	
	/**
	 * A null data intent is ignored whatever the result code. Result 1 is passed up with a fresh
	 * intent before finishing, so the caller of this screen also sees 1. Result 6 pops the page
	 * stack and finishes, and other codes do nothing.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(data!=null){
			switch (resultCode) {
				case 1:	
					Intent intent = new Intent();
			        this.setResult(1,intent);
			        finish();
					break;
				case 6:
					//结束当前页面，返回原页面
					ScreenManager.getScreenManager().goBackPage();
					finish();	
					break;
			}
		}
	}
	/**
	 * 方法描述：隐藏手机输入法的软键盘
	 * @param token 一般是当前焦点的View的token
	 */
	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	//获取注册短信验证码
	private void getRegisteryzm(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobilePhone",apply_username_input.getText().toString());
		// For example, phone "13800000000" is concatenated with the server key and hashed, giving
		// a 32-character uppercase hex string.
		params.put("encryptInfo", md5sum(apply_username_input.getText().toString() + Static.CONFIG_SERVER_KEY));
		params.put("autograph", Static.MESSAGE_INFO);
		// Tagged Static.forgetpasswordSendMsg, so the reply is handled by the second branch of
		// showResult.
		new LLAsyPostImageTask("login",false,this,this,true,true).execute(
				new HttpQry("POST",Static.forgetpasswordSendMsg,Static.urlforgetpasswordSendMsg,params,null));
	}
	
	private void getYanzyzm(){
		Map<String, String> params = new HashMap<String, String>();
		params.put("randomCode",apply_userphone_input.getText().toString());
		params.put("mobilePhone",apply_username_input.getText().toString());
		// Tagged Static.forgetpasswordjyyzm, so the reply is handled by the first branch of
		// showResult.
		new LLAsyPostImageTask("1", true, this, this, true, true).execute(
				new HttpQry("POST", Static.forgetpasswordjyyzm,Static.urlforgetpasswordjyyzm,params, null));
	}
	
	public void showResult(int what, Object obj) {
		Commonality c;
		if (what == Static.forgetpasswordjyyzm) {
			c=(Commonality)obj;
			if (c != null) {
				if(c.getCode()==1){
					LoginReturnModel loginReturnModel=c.getLoginReturnModel();
					if(loginReturnModel.getPlayer()!=null && loginReturnModel.getToken()!=null
							&& loginReturnModel.getServerAreas().size()>0){
						preferencesUtil.setaccess_token(loginReturnModel.getToken().getId());
						Intent intent = new Intent(this, BiftAirActivity.class);
						intent.putExtra("token", loginReturnModel.getToken().getId());
						ScreenManager.getScreenManager().StartPage(this, intent,false);
					}else{
						// Without full login data, the user id from getAppUser is passed on, and
						// the confirm screen puts it into its request URL.
						Intent intent = new Intent(this, ForgetPasswordMakesure_Activity.class);
						intent.putExtra("userid", loginReturnModel.getAppUser().getId());
						ScreenManager.getScreenManager().StartPage(this, intent,true);
					}
				}else{
					customizeToast.SetToastShow(c.getDesc());
				}
			} else {
				// Unlike the send-code branch, a null verify reply shows a network failure
				// message.
				customizeToast.SetToastShow(getResources().getString(R.string.network_fails_title));
			}
		} 
		if (what == Static.forgetpasswordSendMsg) {
			c=(Commonality)obj;
			if (c != null) {
				if(c.getCode()==1){
					phone = apply_username_input.getText().toString();
					customizeToast.SetToastShow("验证码已发送,请注意查收!");
					if (mc==null) {
						// Ticks run every 1000 ms over 60000 ms, and onTick shows the remaining
						// milliseconds divided by 1000 with truncation, so 42700 shows "42秒后重发".
						mc = new MyCount(60000, 1000);
					}
					mc.start();
				}else{
					// Login status "2" hands off to returnLogin instead of showing the server's
					// description.
					if(c.getLogin_status().equals("2")){
						returnLogin();
					}else{
						customizeToast.SetToastShow(c.getDesc());
					}
				}
			}
		}
	}
	
	
	
	public void doQuery() {

	}
	public void showSuggestMsg() {
        //触发异步任务加载进程条
        if (showProgress != null) {
            showProgress = null;
        }
        showProgress = ShowProgress.getInstance(this, getResources().getString(R.string.loading));
        //这里使用一个消息，异步任务在执行doInBackground之前调用
        handler.post(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                	showProgress.showProgress(ForgetPassword_Activity.this);
                }
            }
        });
	}
	public void hideSuggestMsg() {
	}
	@Override
	public void isSucceed(boolean result) {
	}
	
	/* 定义一个倒计时的内部类 */  
    class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onFinish() {
			// Turns the send control back on and shows "重新获取" once the countdown ends.
			daojishi_text.setEnabled(true);
			daojishi_text.setVisibility(View.VISIBLE);
			daojishi_text.setText("重新获取");
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Disabled on every tick, so daojishi_text cannot trigger another send during the
			// countdown.
			daojishi_text.setEnabled(false);
			daojishi_text.setText(millisUntilFinished/1000+"秒后重发");
			daojishi_text.setTextColor(getResources().getColor(R.color.white));
		}
    }
    
    /**
     * 对外提供的MD5加密服务
     * @param text
     * @return MD5加密串
     */
    public static String md5sum(String text) {
    	// Stays null if hashing throws, and callers then receive null.
    	String re_md5=null;
    	try {
    		MessageDigest md5 = MessageDigest.getInstance("MD5");
    		md5.update(text.getBytes("UTF-8"));
            byte[] encryption = md5.digest();
            StringBuffer strBuf = new StringBuffer();
            for (int i = 0; i < encryption.length; i++) {
                // Masking with 0xff turns a negative byte into 0–255; for example, byte -10
                // becomes 246, giving "f6". A value below 16 gives one digit, so it is
                // zero-padded: 10 becomes "0a". This keeps the output at 32 characters.
                if (Integer.toHexString(0xff & encryption[i]).length() == 1) {
                    strBuf.append("0").append(Integer.toHexString(0xff & encryption[i]));
                } else {
                    strBuf.append(Integer.toHexString(0xff & encryption[i]));
                }
            }
            re_md5 = strBuf.toString().toUpperCase();
		} catch (Exception e) {
		    System.out.println("error");
		}
		return re_md5;	
    }

}
