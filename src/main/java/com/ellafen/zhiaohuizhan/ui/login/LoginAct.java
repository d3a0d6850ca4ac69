/*
 * Login screen where the user signs in with a phone number or an email address plus a verification
 * code, or enters without credentials. On start it shows the agreement dialog until the user has
 * accepted it once, and jumps to HomeAct if a user is already logged in. Clicks are checked here
 * and passed to LoginPresenter, which answers through the LoginView callbacks: okSendCode starts a
 * 60-second resend countdown, failSendCode re-enables the send button, okLogin opens HomeAct, and
 * setHtmlText shows the requested agreement text.
 */
package com.ellafen.zhiaohuizhan.ui.login;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ellafen.common.widget.RxToast;
import com.ellafen.zhiaohuizhan.R;
import com.ellafen.zhiaohuizhan.base.BaseMvpAct;
import com.ellafen.zhiaohuizhan.ui.home.HomeAct;
import com.ellafen.zhiaohuizhan.utils.CommonUtils;
import com.ellafen.zhiaohuizhan.utils.RegExUtils;
import com.ellafen.zhiaohuizhan.utils.SPUtils;
import com.ellafen.zhiaohuizhan.utils.UserUtils;
import com.ellafen.zhiaohuizhan.widget.MyDialog;
import com.ellafen.zhiaohuizhan.widget.MyEditText;

public class LoginAct extends BaseMvpAct<LoginView, LoginPresenter> implements LoginView {
    @BindView(R.id.phone_tv)
    MyEditText phoneEt;
    @BindView(R.id.email_tv)
    MyEditText emailTv;
    @BindView(R.id.code_tv)
    MyEditText codeTv;
    @BindView(R.id.send_code_tv)
    TextView sendCodeTv;
    @BindView(R.id.type_tv)
    TextView typeTv;
    @BindView(R.id.type_iv)
    ImageView typeIv;
    /**
     * Resend countdown, created in showTimer and cancelled in onDestroy so that its callbacks stop
     * updating the button once the screen is gone.
     */
    private CountDownTimer timer;
    /**
     * 0 shows and reads the phone field and 1 the email field; it starts at 0 and type_iv toggles
     * it.
     */
    private int type;// 登录方式
    /**
     * Set to 6 for the user agreement or 4 for the privacy policy before each request, and read in
     * setHtmlText when the answer arrives, so the most recent click picks the dialog title.
     */
    private int userPrivacy;// 哪种协议


    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected void initEvent() {
        // Only the 同意 button stores the flag, so the dialog comes back on every start until the
        // user accepts once.
        boolean agree = SPUtils.getBoolean("agreed", false);
        if (!agree) {
            // 显示协议弹窗
            MyDialog.initDialog(text -> {
                        // 取消 closes the screen, and the two link labels load their text the same
                        // way as the user_tv and privacy_tv clicks.
                        switch (text) {
                            case "取消":
                                finish();
                                break;
                            case "同意":
                                SPUtils.putBoolean("agreed", true);
                                break;
                            case "用户协议":
                                userPrivacy = 6;
                                getPresenter().userPrivacy(userPrivacy);
                                break;
                            case "隐私政策":
                                userPrivacy = 4;
                                getPresenter().userPrivacy(userPrivacy);
                                break;
                        }
                    }
            );
        }
        // 已经登录,跳首页
        if (UserUtils.getInstance().isLogin()) {
            startActivity(new Intent(LoginAct.this, HomeAct.class).putExtra("select", false));
            finish();
        }

    }

