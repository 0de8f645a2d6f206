package com.wellatra.takeaway.view.uploadimggridview;

import android.net.Uri;

/**
 * A cell of the upload grid: type 0 is the add cell, type 1 a picked image with its Uri.
 */
public class ImageUploadVo {
    private int type;
    private Uri uri;

    public ImageUploadVo(int type) {
        this.type = type;
    }

    public ImageUploadVo(Uri uri) {
        this.type = 1;
        this.uri = uri;
    }

    public int getType() {
        return type;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
