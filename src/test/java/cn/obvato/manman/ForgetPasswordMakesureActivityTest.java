/*
 * Drives the account-binding screen, opened with userid 7, against ScreenTest's server. The tests
 * cover field checks, the bind request and its outcomes, back, and the confirm dialog that closes
 * the screen with result 1.
 */
package cn.obvato.manman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import cn.obvato.manman.airbift.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class ForgetPasswordMakesureActivityTest extends ScreenTest {
	/**
	 * The userid extra becomes a path segment of the bind URL, which gives /user/7/bind below.
	 */
	private final ForgetPasswordMakesure_Activity activity = Robolectric.buildActivity(
			ForgetPasswordMakesure_Activity.class, new Intent().putExtra("userid", "7")).setup().get();

	@Test
	public void bindChecksTheFieldsThenOpensTheGame() throws Exception {
		assertEquals("绑定账号", text(activity, R.id.item2));
		// The username is checked before the unique code, and each empty field stops with its own
		// toast.
		type(activity, R.id.apply_username_input, "");
		activity.forgetpassword_next_but.performClick();
		assertEquals("请输入用户名", getTextOfLatestToast());
		type(activity, R.id.apply_username_input, "pilot");
		activity.forgetpassword_next_but.performClick();
		assertEquals("请输入唯一编码", getTextOfLatestToast());

		type(activity, R.id.apply_weiyibm_input, "B-42");
		clickAndAwait(activity, R.id.forgetpassword_next_but, BOUND);
		assertTrue(request.startsWith("/user/7/bind?"));
		assertTrue(request.contains("username=pilot"));
		// code=bift is sent by the screen itself, alongside the typed username and uid.
		assertTrue(request.contains("code=bift"));
		assertTrue(request.contains("uid=B-42"));
		assertEquals("绑定成功", getTextOfLatestToast());
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(BiftAirActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("t1", game.getStringExtra("token"));
		assertEquals("t1", token(activity));
	}

	@Test
	public void bindWithoutAPlayerFailsAndARefusalShowsDesc() throws Exception {
		type(activity, R.id.apply_username_input, "pilot");
		type(activity, R.id.apply_weiyibm_input, "B-42");
		// code 1 with no player still shows the bind-failure toast, and code 0 toasts the desc;
		// neither starts a screen.
		clickAndAwait(activity, R.id.forgetpassword_next_but, "{\"code\":1,\"loginReturnModel\":{}}");
		assertEquals("绑定失败", getTextOfLatestToast());
		clickAndAwait(activity, R.id.forgetpassword_next_but, "{\"code\":0,\"desc\":\"编码无效\"}");
		assertEquals("编码无效", getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesTheScreen() {
		activity.findViewById(R.id.back_image_left).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deleteItemDialogClosesTheScreenWithResultOne() {
		// Null arguments are enough to open the confirm dialog.
		activity.DeleteItem(null, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("绑定成功", ((TextView) dialog.findViewById(R.id.dialog_title)).getText().toString());
		assertEquals("账号已绑定，请返回登录", ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
		TextView button = dialog.findViewById(R.id.dialog_right_button);
		assertEquals("确定", button.getText().toString());
		// Confirming closes the dialog and finishes the screen with result 1, which
		// ForgetPassword_Activity passes on when it gets it back.
		button.performClick();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertEquals(1, shadowOf(activity).getResultCode());
	}
}
