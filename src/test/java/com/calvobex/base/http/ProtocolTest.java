/*
 * Sends requests through ApiCreator's Retrofit client to the server replacement from
 * TestApp.server and checks both directions. The server must decode a form request, which shows in
 * its recorded SMS code, and the app must decode the server's reply into CommonConfigEntity. Probe
 * declares the two extra endpoints the tests need. The second test makes a call the server refuses
 * and checks that RxTransformers.errorHandler turns the business code into an ApiException.
 */
package com.calvobex.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.calvobex.base.config.CommonConfigEntity;
import com.calvobex.base.config.ConfigApi;
import com.calvobex.kyb.testing.TestApp;
import com.syridor.common.http.RxTransformers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import exception.ApiException;
import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import stubserver.KybServer;

/** The app's encrypted protocol against the server replacement, both ways. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {

    /**
     * Retrofit builds calls from these declarations: FormUrlEncoded sends phone as a form field,
     * and validateToken declares no fields at all.
     */
    interface Probe {
        @FormUrlEncoded
        @POST("/w/sendPhoneSmsCode")
        Flowable<BaseResponse<Object>> sendSmsCode(@Field("phone") String phone);

        @POST("/w/validateToken")
        Flowable<BaseResponse<Object>> validateToken();
    }

    @Test
    public void encryptedRequestIsReadByTheServerAndItsEncryptedAnswerByTheApp() {
        KybServer server = TestApp.server();
        BaseResponse<Object> sent = ApiCreator.getInstance().create(Probe.class).sendSmsCode("13800001111").blockingFirst();
        assertEquals(200, sent.getCode());
        // The server keeping an SMS code for that exact number shows it decoded the phone field.
        assertNotNull(server.state().smsCode("13800001111"));

        // errorHandler sits in the chain as in app calls, and a non-empty lessonPageGoal shows the
        // reply body was decoded into the entity.
        CommonConfigEntity config = ApiCreator.getInstance().create(ConfigApi.class).fetchCommonConfig()
                .compose(RxTransformers.errorHandler()).blockingFirst();
        assertFalse(config.lessonPageGoal.isEmpty());
    }

    @Test
    public void businessErrorBecomesAnApiExceptionWithTheServersCode() {
        // Called only for its setup; TestApp.signIn is not called, so there is no session to
        // validate.
        TestApp.server();
        try {
            ApiCreator.getInstance().create(Probe.class).validateToken().compose(RxTransformers.errorHandler()).blockingFirst();
            // AssertionError is an Error, not a RuntimeException, so the catch below does not
            // swallow it when the call succeeds.
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            // The ApiException is expected as the cause of the RuntimeException that blockingFirst
            // throws, carrying the server's code 401.
            assertTrue(e.getCause() instanceof ApiException);
            assertEquals(401, ((ApiException) e.getCause()).code);
        }
    }
}
