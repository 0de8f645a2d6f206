/*
 * Tests the shared base that the screens rely on. It checks the JSON envelope AbsBaseModel builds
 * for an API call and the logout and return to login when the server ends a session, from two
 * kinds of screen. It also checks host selection from the takeaway.server property and how
 * UserManager keeps login, business and shop state. Tests that need a session sign in first
 * against the per-class test server.
 */
package com.wellatra.takeaway.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.wellatra.takeaway.BuildConfig;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.activity.BindingStoreActivity;
import com.wellatra.takeaway.user.activity.ChooseServiceActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.vo.BusinessVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import okio.Buffer;

/** The rules of the shared base that every screen rests on. */
public class BaseRulesTest extends StandInTest {

    /**
     * This subclass lets the test call createKaleidoPostJson from AbsBaseModel and read the body
     * it produces.
     */
    static class EnvelopeModel extends AbsBaseModel {
        JsonObject kaleido(Map<String, Object> param) throws Exception {
            // The request body is written into an okio Buffer and read back as UTF-8, so its JSON
            // can be checked as the server would receive it.
            Buffer body = new Buffer();
            createKaleidoPostJson("MYTakeawayapp.store.getStoreDetail", param).writeTo(body);
            return JsonParser.parseString(body.readUtf8()).getAsJsonObject();
        }
    }

    @Test
    public void kaleidoEnvelopeCarriesTheCallAndFillsTheSessionIdsTheCallerLeftOut() throws Exception {
        // Signing in fills BasicUserParams, which supplies the wid and pid checked below.
        signIn("13800000001", "abc123");
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", 99);
        JsonObject json = new EnvelopeModel().kaleido(param);

        assertEquals("MYTakeawayapp.store.getStoreDetail", json.get("appApiName").getAsString());
        assertEquals("android", json.get("osType").getAsString());
        JsonObject sent = json.getAsJsonObject("param");
        // storeId came from the caller and passes through unchanged; wid and pid were never put in
        // param, so the envelope builder added them from the session.
        assertEquals(99, sent.get("storeId").getAsInt());
        assertEquals(BasicUserParams.getInstance().getWid(), sent.get("wid").getAsLong());
        assertEquals(BasicUserParams.getInstance().getPid(), sent.get("pid").getAsLong());
    }

    @Test
    public void anEndedSessionLogsOutAndOpensLoginFromAnOldStyleScreen() {
        signIn("13800000001", "abc123");
        // After this the server rejects the session, so the first call the screen makes gets that
        // answer.
        server.expireSessions();
        Activity screen = Robolectric.buildActivity(ChooseServiceActivity.class).setup().get();
        // The answer arrives asynchronously, so the test waits for the logout before checking the
        // screen.
        idleUntil("the session to end", () -> !UserManager.getInstance().isLogin());

        // Only this screen is required to finish; the MVP2 test below checks just that login was
        // opened.
        assertTrue(screen.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void anEndedSessionLogsOutAndOpensLoginFromAnMvp2Screen() {
        signIn("13800000001", "abc123");
        server.expireSessions();
        Activity screen = Robolectric.buildActivity(BindingStoreActivity.class).setup().get();
        idleUntil("the session to end", () -> !UserManager.getInstance().isLogin());

        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void hostsFollowTheSettingAndFallBackToTheReleaseHosts() {
        // initHost reads the takeaway.server property that StandInTest.startServer set, so both
        // hosts point at the test server.
        Host.initHost();
        assertEquals(server.baseUrl(), Constant.ApiConst.HOST);
        assertEquals(server.baseUrl(), Constant.ApiConst.SYOO_HOST);

        // Without the property, hostInit falls back to the BuildConfig hosts.
        System.clearProperty("takeaway.server");
        try {
            new Host().hostInit();
            assertEquals(BuildConfig.host, Constant.ApiConst.HOST);
            assertEquals(BuildConfig.app_host, Constant.ApiConst.SYOO_APP_HOST);
        } finally {
            // The finally block restores the property and then re-runs initHost, so the constants
            // point back at the test server even if an assertion above failed.
            System.setProperty("takeaway.server", server.baseUrl());
            Host.initHost();
        }
    }

    @Test
    public void sessionStateIsKeptAndAnotherBusinessDropsTheChosenShop() {
        signIn("13800000001", "abc123");
        UserManager users = UserManager.getInstance();
        assertTrue(users.isLogin() && users.isChooseBusiness() && users.isChooseShop());

        Application app = RuntimeEnvironment.getApplication();
        // This is a business with another pid, built with Gson. Caching it keeps a business chosen
        // but clears the shop chosen under the earlier one.
        BusinessVo other = new com.google.gson.Gson().fromJson("{\"pid\":20002,\"merchantName\":\"x\"}", BusinessVo.class);
        users.cacheBusiness(app, other);
        assertTrue(users.isChooseBusiness());
        assertFalse(users.isChooseShop());

        // logout clears both the login and the chosen business.
        users.logout(app);
        assertFalse(users.isLogin() || users.isChooseBusiness());
    }
}
