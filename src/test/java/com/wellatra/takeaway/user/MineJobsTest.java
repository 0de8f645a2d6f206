/*
 * Checks the Mine tab of MainActivity, About us and Feedback against the test server, signing in
 * first where the screen needs a user. The Mine test waits until every server-fed text is on the
 * tab, then taps each row and the logout confirmation in turn with a pause between taps. The
 * Feedback test registers Gallery as the media provider, so a picker result turns into real PNG
 * files. It uploads two and then reads the single advice the server stored.
 */
package com.wellatra.takeaway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.AboutUsActivity;
import com.wellatra.takeaway.user.activity.AccountSafeActivity;
import com.wellatra.takeaway.user.activity.ChooseShopActivity;
import com.wellatra.takeaway.user.activity.FeedbackActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.base.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import standin.Data;

/** The Mine tab, About us and Feedback. */
public class MineJobsTest extends StandInTest {

    /** The phone's gallery for the image picker: picture n of it is a small PNG file. */
    public static class Gallery extends ContentProvider {
        /**
         * Writes a 4x4 ARGB PNG named after n into the temp directory, for example feedback-1.png
         * for n "1", replacing any earlier file, and returns it. An IOException is rethrown as
         * IllegalStateException so that query needs no throws clause.
         */
        static File picture(String n) {
            File f = new File(System.getProperty("java.io.tmpdir"), "feedback-" + n + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return f;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{picture(uri.getLastPathSegment()).getPath()});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Nothing to prepare; returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The gallery is only read: insert, delete and update change nothing and report nothing
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues v) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void mineTabShowsTheStoreOpensItsPagesAndLogsOut() throws Exception {
        signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Opens tab 4, then waits until a fragment tagged MineFragment exists before reading its
        // view.
        main.onTabClick(main.getTabs().get(4));
        idleUntil("the Mine tab", () -> main.getFragmentManager().findFragmentByTag("MineFragment") != null);
        View mine = main.getFragmentManager().findFragmentByTag("MineFragment").getView();
        // the tab's calls answer in any order: wait for all of them
        String[] shown = {"¥", "好味外卖", "营业中", "13800000001", "已选1家门店"};
        idleUntil("the wallet, store, status, phone, selected stores and unread count", () -> Arrays.stream(shown)
                .allMatch(visibleText(mine)::contains) && mine.findViewById(R.id.mine_unread).getVisibility() == View.VISIBLE);
        int[] rows = {R.id.mine_store_layout, R.id.mine_account_safe, R.id.mine_feedback, R.id.mine_about_us};
        Class<?>[] pages = {ChooseShopActivity.class, AccountSafeActivity.class, FeedbackActivity.class, AboutUsActivity.class};
        // Each row must start its own screen, paired by index with pages.
        for (int i = 0; i < rows.length; i++) {
            Thread.sleep(310); // taps closer than 300 ms apart count as one
            mine.findViewById(rows[i]).performClick();
            assertEquals(pages[i].getName(), nextStarted(main).getComponent().getClassName());
        }
        // The same gap before logout keeps its tap from merging with the About us tap.
        Thread.sleep(310);
        mine.findViewById(R.id.mine_logout).performClick();
        // Logout first shows a confirm dialog. Confirming it opens LoginActivity, finishes the
        // main screen and clears the cached user.
        idleUntil("the question", () -> ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btConfirm).performClick();
        assertEquals(LoginActivity.class.getName(), awaitStarted(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertNull(UserManager.getInstance().getUserVO());
    }

    @Test
    public void aboutUsShowsTheVersionAndDialsThePhoneRow() {
        AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The version reads as V followed by dotted numbers, for example V1.2.3.
        assertTrue(((TextView) a.findViewById(R.id.text_version)).getText().toString().matches("V\\d+(\\.\\d+)+"));
        a.findViewById(R.id.phone_layout).performClick();
        Intent dial = nextStarted(a);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The phone row opens the dialer with ACTION_DIAL and the number, rather than placing the
        // call.
        assertEquals("tel:4001234567", dial.getDataString());
    }

    @Test
    public void feedbackSubmitsOnceWithEveryUploadedImage() {
        signIn("13800000001", "abc123");
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        FeedbackActivity a = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        for (int n = 1; n <= 2; n++) {
            // The upload button sits in the grid's last cell. The grid is looked up again each
            // round, since adding an image changes its cells.
            RecyclerView grid = a.findViewById(R.id.upload_view).findViewById(R.id.recycler_view);
            grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.img_upload).performClick();
            // Answers the picker with a media URI ending in n, which Gallery turns into
            // feedback-n.png. It then idles the main looper so the result is handled before the
            // next round.
            shadowOf(a).receiveResult(nextStarted(a), android.app.Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/" + n)));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        ((EditText) a.findViewById(R.id.text_input)).setText("打印机连不上");
        ((EditText) a.findViewById(R.id.person_input)).setText("张店长");
        a.findViewById(R.id.tv_confirm).performClick();
        idleUntil("the feedback sent", a::isFinishing);
        // Exactly one advice is stored, holding the typed remark and name. Its pictureUrl joins
        // the two uploaded image URLs with semicolons, and the two URLs differ.
        assertEquals(1, server.data().list("advices").size());
        JsonObject advice = server.data().list("advices").get(0).getAsJsonObject();
        assertEquals("打印机连不上", Data.str(advice, "remark"));
        assertEquals("张店长", Data.str(advice, "name"));
        String[] urls = Data.str(advice, "pictureUrl").split(";");
        assertEquals(2, urls.length);
        assertFalse(urls[0].equals(urls[1]));
    }
}
