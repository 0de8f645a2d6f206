/*
 * Checks the media client and the network helpers against the test server. It covers single and
 * batch uploads through the media SDK and UploadHelper, slice uploads of large files including a
 * second try after refused slices, downloads through MCAction and HttpProxy, and image loading
 * through ImageLoaderProxy. Before each test, configFetched waits until the media config lists the
 * server's host, because uploads and url processing need that config. Small helpers write
 * single-colour PNG files, fetch a url's bytes, and upload a file and return its url, so results
 * can be compared with the bytes that went up. Callbacks write into arrays or lists that idleUntil
 * polls.
 */
package com.wellatra.takeaway.media;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.wellatra.mediacenter.MCSdk;
import com.wellatra.mediacenter.core.MCConfigManager;
import com.wellatra.mediacenter.listener.MCDataCallBack;
import com.wellatra.mediacenter.models.MCConfigModel;
import com.wellatra.mediacenter.models.MCFileType;
import com.wellatra.network.DownloadListener;
import com.wellatra.network.HttpProxy;
import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.network.Progress;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.common.upload.FileType;
import com.wellatra.takeaway.common.upload.MutilUploadCallback;
import com.wellatra.takeaway.common.upload.Result;
import com.wellatra.takeaway.common.upload.UploadCallback;
import com.wellatra.takeaway.common.upload.UploadHelper;
import com.wellatra.takeaway.common.upload.UploadResultCallback;
import com.wellatra.takeaway.user.activity.FeedbackActivity;
import com.wellatra.takeaway.view.uploadimggridview.UploadUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/** The media centre client (uploads, slices, image urls), image loading and downloads against the stand-in server. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaTest extends StandInTest {

    /**
     * The processing parameters that imageDeal(200, 100, 80) adds to an image url: a fill-resize
     * to 200 by 100 and quality 80.
     */
    private static final String SUFFIX = "?x-oss-process=image/resize,m_fill,w_200,h_100/quality,q_80";

    /** The app fetches the media config at start; uploads and url processing need it. */
    @Before
    public void configFetched() {
        String host = server.baseUrl().substring(0, server.baseUrl().length() - 1);
        idleUntil("media config", () -> {
            MCConfigModel c = MCConfigManager.instance().getConfigModel();
            // Waiting here means no test starts before the client knows the server's host.
            return c != null && c.supportDomains.contains(host);
        });
    }

    static File png(String name, int w, int h) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // One opaque colour across the whole image lets the image tests check pixels against it
        // after resizing.
        b.eraseColor(0xFF2589FF);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    static byte[] fetch(String url) throws Exception {
        try (java.io.InputStream in = new URL(url).openStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            // Reads until the stream returns -1 at its end; a blocking read into a non-empty
            // buffer never returns 0.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Uploads a file through the client as the app's callers do and returns the url answered. */
    static String upload(File f) {
        // A one-element array lets the callback set the result, since an anonymous class can only
        // capture effectively final locals.
        String[] url = new String[1];
        MCSdk.instance().uploadFile(f, MCFileType.Common, f.getName(), new MCDataCallBack() {
            @Override
            public void onResponse(String msg) {
                // The server answers with JSON, and only its url field is kept.
                url[0] = new com.google.gson.Gson().fromJson(msg, Result.class).url;
            }
        });
        idleUntil("upload of " + f.getName(), () -> url[0] != null);
        // The url the server chose for the stored file.
        return url[0];
    }

    @Test
    public void feedbackImageUploadsAndItsUrlServesAndDownloadsTheStoredImage() throws Exception {
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        File image = png("shop.png", 300, 200);
        String[] url = new String[1];
        // Uploads the way the feedback screen does, through UploadUtils with the activity as its
        // host.
        UploadUtils.upload((FeedbackActivity) feedback, image, new UploadResultCallback() {
            @Override
            public void onSuccess(String u) {
                url[0] = u;
            }

            @Override
            public void onFail() {
                // A marker string ends the wait on failure as well; the prefix check below then
                // fails and shows it as the message.
                url[0] = "failed";
            }
        });
        idleUntil("feedback image upload", () -> url[0] != null);

        // The stored file keeps its own name as the last url segment under the media files path.
        assertTrue(url[0], url[0].startsWith(server.baseUrl() + "media/files/") && url[0].endsWith("/shop.png"));
        byte[] stored = fetch(url[0]);
        Bitmap kept = android.graphics.BitmapFactory.decodeByteArray(stored, 0, stored.length);
        // Decoding back to 300 by 200 shows that the server stores the image unresized.
        assertEquals(300, kept.getWidth());
        assertEquals(200, kept.getHeight());

        // a download keeps the file's own name
        File dir = new File(image.getParentFile(), "downloads");
        String[] done = new String[1];
        // Downloads the stored file into a folder beside the source image; the callback's message
        // only signals that the download has ended.
        com.wellatra.mediacenter.core.MCAction.downloadFile(url[0], dir.getPath(), "ak123", new MCDataCallBack() {
            @Override
            public void onResponse(String msg) {
                done[0] = msg;
            }
        });
        idleUntil("the download", () -> done[0] != null);
        // The saved shop.png has the same bytes as the plain HTTP fetch above.
        assertArrayEquals(stored, java.nio.file.Files.readAllBytes(new File(dir, "shop.png").toPath()));
    }

    @Test
    public void batchUploadGivesEachUrlTheSizeAndQualitySuffixOnce() throws Exception {
        List<Result> once = new ArrayList<>();
        List<List<Result>> all = new ArrayList<>();
        // Two 40 by 40 images with the same processing request go up as one batch.
        new UploadHelper.Builder().fileType(FileType.Image).url(png("a.png", 40, 40)).url(png("b.png", 40, 40))
                .imageDeal(200, 100, 80).mutilCallback(new MutilUploadCallback<Result>() {
                    @Override
                    public void onOnceUploadSuccess(Result result) {
                        once.add(result);
                    }

                    @Override
                    public void onUploadSuccess(List<Result> results) {
                        all.add(results);
                    }

                    @Override
                    public void onFailure(int code, String message, List<Result> results, int successCount) {
                        // null records a failure, so the wait ends and the size checks below fail.
                        all.add(null);
                    }

                    @Override
                    public void onProgress(int progress, int completedCount) {
                    }
                }).build().upload();
        idleUntil("batch upload", () -> !all.isEmpty());

        // Exactly one final callback, holding both results, after one per-file callback for each
        // image.
        assertEquals(1, all.size());
        assertEquals(2, all.get(0).size());
        assertEquals(2, once.size());
        for (Result r : all.get(0)) {
            // The url must end in .png followed by the suffix once; a doubled suffix would end in
            // SUFFIX twice and fail endsWith.
            assertTrue(r.url, r.url.startsWith(server.baseUrl() + "media/files/") && r.url.endsWith(".png" + SUFFIX));
        }
    }

    @Test
    public void bigFileGoesUpInSlicesThatTheServerJoins() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.bin");
        // 15 MiB plus 4321 bytes, so the size is not a whole number of MiB.
        byte[] bytes = new byte[15 * 1024 * 1024 + 4321];
        // A fixed seed gives the same bytes on every run.
        new Random(12).nextBytes(bytes);
        Files.write(big.toPath(), bytes);
        List<Integer> progress = new ArrayList<>();
        Object[] outcome = new Object[1];
        new UploadHelper.Builder().fileType(FileType.Common).url(big).callback(new UploadCallback<Result>() {
            @Override
            public void onResponse(Result result) {
                outcome[0] = result;
            }

            @Override
            public void onFailure(int code, String message) {
                outcome[0] = code + " " + message;
            }

            @Override
            public void onProgress(int p) {
                progress.add(p);
            }
        }).build().upload(String.valueOf(UploadHelper.ACCESS_KEY));
        idleUntil("slice upload", () -> outcome[0] != null);

        Result r = (Result) outcome[0];
        assertTrue(r.url, r.url.endsWith("/big.bin"));
        // Eight progress reports, and the last one reaches 100.
        assertEquals(8, progress.size());
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // The joined file served at the url equals the original byte for byte.
        assertArrayEquals(bytes, fetch(r.url));
    }

    @Test
    public void bigFileWhoseSlicesWereRefusedGoesUpWhenSentAgain() throws Exception {
        File big = new File(RuntimeEnvironment.getApplication().getFilesDir(), "again.bin");
        byte[] bytes = new byte[15 * 1024 * 1024 + 1234];
        new Random(21).nextBytes(bytes);
        Files.write(big.toPath(), bytes);
        Object[] outcome = new Object[2];
        List<String> refused = new ArrayList<>();
        // the server refuses the slices once (busy), then takes them again
        server.path("media/sliceUpload", true, r -> standin.Raw.json("{\"code\":1,\"message\":\"busy\"}"));
        try {
            for (int attempt = 0; attempt < 2; attempt++) {
                // A copy of the loop index, since the callback can only capture an effectively
                // final local.
                int a = attempt;
                new UploadHelper.Builder().fileType(FileType.Common).url(big).callback(new UploadCallback<Result>() {
                    @Override
                    public void onResponse(Result result) {
                        outcome[a] = result;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // First-attempt failures are only counted; a failure on the second attempt
                        // is stored so that the final wait ends.
                        if (a == 0) {
                            refused.add(message);
                        } else {
                            outcome[a] = code + " " + message;
                        }
                    }

                    @Override
                    public void onProgress(int p) {
                    }
                }).build().upload(String.valueOf(UploadHelper.ACCESS_KEY));
                if (a == 0) {
                    // The test waits for eight refusals, one per failure report, before the
                    // handler is restored.
                    idleUntil("the refused slices", () -> refused.size() == 8);
                    // Registers the normal media handlers again, replacing the refusing one before
                    // the second attempt.
                    new standin.MediaCalls().register(server);
                }
            }
            idleUntil("the upload sent again", () -> outcome[1] != null);
        } finally {
            // Registered again even if the wait throws, so later tests never meet the refusing
            // handler.
            new standin.MediaCalls().register(server);
        }

        assertTrue(String.valueOf(outcome[1]), outcome[1] instanceof Result);
        // The second attempt uploads the whole file despite the earlier refusals.
        assertArrayEquals(bytes, fetch(((Result) outcome[1]).url));
    }

    /** Records what a download reports on the main thread. */
    static class Saved implements DownloadListener {
        /**
         * Filled from onUIProgress only; onProgress is left empty.
         */
        final List<Progress> progress = new ArrayList<>();
        /**
         * The saved File on success or the Exception on failure; null while the download runs.
         */
        Object outcome;

        @Override
        public void onProgress(Progress p) {
        }

        @Override
        public void onUIProgress(Progress p) {
            progress.add(p);
        }

        @Override
        public void onSuccess(File file) {
            outcome = file;
        }

        @Override
        public void onFailure(Exception e) {
            outcome = e;
        }
    }

    @Test
    public void downloadReportsProgressAndSavesTheFile() throws Exception {
        byte[] bytes = new byte[300 * 1024];
        new Random(7).nextBytes(bytes);
        File src = new File(RuntimeEnvironment.getApplication().getFilesDir(), "report.bin");
        Files.write(src.toPath(), bytes);
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");
        Saved saved = new Saved();
        // The source file is uploaded first, then its url is downloaded under a chosen name.
        HttpProxy.with(RuntimeEnvironment.getApplication()).setUrl(upload(src)).setLocalPath(dir.getPath())
                .setFileName("saved.bin").setDownloadListener(saved).download();
        idleUntil("download", () -> saved.outcome != null);

        assertEquals(new File(dir, "saved.bin"), saved.outcome);
        assertArrayEquals(bytes, Files.readAllBytes(new File(dir, "saved.bin").toPath()));
        // More than ten reports arrive for 300 KiB.
        assertTrue(saved.progress.size() > 10);
        for (int i = 1; i < saved.progress.size(); i++) {
            // currentBytes never decreases from one report to the next.
            assertTrue(saved.progress.get(i).getCurrentBytes() >= saved.progress.get(i - 1).getCurrentBytes());
        }
        Progress last = saved.progress.get(saved.progress.size() - 1);
        assertEquals(bytes.length, last.getCurrentBytes());
        assertEquals(bytes.length, last.getTotalBytes());
        // The last report covers the whole length and is marked done.
        assertTrue(last.isDone());
    }

    @Test
    public void downloadOfAMissingFileFailsAndSavesNothing() {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        Saved saved = new Saved();
        HttpProxy.with(RuntimeEnvironment.getApplication()).setUrl(server.baseUrl() + "media/files/999/none.bin")
                .setLocalPath(dir.getPath()).setDownloadListener(saved).download();
        idleUntil("failed download", () -> saved.outcome != null);
        assertTrue(String.valueOf(saved.outcome), saved.outcome instanceof Exception);
        // A failed download leaves no file behind.
        assertFalse(new File(dir, "none.bin").exists());
    }

    @Test
    public void imageLoadsIntoItsViewAndAMissingOneShowsThePlaceholder() throws Exception {
        String url = upload(png("logo.png", 120, 80));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView shown = new ImageView(activity);
        ImageView missing = new ImageView(activity);
        // Asks for size 60 with a circle crop, so the view should end up with a 60-pixel bitmap.
        ImageLoaderProxy.with(activity).load(url).setSize(60).setCircle(true).into(shown);
        ImageLoaderProxy.with(activity).load(server.baseUrl() + "media/files/999/none.png")
                .setDefaultBmpResId(com.wellatra.takeaway.R.mipmap.icon_shop).setSize(60).into(missing);
        idleUntil("image loaded", () -> shown.getDrawable() instanceof BitmapDrawable);

        Bitmap b = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        assertEquals(60, b.getWidth());
        // The top-left corner lies outside the circle, so its alpha, the top byte of the pixel, is
        // 0.
        assertEquals(0, b.getPixel(0, 0) >>> 24);
        // The centre keeps the uploaded fill colour.
        assertEquals(0xFF2589FF, b.getPixel(30, 30));
        idleUntil("error image", () -> missing.getDrawable() instanceof BitmapDrawable);
        Bitmap icon = ((BitmapDrawable) activity.getDrawable(com.wellatra.takeaway.R.mipmap.icon_shop)).getBitmap();
        // The placeholder is the bitmap of icon_shop, compared pixel by pixel with sameAs.
        assertTrue(((BitmapDrawable) missing.getDrawable()).getBitmap().sameAs(icon));
    }
}
