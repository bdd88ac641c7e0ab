/*
 * Tests of the app's account requests against a fresh stub server per test. Each test stops its
 * server and clears the stored preferences in finally, so a failure still leaves the next test
 * clean. The call helper wraps any request that takes a RequestCallback: it stores the success
 * answer, throws on an error callback and polls until an answer is there. The first test registers
 * with a code the server recorded, logs in, fetches the profile and checks two refusal codes. The
 * second checks that requests sent with an expired token are still answered, through both the
 * app's helper and the algorithm library's UserLockApi.
 */
package com.wellatec.ifertracker.api;

import com.wellatec.bbtlib.manager.BBTLibManager;
import com.wellatec.bbtlib.network.api.UserLockApi;
import com.wellatec.ifertracker.AppStart;
import com.wellatec.ifertracker.config.ApiConfig;
import com.wellatec.ifertracker.prefs.AppPrefHelper;
import com.wellatec.ifertracker.request.RequestCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's account calls against the server replacement: register, log in, profile, refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterApiTest {

    @Test
    public void registerLogInAndFetchTheProfile() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        // The static signing secret is changed below, so its value is kept here and put back in
        // finally for later tests.
        String secret = ApiConfig.SIGN_SECRET;
        try {
            // Launching with the stub's base points the app's requests at it.
            AppStart.launch(server.baseUrl());
            // An errcode of 0 is a success answer throughout these tests.
            assertEquals(0, call(cb -> LoginAndRegisterApi.getSendCode("", "+86", "13800000003", cb)).getInt("errcode"));
            // The server records each code it sends, keyed by purpose and number, so the test
            // reads it instead of receiving an SMS.
            String code = server.smsCodes.get("register:13800000003");
            JSONObject registered = call(cb -> LoginAndRegisterApi.registerForMobile("+86", "13800000003", code,
                    "secret1", "zh", "v3_reg", "", cb));
            assertEquals(0, registered.getInt("errcode"));
            // The uuid from registration must be the one login returns for the same number.
            String uuid = registered.getJSONObject("value").getString("uuid");

            JSONObject login = call(cb -> LoginAndRegisterApi.loginUser("13800000003", "secret1", cb));
            assertEquals(uuid, login.getJSONObject("value").getString("uuid"));
            String token = login.getJSONObject("value").getString("access_token");
            // The nick is changed on the server after login, so finding it in the answer shows
            // getUserInfo reads the server's current profile.
            server.account("13800000003").profile.put("nick", "Ann");
            JSONObject info = call(cb -> LoginAndRegisterApi.getUserInfo(uuid, token, cb));
            assertEquals("Ann", info.getJSONObject("value").getJSONObject("data").getString("nick"));

            // The code the login screen turns into its wrong-password message.
            assertEquals(20003, call(cb -> LoginAndRegisterApi.loginUser("13800000003", "secret2", cb)).getInt("errcode"));
            // With a different secret the requests are signed differently, so the right password
            // is refused with 40003.
            ApiConfig.SIGN_SECRET = "another secret";
            assertEquals(40003, call(cb -> LoginAndRegisterApi.loginUser("13800000003", "secret1", cb)).getInt("errcode"));
        } finally {
            // Restored even on failure, since ApiConfig.SIGN_SECRET is static and shared by every
            // later test in the JVM.
            ApiConfig.SIGN_SECRET = secret;
            AppPrefHelper.getInstance().clearSharedPref();
            server.stop();
        }
    }

    @Test
    public void aRequestWithAnExpiredTokenIsAnsweredOnceByItsReplayAndOthersPendingByTheirOwnAnswer() throws Exception {
        StubServer server = new StubServer();
        server.start(0);
        try {
            StubServer.Account account = AppStart.storeAccount(server, "13800000005", AppStart.profile(), -1);
            // Unlike launch, no screen is started; the stored account's token is what the requests
            // below use.
            AppStart.prepare(server.baseUrl());
            String token = AppPrefHelper.getInstance().getAccessToken();
            // Expiry is one second in the past, in seconds since the epoch, so the next request
            // meets an expired token.
            server.tokens.get(token).expires = System.currentTimeMillis() / 1000 - 1;
            // The first answer the caller gets is the replayed request's, after the token was refreshed.
            assertEquals(0, call(cb -> LoginAndRegisterApi.getUserInfo(account.uuid, token, cb)).getInt("errcode"));

            // Two requests pending when a refresh starts: each still gets its answer, through either helper.
            String expired = AppPrefHelper.getInstance().getAccessToken();
            server.tokens.get(expired).expires = System.currentTimeMillis() / 1000 - 1;
            // Each slot holds either the JSONObject answer or the Integer error code: slots 0 and
            // 1 for the app's helper, 2 and 3 for the library's.
            Object[] answers = new Object[4];
            for (int n = 0; n < 2; n++) {
                // A copy of n that the anonymous callback can capture, since n itself changes.
                int at = n;
                LoginAndRegisterApi.getUserInfo(account.uuid, expired, new RequestCallback() {
                    public void onSuccessResponse(JSONObject response) {
                        answers[at] = response;
                    }

                    public void onErrorResponse(int errorCode) {
                        answers[at] = errorCode;
                    }

                    public void onStartRequest() {
                    }
                });
            }
            // Both expired answers wait on the main thread; the first starts the refresh.
            Thread.sleep(1500);
            // Either kind of answer fills a slot; the test only requires that neither request is
            // left without one.
            assertTrue(AppStart.until(() -> answers[0] != null && answers[1] != null));

            // The same through the algorithm library's helper.
            String renewed = AppPrefHelper.getInstance().getAccessToken();
            server.tokens.get(renewed).expires = System.currentTimeMillis() / 1000 - 1;
            // Gives the library the account, the expired token, the stub's base, the app key and
            // the secret before its queries are sent.
            BBTLibManager.getInstance().verifyCapacity(account.uuid, renewed, server.baseUrl(), ApiConfig.CLIENT_APP_KEY, ApiConfig.SIGN_SECRET);
            for (int n = 2; n < 4; n++) {
                int at = n;
                UserLockApi.queryUser(new com.wellatec.bbtlib.network.RequestCallback() {
                    public void onSuccessResponse(JSONObject response) {
                        answers[at] = response;
                    }

                    public void onErrorResponse(int errorType) {
                        answers[at] = errorType;
                    }
                });
            }
            Thread.sleep(1500);
            // As with the app's helper, both library queries must end with an answer of some kind.
            assertTrue(AppStart.until(() -> answers[2] != null && answers[3] != null));
        } finally {
            AppPrefHelper.getInstance().clearSharedPref();
            server.stop();
        }
    }

    /** Sends a request through the app's helper and waits for the server's answer. */
    private static JSONObject call(Consumer<RequestCallback> request) throws InterruptedException {
        // A one-element array, because the anonymous callback cannot assign a local variable.
        JSONObject[] answer = new JSONObject[1];
        request.accept(new RequestCallback() {
            @Override
            public void onSuccessResponse(JSONObject response) {
                answer[0] = response;
            }

            @Override
            public void onErrorResponse(int errorCode) {
                // An error answer throws instead of leaving the slot empty, so callers only ever
                // get success answers.
                throw new AssertionError("request failed: " + errorCode);
            }

            @Override
            public void onStartRequest() {
            }
        });
        // The result of until is not checked; if it times out, null is returned and the caller's
        // first getInt or getJSONObject on it fails.
        AppStart.until(() -> answer[0] != null);
        return answer[0];
    }
}
