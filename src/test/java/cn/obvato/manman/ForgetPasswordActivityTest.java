/*
 * Drives the code-login screen under Robolectric against ScreenTest's local server. The tests
 * cover phone checks, the signed send-code request and its countdown, refusals and an expired
 * login, and code login leading to the binding screen or the game screen. They also cover network
 * failure, back and result handling, and the digest format.
 */
package cn.obvato.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.obvato.manman.airbift.R;
import cn.obvato.util.PreferencesUtil;
import cn.obvato.util.Static;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class ForgetPasswordActivityTest extends ScreenTest {
	private final ForgetPassword_Activity activity = Robolectric.setupActivity(ForgetPassword_Activity.class);

	@Test
	public void opensWithTitleBackIconAndVersion() {
		assertEquals("手机号登录", text(activity, R.id.item2));
		assertEquals(View.VISIBLE, activity.item1.getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.back_image_left).getVisibility());
		assertEquals("版本号：1.0", text(activity, R.id.version_info_but));
	}

	@Test
	public void getCodeChecksThePhoneSendsASignedRequestAndCountsDown() throws Exception {
		// Empty and malformed numbers each stop with a toast before any request is made.
		type(activity, R.id.apply_username_input, "");
		activity.daojishi_text.performClick();
		assertEquals("请输入手机号", getTextOfLatestToast());
		type(activity, R.id.apply_username_input, "12345");
		activity.daojishi_text.performClick();
		assertEquals("手机号格式不正确", getTextOfLatestToast());

		type(activity, R.id.apply_username_input, "13800138000");
		clickAndAwait(activity, R.id.daojishi_text, "{\"code\":1}");
		// request holds the path and the decoded form body, so fields are matched as plain text.
		assertTrue(request.startsWith("/user/sendMsg?"));
		assertTrue(request.contains("mobilePhone=13800138000"));
		// encryptInfo is the MD5 of the phone followed by CONFIG_SERVER_KEY, written as md5sum's
		// upper-case hex.
		assertTrue(request.contains("encryptInfo=" + ForgetPassword_Activity.md5sum("13800138000" + Static.CONFIG_SERVER_KEY)));
		assertTrue(request.contains("autograph=" + Static.MESSAGE_INFO));
		assertEquals("验证码已发送,请注意查收!", getTextOfLatestToast());
		// While counting down, the button shows the seconds left and stays disabled.
		assertTrue(text(activity, R.id.daojishi_text).matches("\\d+秒后重发"));
		assertFalse(activity.daojishi_text.isEnabled());
		// Moving the main looper's clock on by 61 seconds lets the countdown end, after which the
		// button is enabled again with the resend label.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取", text(activity, R.id.daojishi_text));
		assertTrue(activity.daojishi_text.isEnabled());
	}

	@Test
	public void refusedCodeShowsDescAndExpiredLoginReturnsToLogin() throws Exception {
		// Stores a token first so the test can see the expired-login path clear it to empty.
		new PreferencesUtil(activity).setaccess_token("old");
		type(activity, R.id.apply_username_input, "13800138000");
		// code 0 with a desc: the desc is toasted and the screen stays open.
		clickAndAwait(activity, R.id.daojishi_text, "{\"code\":0,\"desc\":\"太频繁\"}");
		assertEquals("太频繁", getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		// login_status 2 gives what BaseActivityNoTime.returnLogin does: the token is cleared, the
		// pages are finished and ForgetPassword_Activity is started.
		clickAndAwait(activity, R.id.daojishi_text, "{\"code\":0,\"login_status\":\"2\"}");
		assertTrue(activity.isFinishing());
		assertEquals("", token(activity));
		assertEquals(ForgetPassword_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resendSkipsTheFormatCheck() throws Exception {
		// The second send button still rejects an empty number, but it sends 12345 without the
		// format check.
		type(activity, R.id.apply_username_input, "");
		activity.daojishi_text2.performClick();
		assertEquals("请输入手机号", getTextOfLatestToast());
		type(activity, R.id.apply_username_input, "12345");
		clickAndAwait(activity, R.id.daojishi_text2, "{\"code\":1}");
		assertTrue(request.contains("mobilePhone=12345"));
	}

	@Test
	public void logInWithTheCodeOpensTheBindingPageOrTheGame() throws Exception {
		type(activity, R.id.apply_username_input, "13800138000");
		// With no code typed, the login button stops with a toast.
		activity.forgetpassword_next_but.performClick();
		assertEquals("请输入验证码", getTextOfLatestToast());
		type(activity, R.id.apply_userphone_input, "123456");
		clickAndAwait(activity, R.id.forgetpassword_next_but, "{\"code\":0,\"desc\":\"验证码错误\"}");
		assertTrue(request.startsWith("/user/checkCode?"));
		assertTrue(request.contains("randomCode=123456") && request.contains("mobilePhone=13800138000"));
		assertEquals("验证码错误", getTextOfLatestToast());

		// An appUser without a player opens the binding screen with the user id as userid, and
		// this screen stays open.
		clickAndAwait(activity, R.id.forgetpassword_next_but, "{\"code\":1,\"loginReturnModel\":{\"appUser\":{\"id\":\"7\"}}}");
		Intent binding = shadowOf(activity).getNextStartedActivity();
		assertEquals(ForgetPasswordMakesure_Activity.class.getName(), binding.getComponent().getClassName());
		assertEquals("7", binding.getStringExtra("userid"));
		assertFalse(activity.isFinishing());

		// With a player, a token and server areas, the game screen opens with the token, the token
		// is stored and this screen finishes.
		clickAndAwait(activity, R.id.forgetpassword_next_but, BOUND);
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(BiftAirActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("t1", game.getStringExtra("token"));
		assertEquals("t1", token(activity));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void serverDownShowsAFailureToast() throws Exception {
		// Stopping the server first makes the request fail, so the task reports null and the
		// screen shows the failure toast.
		server.stop(0);
		type(activity, R.id.apply_username_input, "13800138000");
		type(activity, R.id.apply_userphone_input, "123456");
		clickAndAwait(activity, R.id.forgetpassword_next_but, BOUND);
		assertEquals("网络连接失败", getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backAndResultsCloseTheScreen() {
		// item1 acts as the back control and finishes the screen.
		activity.item1.performClick();
		assertTrue(activity.isFinishing());

		ForgetPassword_Activity opener = Robolectric.setupActivity(ForgetPassword_Activity.class);
		// Results from the binding screen: code 1 finishes this screen and passes 1 on, the code
		// that DeleteItem's dialog returns; code 6 also finishes it.
		opener.onActivityResult(0, 1, new Intent());
		assertTrue(opener.isFinishing());
		assertEquals(1, shadowOf(opener).getResultCode());

		opener = Robolectric.setupActivity(ForgetPassword_Activity.class);
		opener.onActivityResult(0, 6, new Intent());
		assertTrue(opener.isFinishing());
	}

	@Test
	public void md5sumIsUpperCaseHex() {
		// abc is the standard MD5 test input. The digest must be upper-case hex, matching the
		// %032X form that AccountServer compares against.
		assertEquals("90DAD17FCFF9DC007EECF3757E79146E", ForgetPassword_Activity.md5sum("abc"));
	}
}
