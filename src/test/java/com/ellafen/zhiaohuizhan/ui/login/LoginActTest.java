/*
 * Robolectric tests of the login screen against the test server that ServerTest provides. start
 * writes the agreement flag and builds the activity, type sets text on the EditText inside a
 * MyEditText, and click performs a click and drains the main looper. homeStarted waits for the
 * home activity to be launched. All these helpers share act, so start must come first. The tests
 * cover the agreement dialog, the phone and email modes, sending a code, logging in by code or
 * directly, and a saved user.
 */
package com.ellafen.zhiaohuizhan.ui.login;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.ServerTest;
import com.ellafen.zhiaohuizhan.bean.UserInfo;
import com.ellafen.zhiaohuizhan.ui.home.HomeAct;
import com.ellafen.zhiaohuizhan.utils.SPUtils;
import com.ellafen.zhiaohuizhan.utils.UserUtils;
import com.ellafen.zhiaohuizhan.widget.MyEditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActTest extends ServerTest {
    private LoginAct act;

    @Before
    public void setUp() {
        // Clearing the saved user stops an earlier test's login from sending the screen straight
        // home.
        UserUtils.getInstance().clearUser();
    }

    private LoginAct start(boolean agreed) {
        // The flag is written before the activity is built, since the agreement dialog is shown or
        // skipped during setup.
        SPUtils.putBoolean("agreed", agreed);
        act = Robolectric.buildActivity(LoginAct.class).setup().get();
        return act;
    }

    private void type(int id, String text) {
        // The field is a ViewGroup whose first child is the EditText.
        MyEditText field = act.findViewById(id);
        ((EditText) ((ViewGroup) field).getChildAt(0)).setText(text);
    }

    /** Clicks, then lets ButterKnife take the next click. */
    private void click(int id) {
        act.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent homeStarted() throws InterruptedException {
        // Home is started after an asynchronous server reply, so the test waits for it. Peeking
        // leaves the intent queued for the get below.
        waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent intent = shadowOf(act).getNextStartedActivity();
        assertEquals(HomeAct.class.getName(), intent.getComponent().getClassName());
        assertTrue(act.isFinishing());
        return intent;
    }

    private void assertAgreementShown(String title, String file) throws InterruptedException {
        // The dialog's web view may appear after the dialog shows, so the test waits for all three
        // conditions together.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.web_view) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.name_tv)).getText().toString());
        WebView web = dialog.findViewById(R.id.web_view);
        // The loaded HTML must contain the file name as an h3 heading. Title and file are the same
        // string in every call here.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h3>" + file + "</h3>"));
        // Closing it means the next wait can only be met by a newly shown dialog.
        dialog.findViewById(R.id.close_tv).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void firstStartShowsAgreementUntilAgreed() throws InterruptedException {
        start(false);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) dialog.findViewById(R.id.tv)).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        // The first span opens the user agreement and the second opens the privacy policy.
        links[0].onClick(dialog.findViewById(R.id.tv));
        assertAgreementShown("用户协议", "用户协议");
        links[1].onClick(dialog.findViewById(R.id.tv));
        assertAgreementShown("隐私政策", "隐私政策");

        dialog.findViewById(R.id.agree_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(SPUtils.getBoolean("agreed", false));
        // Once agreed, building a second login activity shows no new dialog, so the latest dialog
        // stays the same.
        Dialog last = ShadowDialog.getLatestDialog();
        Robolectric.buildActivity(LoginAct.class).setup();
        assertEquals(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void cancellingTheAgreementClosesLogin() {
        start(false);
        // Closing the first-start dialog without agreeing finishes login and leaves the flag
        // false.
        ShadowDialog.getLatestDialog().findViewById(R.id.close_tv).performClick();
        assertTrue(act.isFinishing());
        assertFalse(SPUtils.getBoolean("agreed", false));
    }

    @Test
    public void agreementLinksShowTheirTexts() throws InterruptedException {
        start(true);
        click(R.id.user_tv);
        assertAgreementShown("用户协议", "用户协议");
        click(R.id.privacy_tv);
        assertAgreementShown("隐私政策", "隐私政策");
    }

    @Test
    public void typeIconSwitchesBetweenPhoneAndEmail() {
        start(true);
        click(R.id.type_iv);
        assertEquals(ViewGroup.GONE, act.findViewById(R.id.phone_tv).getVisibility());
        assertEquals(ViewGroup.VISIBLE, act.findViewById(R.id.email_tv).getVisibility());
        // The label names the mode the icon switches to next.
        assertEquals("手机登录", ((TextView) act.findViewById(R.id.type_tv)).getText().toString());
        click(R.id.type_iv);
        assertEquals(ViewGroup.VISIBLE, act.findViewById(R.id.phone_tv).getVisibility());
        assertEquals(ViewGroup.GONE, act.findViewById(R.id.email_tv).getVisibility());
        assertEquals("邮箱登录", ((TextView) act.findViewById(R.id.type_tv)).getText().toString());
    }

    @Test
    public void sendCodeChecksTheNumberThenCountsDown() throws InterruptedException {
        start(true);
        TextView send = act.findViewById(R.id.send_code_tv);
        // Ten digits fail the 11-digit check, so the toast appears and the button stays enabled.
        type(R.id.phone_tv, "1380013800");
        click(R.id.send_code_tv);
        assertEquals("请输入正确的11位手机号！", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        click(R.id.type_iv);
        type(R.id.email_tv, "someone@");
        click(R.id.send_code_tv);
        assertEquals("请输入正确的邮箱！", ShadowToast.getTextOfLatestToast());
        assertTrue(send.isEnabled());

        type(R.id.email_tv, "someone@example.com");
        click(R.id.send_code_tv);
        // The button is disabled at once, before the server answers. After the reply the countdown
        // reads 60秒.
        assertFalse(send.isEnabled());
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(codeSentTo("someone@example.com"));
        assertEquals("60秒", send.getText().toString());
        assertFalse(send.isEnabled());
    }

    @Test
    public void refusedSendCodeEnablesTheButtonAgain() throws InterruptedException {
        start(true);
        // With the server stopped the request fails, and the failure toast comes with the button
        // enabled again.
        stopServer();
        TextView send = act.findViewById(R.id.send_code_tv);
        type(R.id.phone_tv, "13800138001");
        click(R.id.send_code_tv);
        waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
    }

    @Test
    public void loginWithTheSentCodeOpensHome() throws InterruptedException {
        // An array lets the lambda set the flag.
        boolean[] fired = {false};
        LoginAct.setOnLoginSuccessListener(() -> fired[0] = true);
        start(true);
        type(R.id.phone_tv, "13800138002");
        // Logging in before any code is sent is refused with a toast.
        click(R.id.login_tv);
        assertEquals("请填写验证码", ShadowToast.getTextOfLatestToast());

        click(R.id.send_code_tv);
        waitFor(() -> codeSentTo("13800138002") != null);
        type(R.id.code_tv, codeSentTo("13800138002"));
        click(R.id.login_tv);
        // A new phone number registers. The home intent carries select true, the success listener
        // fires, and the user is saved with loginType 1.
        assertTrue(homeStarted().getBooleanExtra("select", false));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(fired[0]);
        UserInfo user = UserUtils.getInstance().getUserInfo();
        assertEquals("13800138002", user.phone);
        assertEquals(1, user.loginType);
        assertTrue(UserUtils.getInstance().isLogin());
        // The listener is static, so it is reset to keep it from firing in later tests.
        LoginAct.setOnLoginSuccessListener(null);
    }

    @Test
    public void loginByEmailAndWrongCode() throws InterruptedException {
        start(true);
        click(R.id.type_iv);
        type(R.id.email_tv, "user@example.com");
        click(R.id.send_code_tv);
        waitFor(() -> codeSentTo("user@example.com") != null);
        String code = codeSentTo("user@example.com");
        // This picks a code that differs from the issued one: 000001 when the issued code was
        // 000000, else 000000.
        type(R.id.code_tv, code.equals("000000") ? "000001" : "000000");
        click(R.id.login_tv);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(act).peekNextStartedActivity());
        assertFalse(UserUtils.getInstance().isLogin());

        // The same screen then logs in with the right code and saves the email.
        type(R.id.code_tv, code);
        click(R.id.login_tv);
        homeStarted();
        assertEquals("user@example.com", UserUtils.getInstance().getUserInfo().email);
    }

    @Test
    public void directLoginNeedsNoCode() throws InterruptedException {
        start(true);
        // Direct login sends no code and saves a user with loginType 0.
        click(R.id.no_login_tv);
        homeStarted();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, UserUtils.getInstance().getUserInfo().loginType);
        assertTrue(UserUtils.getInstance().isLogin());
    }

    @Test
    public void loginAnsweredAfterLeavingStillSavesTheUser() throws InterruptedException {
        LoginPresenter presenter = start(true).getPresenter();
        // The view is detached before login is called with nulls and type 0. The reply must still
        // save the user and show its toast.
        presenter.detachView(false);
        presenter.login(null, null, 0, null);
        waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(UserUtils.getInstance().isLogin());
    }

    @Test
    public void savedUserGoesStraightHome() throws InterruptedException {
        // A stored user JSON with only a token counts as logged in.
        SPUtils.putString(UserUtils.USER_INFO, "{\"token\":\"t\"}");
        start(true);
        // getBooleanExtra defaults to true here, so the extra must be present and false.
        assertFalse(homeStarted().getBooleanExtra("select", true));
    }
}
