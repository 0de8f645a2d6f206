package com.wellatra.network;

import java.io.Serializable;

/**
 * How far a transfer is: bytes done, bytes in all (-1 or 0 when unknown), and whether it ended.
 */
public class Progress implements Serializable {
    private final long currentBytes;
    private final long totalBytes;
    private final boolean done;

    public Progress(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
