package com.calvobex.kyb.ui.mine;

import android.widget.TextView;
import android.widget.Toast;

import com.calvobex.kyb.R;
import com.calvobex.kyb.testing.TestApp;

import org.robolectric.shadows.ShadowToast;

import stubserver.KybServer;
import stubserver.KybState;

/** What the mine tests share: a signed-in user and the last toast. */
final class Signed {
    static final String PHONE = "13800005678";

    private Signed() {
    }

    static KybState.User in(KybServer server) {
        return TestApp.signIn(server, PHONE);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_tip)).getText().toString();
    }
}
