/*
 * Callbacks that LoginPresenter uses to report send-code, login and agreement-text results to the
 * screen.
 */
package com.ellafen.zhiaohuizhan.ui.login;

import com.hannesdorfmann.mosby.mvp.MvpView;

interface LoginView extends MvpView {
    void okSendCode();

    void failSendCode();

    void okLogin();

    void setHtmlText(String s);
}
