package com.wellatra.mediacenter.models;

/**
 * One slice of a slice upload as the server knows it: its 1-based number and whether it arrived.
 */
public class MCUploadPart {
    private int part;
    private boolean upload;

    public int getPart() {
        return part;
    }

    public boolean isUpload() {
        return upload;
    }
}
