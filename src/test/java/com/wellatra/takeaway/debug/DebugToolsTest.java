/*
 * Checks the com.comm.log debug screens: the menu, the request log, shaking to open it, the memory
 * and leak lists, and switching the server environment. Before each test, debuggable sets
 * FLAG_DEBUGGABLE on the application, because these tools are only present in such a build. rows
 * renders every adapter row through getView, and tap clicks a row and then idles the main looper,
 * so any started activity or toast can be seen right after.
 */
package com.wellatra.takeaway.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.comm.log.LogListViewActivity;
import com.comm.log.LogMainActivity;
import com.comm.log.LogMemoryActivity;
import com.comm.log.PathUtils;
import com.comm.log.R;
import com.comm.log.ShakeListenerUtil;
import com.comm.log.SwitchHostActivity;
import com.comm.log.leaker.analyzer.AnalysisResult;
import com.comm.log.leaker.major.LeakerHelper;
import com.google.gson.Gson;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.model.LoginModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The debug tools of com.comm.log, in a debuggable build (the only one that has them). */
public class DebugToolsTest extends StandInTest {

    private Application app;

    @Before
    public void debuggable() {
        app = RuntimeEnvironment.getApplication();
        // The OR keeps the flags the application already has.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
    }

    /**
     * Asks the adapter for a fresh view of each row, so it reads the adapter's data and not the
     * ListView's layout. Line breaks inside a row become spaces and each row ends with '\n', so
     * rows "A" and "B" give "A\nB\n".
     */
    private static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.append(visibleText(list.getAdapter().getView(i, null, list)).replace('\n', ' ').trim()).append('\n');
        }
        return out.toString();
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void debugMenuRowsOpenTheirScreensOrSayWhatIsMissingAndClearMiniAppPackages() throws Exception {
        Activity menu = Robolectric.buildActivity(LogMainActivity.class).setup().get();
        ListView list = menu.findViewById(R.id.lv_functions);
        // Rows 0 to 2 open screens; the later rows answer with a toast or do their work in place.
        assertEquals("接口信息\n内存监控\n切换环境\n越权\n手动更新WMiniApp包\n手动清理WMiniApp包\n", rows(list));

        Class<?>[] opened = {LogListViewActivity.class, LogMemoryActivity.class, SwitchHostActivity.class};
        for (int i = 0; i < opened.length; i++) {
            tap(list, i);
            assertEquals(opened[i].getName(), nextStarted(menu).getComponent().getClassName());
        }
        // From here a start of an activity that resolves to nothing throws, so rows 3 and 4 must
        // answer with a toast and not a launch.
        shadowOf(app).checkActivities(true);
        tap(list, 3);
        assertEquals("请先打开越权开关", ShadowToast.getTextOfLatestToast());
        tap(list, 4);
        assertEquals("你还没有集成WMiniAppSdk", ShadowToast.getTextOfLatestToast());

        // Sets up one package directory with a file inside and one saved version entry; row 5 must
        // empty the directory but keep it, and clear the whole prefs file.
        File pkgs = new File(app.getFilesDir(), "hybrid_webapp");
        new File(pkgs, "shop/js").mkdirs();
        Files.write(new File(pkgs, "shop/js/index.js").toPath(), "x".getBytes());
        app.getSharedPreferences("hb_sp_name_object", 0).edit().putString("shop", "1.0").commit();
        tap(list, 5);
        assertTrue(pkgs.isDirectory());
        assertEquals(0, pkgs.list().length);
        assertTrue(app.getSharedPreferences("hb_sp_name_object", 0).getAll().isEmpty());
        assertEquals("清理完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void requestsAreLoggedAndListedNewestFirstWithDetailCopyAndClearAndKeptToTheNewest() throws Exception {
        File log = PathUtils.getCacheFile(app, null, "request.log");
        // Deleted first, so the line count below starts from zero.
        log.delete();
        try {
            // The wrong password makes blockingFirst throw; the refused call is still written to
            // the log.
            new LoginModel().login("13800000001", "wrong1").blockingFirst();
        } catch (RuntimeException refused) {
            // logged with its error code
        }
        signIn("13800000001", "abc123");
        // Four lines in all: the refused login and the requests made by signing in.
        idleUntil("request log", () -> {
            try {
                return log.exists() && Files.readAllLines(log.toPath()).size() == 4;
            } catch (Exception e) {
                return false;
            }
        });
        String written = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        assertTrue(written, written.contains("13800000001") && written.contains("getStoreList"));

        Activity screen = Robolectric.buildActivity(LogListViewActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        idleUntil("log rows", () -> list.getAdapter().getCount() == 4);
        String rows = rows(list);
        // The newest request comes first, so row 0 is the store list and row 3 is the refused
        // login.
        assertTrue(rows, rows.split("\n")[0].contains("/takeaway/kaleido/getResultByKaleido/getStoreList"));
        // a successful answer (errorCode "0") shows its URL black, the refused login red
        TextView okUrl = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_itemUrl_simpleAdapter);
        TextView refusedUrl = list.getAdapter().getView(3, null, list).findViewById(R.id.tv_itemUrl_simpleAdapter);
        assertEquals(Color.BLACK, okUrl.getCurrentTextColor());
        assertEquals(Color.RED, refusedUrl.getCurrentTextColor());

        tap(list, 0);
        View detail = screen.findViewById(R.id.llDetail);
        assertEquals(View.VISIBLE, detail.getVisibility());
        String shown = visibleText(detail);
        assertTrue(shown, shown.contains(server.baseUrl() + "takeaway/kaleido/getResultByKaleido")
                && shown.contains("\"appApiName\": \"MYTakeawayapp.store.getStoreList\""));

        // The first click copies the detail and hides it. The second click, with the detail
        // hidden, deletes the log file and closes the screen.
        screen.findViewById(R.id.tvCopyRight).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        String copied = ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip()
                .getItemAt(0).getText().toString();
        assertTrue(copied, copied.startsWith("请求接口\n" + server.baseUrl()) && copied.contains("getStoreList"));

        screen.findViewById(R.id.tvCopyRight).performClick();
        assertFalse(log.exists());
        assertTrue(screen.isFinishing());

        // over 200 KB the log keeps its newest lines
        java.util.List<String> old = new java.util.ArrayList<>();
        for (int i = 0; i < 150; i++) {
            old.add("old " + i + " " + new String(new char[2000]).replace('\0', 'x'));
        }
        Files.write(log.toPath(), old);
        signIn("13800000001", "abc123");
        idleUntil("the new requests", () -> {
            try {
                String kept = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
                return kept.contains("getStoreList") && kept.contains("old 149 ") && !kept.contains("old 0 ");
            } catch (Exception e) {
                return false;
            }
        });
    }

    /** Two strong readings half a second apart, as a shaken phone gives. */
    private static void shake(SensorManager sensors, Sensor accelerometer) throws InterruptedException {
        // Sleeps 0 ms and then 550 ms. Each reading has a magnitude of √(18² + 3² + 9.8²) ≈ 20.7
        // m/s², about 2.1 g.
        for (int i = 0; i < 2; i++) {
            Thread.sleep(i * 550);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[]{18f, 3f, 9.8f}).build());
        }
    }

    @Test
    public void shakeOpensTheRequestLogUnlessItIsShowing() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        new ShakeListenerUtil(app).registerListener(app);

        ActivityController<LogListViewActivity> showing = Robolectric.buildActivity(LogListViewActivity.class).setup();
        shake(sensors, accelerometer);
        // While LogListViewActivity is alive, a shake starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        showing.destroy();
        shake(sensors, accelerometer);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(LogListViewActivity.class.getName(), opened.getComponent().getClassName());
        // The start comes from the application context and not from an activity, which Android
        // only allows with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void memoryScreenListsRunningObjectsAndLeaksAndChecksASuspectedOne() throws Exception {
        LeakerHelper.install(app, true);
        LeakerHelper leaks = LeakerHelper.getInstance();
        // Both objects are created and OrderDetailActivity is then destroyed, which makes it a
        // suspected leak. The log holds two identical leak lines, which the list shows as one row
        // with a count of 2.
        leaks.addOnCreate("MainActivity@1a");
        leaks.addOnCreate("OrderDetailActivity@2b");
        leaks.removeOnDestory("OrderDetailActivity@2b");
        File leakerLog = PathUtils.getCacheFile(app, null, "leaker.log");
        String line = new Gson().toJson(new AnalysisResult(true, "GC ROOT static PrinterManager.sInstance -> PrintActivity"));
        Files.write(leakerLog.toPath(), (line + "\n" + line + "\n").getBytes(StandardCharsets.UTF_8));

        Activity screen = Robolectric.buildActivity(LogMemoryActivity.class).setup().get();
        idleUntil("running rows", () -> visibleText(screen.findViewById(R.id.fl_content)).contains("MainActivity@1a"));
        assertFalse(visibleText(screen.findViewById(R.id.fl_content)).contains("OrderDetailActivity"));

        screen.findViewById(R.id.rb_right).performClick();
        idleUntil("leak rows", () -> visibleText(screen.findViewById(R.id.fl_content)).contains("疑似泄漏"));
        // After switching to the leak tab, the second child of fl_content holds the leak list.
        ListView leakList = ((ViewGroup) screen.findViewById(R.id.fl_content)).getChildAt(1).findViewById(R.id.lv_memory);
        assertEquals("已经泄漏 GC ROOT static PrinterManager.sInstance -> PrintActivity 2\n疑似泄漏 OrderDetailActivity@2b 1\n",
                rows(leakList));

        tap(leakList, 0);
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("PrintActivity"));

        // Once the object is finalized, tapping its row reports that the leak does not exist and
        // removes the row, leaving 1.
        leaks.removeOnFinalize("OrderDetailActivity@2b");
        tap(leakList, 1);
        idleUntil("leak gone", () -> "该泄漏不存在！".equals(ShadowToast.getTextOfLatestToast()) && leakList.getAdapter().getCount() == 1);

        // tv_more deletes leaker.log and closes the screen.
        screen.findViewById(R.id.tv_more).performClick();
        assertFalse(leakerLog.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void switchingEnvironmentKeepsTheChoiceSetsTheHostsAgainAndOpensLogin() {
        Activity screen = Robolectric.buildActivity(SwitchHostActivity.class).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.qa)).isChecked());
        ((RadioButton) screen.findViewById(R.id.dev)).setChecked(true);
        // Cleared so that the assertion below proves the button set the host again.
        Constant.ApiConst.HOST = null;

        screen.findViewById(R.id.bt).performClick();
        assertEquals(SwitchHostActivity.DEV, SwitchHostActivity.getBuildType(app));
        assertEquals(server.baseUrl(), Constant.ApiConst.HOST);
        assertEquals(LoginActivity.class.getName(), nextStarted(screen).getComponent().getClassName());
        // The screen broadcasts this action, then opens login and closes itself.
        assertEquals("com.wellatra.saas.close.activity", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(screen.isFinishing());

        // A new screen reads the saved choice back, so dev is checked.
        Activity again = Robolectric.buildActivity(SwitchHostActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.dev)).isChecked());
    }
}
