package com.wellatra.network;

import android.graphics.Bitmap;

public interface ImageCallback {
    public boolean onSuccess(String key, Bitmap bitmap);
}
