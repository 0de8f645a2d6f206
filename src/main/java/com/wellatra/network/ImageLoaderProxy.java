/*
 * Fluent image loading front end: with(context) or with(fragment) returns a builder whose public
 * fields record the source URL or resource id, sizing, shape and color options, callbacks and
 * extra query parameters. into(view) or excute() appends the URL-encoded parameters to the URL and
 * passes the whole builder to GlideUtils.execute, which reads these fields. Static loadBmpWithUrl
 * variants fetch a bitmap through GlideUtils directly, either blocking the caller or on a worker
 * thread with the result posted to the main thread.
 */
package com.wellatra.network;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.glide.GlideUtils;
import com.wellatra.common.utils.ExecutorsUtils;
import com.wellatra.common.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 图片统一加载类
 *
 */
public class ImageLoaderProxy {
    private static final String TAG = "ImgLoadUtils";

    public static ImageLoaderBuilder with(Context context) {
        return new ImageLoaderBuilder(context);
    }

    public static ImageLoaderBuilder with(Fragment fragment) {
        return new ImageLoaderBuilder(fragment);
    }

    /**
     * Options are public fields read by GlideUtils; each setter stores one value and returns this
     * for chaining. Only one of context or fragment is set, by whichever constructor is used.
     */
    public static class ImageLoaderBuilder {
        public Context context;
        public Fragment fragment;
        //网络图片地址
        public String url;

        //本地图片地址
        public int resId = -1;
        public int requestCode;
        public int size;
        public int roundCorner;
        public int defaultBmpResId;

        public Bitmap defaultBmp;
        public View view;
        public ImageCallback callback;
        public ImageLoadOverListener imageLoadOverListener;
        public boolean isGray;
        public boolean isGrayFrame;
        public boolean isRound;
        public boolean isSquareRound;
        public boolean isCircle;
        //是否是bitmap回调
        public boolean asBitmap;

        /**
         * Height and width stored by setHei and setWid for GlideUtils; both start at 0.
         */
        public int hei;
        public int wid;

        public ImageLoaderBuilder setHei(int hei) {
            this.hei = hei;
            return this;
        }

        public ImageLoaderBuilder setWid(int wid) {
            this.wid = wid;
            return this;
        }

        /**
         * Center crop is on unless disabled.
         */
        public boolean isCenterCrop = true;

        /**
         * Extra query parameters; created lazily and appended to url by into or excute.
         */
        public HashMap<String, String> paramMap;

        public ImageLoaderBuilder(Context context) {
            this.context = context;
        }

        public ImageLoaderBuilder(Fragment fragment) {
            this.fragment = fragment;
        }

        public ImageLoaderBuilder setCenterCrop(boolean isCenterCrop) {
            this.isCenterCrop = isCenterCrop;
            return this;
        }

        public ImageLoaderBuilder setSize(int size) {
            this.size = size;
            return this;
        }

        public ImageLoaderBuilder setRoundCorner(int roundCorner) {
            this.roundCorner = roundCorner;
            return this;
        }

        public ImageLoaderBuilder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public ImageLoaderBuilder setRound(boolean round) {
            isRound = round;
            return this;
        }

        public ImageLoaderBuilder setGray(boolean gray) {
            isGray = gray;
            return this;
        }

        public ImageLoaderBuilder setGrayFrame(boolean isGrayFrame) {
            this.isGrayFrame = isGrayFrame;
            return this;
        }

        public ImageLoaderBuilder setSquareRound(boolean squareRound) {
            isSquareRound = squareRound;
            return this;
        }

        public ImageLoaderBuilder setCircle(boolean circle) {
            isCircle = circle;
            return this;
        }

        public ImageLoaderBuilder setCallback(ImageCallback callback) {
            this.callback = callback;
            return this;
        }

        public ImageLoaderBuilder setImageLoadOverListener(ImageLoadOverListener imageLoadOverListener) {
            this.imageLoadOverListener = imageLoadOverListener;
            return this;
        }

        public ImageLoaderBuilder load(String url) {
            this.url = url;
            return this;
        }

        public ImageLoaderBuilder load(int resId) {
            this.resId = resId;
            return this;
        }

        public ImageLoaderBuilder setDefaultBmp(Bitmap defaultBmp) {
            this.defaultBmp = defaultBmp;
            return this;
        }

