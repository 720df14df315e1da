package com.calvobex.kyb.ui.mine;

import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.base.http.ApiCreator;
import com.calvobex.kyb.R;
import com.calvobex.login.LoginApi;
import com.calvobex.login.UserSession;

import org.robolectric.shadows.ShadowToast;

import stubserver.KybServer;
import stubserver.KybState;

/** What the mine tests share: a signed-in user and the last toast. */
final class Signed {
    static final String PHONE = "13800005678";

    private Signed() {
    }

    static KybState.User in(KybServer server) {
        LoginApi login = ApiCreator.getInstance().createService(LoginApi.class);
        login.sendSmsCode(PHONE).blockingFirst();
        UserSession.getInstance().saveUserInfo(login.loginByPhoneCode(PHONE,
                server.state().smsCode(PHONE)).blockingFirst().getData());
        return server.state().userByPhone(PHONE);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tip)).getText().toString();
    }
}
