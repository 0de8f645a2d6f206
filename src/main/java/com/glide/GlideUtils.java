/*
 * Turns an ImageLoaderProxy.ImageLoaderBuilder into a single Glide request, and separately loads
 * bitmaps synchronously. execute first builds RequestOptions from the builder: placeholder and
 * error image, override size, and a chain of transformations. It then takes one of two paths: a
 * plain drawable load straight into an ImageView, or a bitmap load into a CustomTarget. That
 * target offers the result to the builder's callback and listener before show puts it on the view.
 * loadBmpWithUrl blocks on Glide's future and can rescale the result, and GrayTransformation is
 * the one custom step in the chain.
 */
package com.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.wellatra.network.ImageLoaderProxy;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Carries out ImageLoaderProxy's requests with Glide.
 */
public class GlideUtils {

    /**
     * Loads builder.url (or builder.resId) with the placeholder, size and shape asked for. Into an
     * ImageView it goes straight; with a callback, as a bitmap, or into another view (as its
     * background) it is loaded as a bitmap, and a callback or listener answering true keeps it
     * from being shown.
     */
    @SuppressWarnings("unchecked")
    public static void execute(final ImageLoaderProxy.ImageLoaderBuilder builder) {
        // A fragment, when given, wins over the context, so the request follows that fragment's
        // lifecycle rather than the context's.
        RequestManager manager = builder.fragment != null ? Glide.with(builder.fragment) : Glide.with(builder.context);
        // A resId of -1 means no resource, so the url is loaded; any other value loads the
        // resource and ignores the url.
        Object model = builder.resId != -1 ? (Object) builder.resId : builder.url;

        RequestOptions options = new RequestOptions();
        // The resource id is checked before defaultBmp, so when both are set only the resource is
        // used; the same image serves as placeholder and as error image.
        if (builder.defaultBmpResId != 0) {
            options = options.placeholder(builder.defaultBmpResId).error(builder.defaultBmpResId);
        } else if (builder.defaultBmp != null) {
            Drawable placeholder = new BitmapDrawable(null, builder.defaultBmp);
            options = options.placeholder(placeholder).error(placeholder);
        }
        // An explicit wid or hei wins over size for its own side, e.g. wid 200, hei 0, size 120
        // gives 200x120, and wid 0, hei 0, size 120 gives 120x120.
        int width = builder.wid > 0 ? builder.wid : builder.size;
        int height = builder.hei > 0 ? builder.hei : builder.size;
        // The override is skipped unless both sides are positive, so Glide then sizes the image
        // from its target instead.
        if (width > 0 && height > 0) {
            options = options.override(width, height);
        }
        // Order matters because the transformations run in list order: center crop first, then the
        // circle or rounded corners, then the gray filter on the shaped result.
        List<Transformation<Bitmap>> transformations = new ArrayList<>();
        if (builder.isCenterCrop) {
            transformations.add(new CenterCrop());
        }
        // Circle wins over the rounded flags; rounded corners need isRound or isSquareRound and
        // also a roundCorner above 0, otherwise no corner step is added.
        if (builder.isCircle) {
            transformations.add(new CircleCrop());
        } else if ((builder.isRound || builder.isSquareRound) && builder.roundCorner > 0) {
            transformations.add(new RoundedCorners(builder.roundCorner));
        }
        if (builder.isGray) {
            transformations.add(new GrayTransformation());
        }
        // Left out when the list is empty, so the options carry no transformation.
        if (!transformations.isEmpty()) {
            options = options.transforms(transformations.toArray(new Transformation[0]));
        }

        // The direct drawable load is taken only for an ImageView with neither asBitmap nor a
        // callback; every other case falls through to the bitmap target below.
        if (builder.view instanceof ImageView && !builder.asBitmap && builder.callback == null) {
            RequestBuilder<Drawable> request = manager.load(model).apply(options);
            if (builder.imageLoadOverListener != null) {
                request = request.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A true answer tells Glide the listener handled the event, so Glide does
                        // not put the error image on the view; false lets Glide proceed as usual.
                        return builder.imageLoadOverListener.onLoadOver(null);
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        return builder.imageLoadOverListener.onLoadOver(resource);
                    }
                });
            }
            request.into((ImageView) builder.view);
            return;
        }
        // Here builder.view may be an ImageView, any other view, or null; show decides what
        // happens in each case.
        manager.asBitmap().load(model).apply(options).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // The callback is asked first; if it answers true, neither the listener nor show
                // runs. The listener is reached only when there is no callback or it answered
                // false.
                if (builder.callback != null && builder.callback.onSuccess(builder.url, resource)) {
                    return;
                }
                if (builder.imageLoadOverListener != null && builder.imageLoadOverListener.onLoadOver(resource)) {
                    return;
                }
                // The view's Resources are used when there is a view; with no view, show ignores
                // the drawable anyway.
                show(builder.view, new BitmapDrawable(builder.view == null ? null : builder.view.getResources(), resource));
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                // The placeholder from the options appears as soon as the load starts, on an
                // ImageView or as a background.
                show(builder.view, placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A true answer from the listener keeps the error image off the view.
                if (builder.imageLoadOverListener != null && builder.imageLoadOverListener.onLoadOver(null)) {
                    return;
                }
                show(builder.view, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // The view is given the placeholder when Glide clears the target, which moves it
                // off the loaded bitmap; Glide may reuse that bitmap after clearing.
                show(builder.view, placeholder);
            }
        });
    }

    /**
     * An ImageView gets the drawable as its image, any other view gets it as its background, and a
     * null view gets nothing.
     */
    private static void show(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * Loads on the calling thread, which must not be the main one. Integer.MIN_VALUE for wid and
     * hei keeps the original size; a scale other than 1 (and above 0) resizes the result. Null
     * when the load fails.
     */
    public static Bitmap loadBmpWithUrl(Context context, String url, float scale, int wid, int hei) {
        try {
            // get() blocks until Glide finishes and throws on failure or interruption; the catch
            // below turns that into null. The application context keeps the load from being bound
            // to an activity's lifecycle.
            Bitmap bitmap = Glide.with(context.getApplicationContext()).asBitmap().load(url).submit(wid, hei).get();
            if (scale > 0 && scale != 1) {
                // Each side is rounded and kept at least 1 because createScaledBitmap rejects zero
                // sizes. For example, 300x200 at scale 0.5 gives 150x100, and a side of 300 at
                // scale 0.001 rounds to 0 and becomes 1.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                        Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            }
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Draws the image without colour.
     */
    private static class GrayTransformation extends BitmapTransformation {
        /**
         * These bytes feed the disk cache key, so gray results are cached apart from untransformed
         * ones.
         */
        private static final byte[] ID = "com.glide.GlideUtils.GrayTransformation".getBytes(Key.CHARSET);

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The output keeps the input's own size, not outWidth and outHeight, and may be a
            // reused bitmap from Glide's pool.
            Bitmap gray = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
            ColorMatrix matrix = new ColorMatrix();
            // A saturation of 0 turns every colour into its gray value.
            matrix.setSaturation(0);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setColorFilter(new ColorMatrixColorFilter(matrix));
            // The whole source is drawn at the origin through the gray filter, overwriting every
            // pixel of the pooled bitmap.
            new Canvas(gray).drawBitmap(toTransform, 0, 0, paint);
            return gray;
        }

        /**
         * Every instance is equal to every other, which lets Glide match cache keys between
         * requests that both ask for gray.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof GrayTransformation;
        }

        @Override
        public int hashCode() {
            // The hash is a constant taken from the class name, so it agrees with equals.
            return GrayTransformation.class.getName().hashCode();
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            // Must describe the same identity as equals and hashCode, or disk cache entries would
            // not match memory cache keys.
            messageDigest.update(ID);
        }
    }
}
