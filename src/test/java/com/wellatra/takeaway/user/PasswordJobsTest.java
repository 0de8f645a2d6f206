/*
 * Walks the forgot-password, change-password and close-account flows screen by screen. Each next
 * activity is built from the Intent the previous one started, and results are fed back with
 * receiveResult. Codes are read from the server's log once the screen has stored the msgId of its
 * code request. Each flow ends by checking the outcome at the server through LoginModel: the new
 * password works, or the closed account no longer logs in.
 */
package com.wellatra.takeaway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.EditText;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.AccountSafeActivity;
import com.wellatra.takeaway.user.activity.CloseAccountActivity;
import com.wellatra.takeaway.user.activity.ForgetPasswordActivity;
import com.wellatra.takeaway.user.activity.InputPasswordActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.activity.SecurityCodeActivity;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.model.LoginModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.AccountCalls;

/** Forgot password, change password and closing the account, with codes from the server's log. */
public class PasswordJobsTest extends StandInTest {

    /**
     * Builds an activity of cls with the given Intent, which may be null, and runs it through
     * create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Asks for a code, waits for the screen to hold its msgId, and types the code from the log. */
    private static void enterCode(Activity a, int gainId, int inputId, String phone) throws Exception {
        a.findViewById(gainId).performClick();
        // Each code screen keeps msgId in a private field, read here by reflection. The test waits
        // for it to become non-null before taking the code from the log.
        java.lang.reflect.Field msgId = a.getClass().getDeclaredField("msgId");
        msgId.setAccessible(true);
        idleUntil("the code", () -> {
            try {
                return msgId.get(a) != null;
            } catch (IllegalAccessException e) {
                // A reflective access failure fails the test at once instead of leaving it
                // waiting.
                throw new AssertionError(e);
            }
        });
        ((EditText) a.findViewById(inputId)).setText(AccountCalls.lastCode(server, phone)[1]);
    }

    /**
     * True when LoginModel's password login succeeds at the server; any refusal, which arrives as
     * a RuntimeException, gives false.
     */
    private static boolean canLogIn(String phone, String password) {
        try {
            new LoginModel().login(phone, password).blockingFirst();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    @Test
    public void forgotPasswordSetsANewOneOfAtLeastSixCharacters() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_input)).setText("13800000001");
        login.findViewById(R.id.forget_password).performClick();
        Intent toForget = nextStarted(login);
        ForgetPasswordActivity forget = open(ForgetPasswordActivity.class, toForget);
        enterCode(forget, R.id.text_gain_code, R.id.code_input, "13800000001");
        forget.findViewById(R.id.text_confirm).performClick();
        Intent toInput = awaitStarted(forget);
        InputPasswordActivity input = open(InputPasswordActivity.class, toInput);
        EditText password = input.findViewById(R.id.password_input);
        // Five characters keep confirm disabled; six enable it.
        password.setText("new45");
        assertFalse(input.findViewById(R.id.text_confirm).isEnabled());
        password.setText("new456");
        input.findViewById(R.id.text_confirm).performClick();
        // The input screen finishes once the password is saved. Its result code is then passed
        // back by hand, because these activities were built separately and Robolectric does not
        // carry results between them.
        idleUntil("the password saved", input::isFinishing);
        shadowOf(forget).receiveResult(toInput, shadowOf(input).getResultCode(), null);
        // The forgot-password screen closes on that result, and its own result goes on to the
        // login screen.
        assertTrue(forget.isFinishing());
        shadowOf(login).receiveResult(toForget, shadowOf(forget).getResultCode(), null);

        // The same login screen is used again, so the agreement is ticked and the new password
        // typed there.
        login.findViewById(R.id.checkLayout).performClick();
        ((EditText) login.findViewById(R.id.password_input)).setText("new456");
        login.findViewById(R.id.text_login).performClick();
        assertEquals(MainActivity.class.getName(), awaitStarted(login).getComponent().getClassName());
    }

    @Test
    public void changingThePasswordLogsOutToTheLoginScreen() throws Exception {
        signIn("13800000003", "abc123");
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
        safe.findViewById(R.id.password_layout).performClick();
        SecurityCodeActivity security = open(SecurityCodeActivity.class, awaitStarted(safe));
        enterCode(security, R.id.text_gain_code, R.id.code_input, "13800000003");
        security.findViewById(R.id.text_confirm).performClick();
        Intent toInput = awaitStarted(security);
        InputPasswordActivity input = open(InputPasswordActivity.class, toInput);
        ((EditText) input.findViewById(R.id.password_input)).setText("new789");
        input.findViewById(R.id.text_confirm).performClick();
        // Changing the password signs out: the input screen opens LoginActivity, sets RESULT_OK
        // and the cached user is cleared.
        assertEquals(LoginActivity.class.getName(), awaitStarted(input).getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
        assertNull(UserManager.getInstance().getUserVO());
        // Delivering RESULT_OK to the code screen makes it finish as well.
        shadowOf(security).receiveResult(toInput, Activity.RESULT_OK, null);
        assertTrue(security.isFinishing());
        // The new password now works at the server.
        assertTrue(canLogIn("13800000003", "new789"));
    }

    @Test
    public void closingTheAccountTakesACodeAndEndsTheAccount() throws Exception {
        signIn("13800000002", "abc123");
        AccountSafeActivity safe = open(AccountSafeActivity.class, null);
        safe.findViewById(R.id.rlCloseAccount).performClick();
        CloseAccountActivity close = open(CloseAccountActivity.class, awaitStarted(safe));
        // The signed-in phone is shown masked, keeping the first three and last four digits, so
        // 13800000002 shows as 138****0002.
        assertTrue(visibleText(close.getWindow().getDecorView()).contains("138****0002"));
        // The button's look before a code is entered, compared afterwards to show it changed
        // state.
        Drawable disabled = close.findViewById(R.id.btNext).getBackground().getCurrent();
        enterCode(close, R.id.tvGetVerifyCode, R.id.etSmsVerifyCode, "13800000002");
        assertNotSame("提交 looks the same disabled and enabled", disabled, close.findViewById(R.id.btNext).getBackground().getCurrent());
        close.findViewById(R.id.btNext).performClick();
        // The server's answer appears as a dialog containing 申请注销. Cancelling it closes the
        // screen.
        idleUntil("the answer", () -> ShadowDialog.getLatestDialog() != null
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("申请注销"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btCancel).performClick();
        assertTrue(close.isFinishing());
        // The old password no longer logs in, which shows the account was closed.
        assertFalse(canLogIn("13800000002", "abc123"));
    }
}
