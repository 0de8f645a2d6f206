/*
 * Calls LoginModel's Observables directly and blocks on their first value, so password login, a
 * refused password and code login are checked against the test server without any screen. A
 * refused login comes out of blockingFirst as a RuntimeException whose cause is an
 * ApiResultException carrying the server's message.
 */
package com.wellatra.takeaway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.mvp.exception.ApiResultException;
import com.wellatra.takeaway.user.model.LoginModel;
import com.wellatra.takeaway.user.vo.UserVo;

import org.junit.Test;

import standin.AccountCalls;

/** Logging in through the app's LoginModel and Retrofit stack against the stand-in server. */
public class LoginModelTest extends StandInTest {

    @Test
    public void rightPasswordLogsInAndReturnsTheUser() {
        UserVo user = new LoginModel().login("13800000001", "abc123").blockingFirst();
        assertEquals("13800000001", user.getPhone());
        assertNotNull(user.getToken());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() {
        try {
            new LoginModel().login("13800000001", "wrong1").blockingFirst();
            fail("logged in with a wrong password");
        } catch (RuntimeException e) {
            // The refusal is read from the cause, because the RuntimeException thrown here only
            // wraps it.
            assertTrue(e.getCause() instanceof ApiResultException);
            assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("密码"));
        }
    }

    @Test
    public void codeLoginWorksWithTheSentCodeAndFailsWithAnother() {
        LoginModel model = new LoginModel();
        // getCode answers with a map holding msgId, which identifies the code the server sent and
        // is passed again to loginByCode.
        String msgId = model.getCode("13800000001").blockingFirst().get("msgId");
        String code = AccountCalls.sentCode(server, msgId);
        try {
            // Picks a code that surely differs from the sent one: 111111 if the sent code is
            // 000000, otherwise 000000.
            model.loginByCode("13800000001", "000000".equals(code) ? "111111" : "000000", msgId).blockingFirst();
            fail("logged in with a wrong code");
        } catch (RuntimeException e) {
            assertTrue(e.getCause() instanceof ApiResultException);
        }
        // The same msgId still logs in with the right code after the refused attempt.
        UserVo user = model.loginByCode("13800000001", code, msgId).blockingFirst();
        assertEquals("13800000001", user.getPhone());
    }
}