        public ImageLoaderBuilder setDefaultBmpResId(int defaultBmpResId) {
            this.defaultBmpResId = defaultBmpResId;
            return this;
        }

        public ImageLoaderBuilder setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * Null values are stored here but skipped when the query string is built; a repeated key
         * replaces the earlier value.
         */
        public ImageLoaderBuilder addParam(String key, String value) {
            if (paramMap == null) {
                paramMap = new HashMap<String, String>();
            }
            paramMap.put(key, value);
            return this;
        }

        /**
         * Merges all entries of map into the parameters, replacing equal keys.
         */
        public ImageLoaderBuilder addParam(String key, HashMap map) {
            if (paramMap == null) {
                paramMap = new HashMap<String, String>();
            }
            paramMap.putAll(map);
            return this;
        }

        /**
         * A null view is ignored before any work, so the URL stays unchanged.
         */
        public void into(View view) {
            if (view == null) {
                return;
            }
            // Builds key=value& pairs, each URL-encoded, and appends them after querySeparator;
            // for url "img/a.jpg" and {w: "100"} the result is "img/a.jpg?w=100&", keeping the
            // trailing ampersand. url is rewritten in place, so another call appends the
            // parameters again.
            if (paramMap != null && paramMap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                Set keySet = paramMap.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String param = paramMap.get(key);
                    if (param == null)
                        continue;
                    buffer.append(encodeParam(key));
                    buffer.append("=");
                    buffer.append(encodeParam(param));
                    buffer.append("&");
                }
                url = url + querySeparator(url) + buffer.toString();
            }

            this.view = view;
            try {
                // Argument and state errors from GlideUtils are only printed and never reach the
                // caller.
                GlideUtils.execute(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        /**
         * Same parameter handling as into but without a target view, so view keeps any earlier
         * value; only IllegalStateException is caught here.
         */
        public void excute() {
            if (paramMap != null && paramMap.size() > 0) {
                StringBuffer buffer = new StringBuffer();
                Set keySet = paramMap.keySet();
                Iterator iterator = keySet.iterator();
                while (iterator.hasNext()) {
                    String key = (String) iterator.next();
                    String param = paramMap.get(key);
                    if (param == null)
                        continue;
                    buffer.append(encodeParam(key));
                    buffer.append("=");
                    buffer.append(encodeParam(param));
                    buffer.append("&");
                }
                url = url + querySeparator(url) + buffer.toString();
            }

            try {
                GlideUtils.execute(this);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        /**
         * Chooses how to join the query: no '?' gives "?", a URL already ending in '?' or '&'
         * gives "", and "a.jpg?x=1" gives "&".
         */
        private static String querySeparator(String url) {
            if (url == null || url.indexOf('?') < 0) {
                return "?";
            }
            return (url.endsWith("?") || url.endsWith("&")) ? "" : "&";
        }

        /**
         * UTF-8 form encoding, so a space becomes '+'; if the encoding is unavailable the text is
         * returned raw.
         */
        private static String encodeParam(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return s;
            }
        }

        /**
         * Blocks the caller until GlideUtils returns a bitmap, passing Integer.MIN_VALUE for both
         * width and height.
         */
        public static Bitmap loadBmpWithUrl(Context context, String url, float scale) {
            return loadBmpWithUrl(context, url, scale, Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        public static Bitmap loadBmpWithUrl(Context context, String url, float scale, int wid, int hei) {
            return GlideUtils.loadBmpWithUrl(context, url, scale, wid, hei);
        }

        /**
         * Loads on an ExecutorsUtils worker, then posts to the main looper; callback runs on the
         * main thread only for a non-null bitmap, and a null result is just logged, so the caller
         * gets no signal.
         */
        public static void loadBmpWithUrl(final Context ctx, final String url, final float scale,
                                            final ImgLoadCallback callback) {
            ExecutorsUtils.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = loadBmpWithUrl(ctx, url, scale, Integer.MIN_VALUE, Integer.MIN_VALUE);
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            if (bitmap != null) {
                                callback.run(bitmap);
                            } else {
                                LogUtils.w("TAG", "bitmap == null");
                            }
                        }
                    });
                }
            });
        }

    }

    /**
     * Receives the bitmap from the asynchronous loadBmpWithUrl on the main thread.
     */
    public interface ImgLoadCallback {
        void run(Bitmap bitmap);
    }
}