    @NonNull
    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }


    @OnClick({R.id.send_code_tv, R.id.privacy_tv, R.id.user_tv, R.id.login_tv, R.id.no_login_tv, R.id.type_iv})
    public void onClick(View view) {
        // The keyboard is hidden before any click is handled.
        if (CommonUtils.isSoftShowing(this)) {
            CommonUtils.hideInput(this);
        }
        switch (view.getId()) {
            case R.id.type_iv:
                // Switching mode swaps which field is visible, and the label and icon name the
                // mode that the next tap switches to.
                if (type == 0) {
                    type = 1;// 邮箱登录
                    typeTv.setText("手机登录");
                    typeIv.setImageResource(R.mipmap.icon_phone);
                    phoneEt.setVisibility(View.GONE);
                    emailTv.setVisibility(View.VISIBLE);
                } else {
                    type = 0;// 手机登录
                    typeTv.setText("邮箱登录");
                    typeIv.setImageResource(R.mipmap.icon_email);
                    phoneEt.setVisibility(View.VISIBLE);
                    emailTv.setVisibility(View.GONE);
                }
                break;
            case R.id.no_login_tv:
                // 直接登录
                getPresenter().login(null, null, 0, null);
                break;
            case R.id.login_tv:
                // 登录
                String phone = phoneEt.getText();
                // Each format check applies only in its own mode, so an unused email field does
                // not block a phone login and the reverse.
                if (RegExUtils.phone(phone) && type == 0) {
                    RxToast.showGravityToast("请输入正确的11位手机号！");
                    return;
                }
                String email = emailTv.getText();
                if (RegExUtils.email(email) && type == 1) {
                    RxToast.showToast("请输入正确的邮箱！");
                    return;
                }
                String code = codeTv.getText();
                if (TextUtils.isEmpty(code)) {
                    RxToast.showToast("请填写验证码");
                    return;
                }
                // Type 1 is sent with only the current mode's field; from it the presenter derives
                // personType 1 for a phone and 2 for an email.
                if (type == 0) {
                    getPresenter().login(phone, code, 1, null);
                } else {
                    getPresenter().login(null, code, 1, email);
                }

                break;
            case R.id.user_tv:
                userPrivacy = 6;
                getPresenter().userPrivacy(userPrivacy);
                break;
            case R.id.privacy_tv:
                userPrivacy = 4;
                getPresenter().userPrivacy(userPrivacy);
                break;

            case R.id.send_code_tv:
                // num and loginType default to the phone case and are replaced only in email mode.
                String num = phoneEt.getText();
                String loginType = "1";// 类型为1代表手机号
                if (type == 0 && RegExUtils.phone(num)) {
                    RxToast.showGravityToast("请输入正确的11位手机号！");
                    return;
                } else if (type == 1) {
                    num = emailTv.getText();
                    loginType = "2";// 类型为2代表邮箱
                    if (RegExUtils.email(num)) {
                        RxToast.showToast("请输入正确的邮箱！");
                        return;
                    }
                }
                // The button is dimmed and disabled until the presenter answers with okSendCode or
                // failSendCode, so a second request can't start while one is pending.
                sendCodeTv.setTextColor(0x80ff9c06);
                sendCodeTv.setEnabled(false);
                getPresenter().getCode(num, loginType);
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    private void showTimer() {
        if (timer != null) {
            timer = null;
        }
        // The extra 200 ms keeps the first tick at 60 after integer division (for example 60195 /
        // 1000 = 60), so the label counts down from 60秒. Values below 10 are zero-padded, so 9
        // becomes 09秒.
        timer = new CountDownTimer(60200, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long time = millisUntilFinished / 1000;
                String s = time + "秒";
                if (time < 10) {
                    s = "0" + s;
                }
                sendCodeTv.setText(s);
            }

            @Override
            public void onFinish() {
                // After a successful send, only the end of the countdown makes the button
                // clickable again.
                sendCodeTv.setEnabled(true);
                sendCodeTv.setText("获取验证码");
            }
        }.start();
    }

    @Override
    public void okSendCode() {
        // Restores the full-opacity colour that onClick dimmed, but leaves the button disabled for
        // the countdown.
        sendCodeTv.setTextColor(0xffff9c06);
        showTimer();
    }

    @Override
    public void failSendCode() {
        // Restores colour and clickability at once, because no countdown runs after a failed send.
        sendCodeTv.setTextColor(0xffff9c06);
        sendCodeTv.setEnabled(true);
    }

    @Override
    public void okLogin() {
        // select=true marks a fresh login, unlike the false passed when a saved login skips this
        // screen. The listener is called after finish() has been requested.
        startActivity(new Intent(LoginAct.this, HomeAct.class).putExtra("select", true));
        finish();
        if (loginSuccessListener != null) {
            loginSuccessListener.onLoginSuccess();
        }
    }

    @Override
    public void setHtmlText(String htmlText) {
        // The presenter passes an empty string when the server returns no entry, and that string
        // is replaced by a space before it is shown.
        if (TextUtils.isEmpty(htmlText))
            htmlText = " ";
        if (userPrivacy == 6) {
            MyDialog.deliveryDialog("用户协议", htmlText);
        } else {
            MyDialog.deliveryDialog("隐私政策", htmlText);
        }
    }

    /**
     * Static, so it is shared by every LoginAct instance and stays set until it is replaced;
     * okLogin calls it after each successful login.
     */
    private static OnLoginSuccessListener loginSuccessListener;

    public static void setOnLoginSuccessListener(OnLoginSuccessListener listener) {
        loginSuccessListener = listener;
    }

    /**
     * Lets code outside this screen react once a login has completed.
     */
    public interface OnLoginSuccessListener {
        void onLoginSuccess();
    }
}
