/*
 * Drives LoginActivity through Robolectric against the test server. The tests check which screen
 * each account's login opens, how the login button's enabled state follows the agreement tick and
 * the fields, and that code login accepts the code the server recorded. loginScreen and
 * passwordLogin build the activity, type the phone and tick the agreement before any login tap,
 * because login stays off without the tick. Screens started after a server round trip are read
 * with awaitStarted, and those started at once are read with nextStarted.
 */
package com.wellatra.takeaway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.ChooseServiceActivity;
import com.wellatra.takeaway.user.activity.ChooseShopActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.base.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.AccountCalls;

/** The login screen: password and code login, and where the business and store steps lead. */
public class LoginJobsTest extends StandInTest {

    /**
     * Returns a set-up LoginActivity with the phone typed and the agreement ticked through
     * checkLayout. The password or code is left for the caller to type.
     */
    private static LoginActivity loginScreen(String phone) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.account_input)).setText(phone);
        a.findViewById(R.id.checkLayout).performClick();
        return a;
    }

    /**
     * Logs in with a password and returns the Intent of the screen that starts next. It waits for
     * that Intent, since the screen starts only once the server answers.
     */
    private static Intent passwordLogin(String phone, String password) {
        LoginActivity a = loginScreen(phone);
        ((EditText) a.findViewById(R.id.password_input)).setText(password);
        a.findViewById(R.id.text_login).performClick();
        return awaitStarted(a);
    }

    @Test
    public void oneBusinessWithOneStoreOpensMainAndAddsTheShopAccount() {
        // Per the assertions below, 13800000001 has one business with one store, so its login
        // leads straight to MainActivity.
        LoginActivity a = loginScreen("13800000001");
        // Tapping tvTip starts a WebViewActivity at once. That start is taken with nextStarted
        // before the login tap, so the two starts are not mixed up.
        a.findViewById(R.id.tvTip).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        ((EditText) a.findViewById(R.id.password_input)).setText("abc123");
        a.findViewById(R.id.text_login).performClick();
        // LoginActivity finishes itself after opening the main screen, and the single store is
        // cached as the current shop with id 30001.
        assertEquals(MainActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertEquals(30001L, (long) UserManager.getInstance().getShop().getId());
        // The shop account appears at the server later than the screen change, so the test waits
        // until shopAccounts holds a row for this phone.
        idleUntil("the shop account", () -> server.data().find("shopAccounts", "phone", "13800000001") != null);
    }

    @Test
    public void theLoginScreenComesBackWithoutThePasswordAndLoginGreyedOut() {
        // LoginActivity is singleTask, so a new Intent to it reaches the same instance;
        // controller.newIntent below brings the screen back that way.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, manifestEntry(LoginActivity.class).launchMode);
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity a = controller.get();
        ((EditText) a.findViewById(R.id.account_input)).setText("13800000001");
        a.findViewById(R.id.checkLayout).performClick();
        ((EditText) a.findViewById(R.id.password_input)).setText("abc123");
        View login = a.findViewById(R.id.text_login);
        // getCurrent gives the drawable for the button's present state from its state-list
        // background. It is kept to compare with the greyed-out look later.
        Drawable enabled = login.getBackground().getCurrent();
        // After the new Intent, the password field must be empty and login disabled. The
        // background must also switch to a different state drawable, so the disabled button looks
        // different from the enabled one.
        controller.newIntent(new Intent(a, LoginActivity.class));
        assertEquals("", ((EditText) a.findViewById(R.id.password_input)).getText().toString());
        assertFalse(login.isEnabled());
        assertNotSame("a disabled 登录 looks like an enabled one", enabled, login.getBackground().getCurrent());
    }

    @Test
    public void loginTurnsOnOnlyWithTheAgreementTickedAndTheFieldsFilled() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = a.findViewById(R.id.text_login);
        ((EditText) a.findViewById(R.id.account_input)).setText("13800000001");
        ((EditText) a.findViewById(R.id.password_input)).setText("abc123");
        // Both fields are filled but the agreement is not ticked, so login stays off.
        assertFalse("login without the agreement", login.isEnabled());
        a.findViewById(R.id.checkLayout).performClick();
        assertTrue(login.isEnabled());
        // Switching to code login leaves the code field empty, so login turns off again even with
        // the agreement ticked.
        a.findViewById(R.id.code_password).performClick();
        assertFalse("code login without a code", login.isEnabled());
    }

    @Test
    public void severalBusinessesOpenTheBusinessChooserSeveralStoresTheStoreChooser() {
        // 13800000002 has several businesses, so login opens the business chooser.
        assertEquals(ChooseServiceActivity.class.getName(),
                passwordLogin("13800000002", "abc123").getComponent().getClassName());
        // 13800000003 has one business with several stores. Its login opens the store chooser with
        // autoRun set, and the business with pid 20002 is cached.
        Intent shops = passwordLogin("13800000003", "abc123");
        assertEquals(ChooseShopActivity.class.getName(), shops.getComponent().getClassName());
        assertTrue(shops.getBooleanExtra("autoRun", false));
        assertEquals(20002L, (long) UserManager.getInstance().getBusiness().getPid());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = loginScreen("13800000001");
        ((EditText) a.findViewById(R.id.password_input)).setText("abc124");
        a.findViewById(R.id.text_login).performClick();
        // A refused login shows the server's own message as a toast and starts no screen.
        idleUntil("the message", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(nextStarted(a));
    }

    @Test
    public void codeLoginTakesTheCodeFromTheServersLogAndRefusesAWrongOne() {
        LoginActivity a = loginScreen("13800000003");
        a.findViewById(R.id.code_password).performClick();
        TextView gain = a.findViewById(R.id.text_gain_code);
        gain.performClick();
        // The gain button shows a countdown such as 59s once the code request has been answered,
        // so from then on the code can be read from the server's log.
        idleUntil("the countdown", () -> gain.getText().toString().matches("\\d+s"));
        // lastCode returns an array whose second element is the code sent to this phone.
        String code = AccountCalls.lastCode(server, "13800000003")[1];
        EditText codeInput = a.findViewById(R.id.code_input);
        // Makes a wrong code of the same length by changing only the first digit: a code starting
        // with 1 gets 2, any other gets 1, so 482913 becomes 182913.
        codeInput.setText(code.charAt(0) == '1' ? "2" + code.substring(1) : "1" + code.substring(1));
        a.findViewById(R.id.text_login).performClick();
        idleUntil("the message", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The right code then logs in on the same screen after the refusal, opening this account's
        // store chooser, and the cached user holds a token.
        codeInput.setText(code);
        a.findViewById(R.id.text_login).performClick();
        assertEquals(ChooseShopActivity.class.getName(), awaitStarted(a).getComponent().getClassName());
        assertNotNull(UserManager.getInstance().getUserVO().getToken());
    }
}
