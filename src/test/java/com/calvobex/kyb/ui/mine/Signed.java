package com.calvobex.kyb.ui.mine;

import com.calvobex.kyb.testing.TestApp;

import stubserver.KybServer;
import stubserver.KybState;

/** The signed-in user the mine tests share. */
final class Signed {
    static final String PHONE = "13800005678";

    private Signed() {
    }

    static KybState.User in(KybServer server) {
        return TestApp.signIn(server, PHONE);
    }
}
