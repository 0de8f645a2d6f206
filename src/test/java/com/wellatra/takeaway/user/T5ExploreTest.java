package com.wellatra.takeaway.user;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class T5ExploreTest extends StandInTest {

    private Intent login(String phone, String pw) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("LOGIN SCREEN:\n" + visibleText(a.getWindow().getDecorView()));
        ((EditText) a.findViewById(R.id.account_input)).setText(phone);
        ((EditText) a.findViewById(R.id.password_input)).setText(pw);
        a.findViewById(R.id.checkLayout).performClick();
        System.out.println("enabled " + a.findViewById(R.id.text_login).isEnabled());
        a.findViewById(R.id.text_login).performClick();
        final Intent[] got = new Intent[1];
        try {
            idleUntil("next", () -> (got[0] = nextStarted(a)) != null && !got[0].getComponent().getClassName().contains("Service")
                    || (got[0] != null && got[0].getComponent().getClassName().contains("ChooseService")));
        } catch (AssertionError e) {
            System.out.println("TOASTS " + ShadowToast.shownToastCount()); for (android.widget.Toast t : org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getShownToasts()) System.out.println("T " + t.getView() + " " + ShadowToast.getTextOfLatestToast());
            throw e;
        }
        System.out.println("STARTED " + got[0]);
        return got[0];
    }

    @org.junit.Ignore @Test
    public void one() {
        login("13800000001", "abc123");
    }

    @org.junit.Ignore @Test
    public void two() {
        login("13800000002", "abc123");
    }

    @org.junit.Ignore @Test
    public void three() {
        login("13800000003", "abc123");
    }

    @Test
    public void wrong() {
        try { login("13800000001", "abc1234"); } catch (AssertionError e) { System.out.println("ok " + e); }
    }
}
