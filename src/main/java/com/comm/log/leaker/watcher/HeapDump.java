package com.comm.log.leaker.watcher;

import com.squareup.leakcanary.ExcludedRefs;

import java.io.File;
import java.io.Serializable;

/**
 * A heap dump taken while the object known under referenceKey was still alive. Serializable, so
 * it can travel to the analyzer service in an Intent.
 */
public final class HeapDump implements Serializable {

    public interface Listener {
        void analyze(HeapDump heapDump);
    }

    public final File heapDumpFile;
    /** The LeakerHelper id of the object to look for. */
    public final String referenceKey;
    /** References the analysis does not follow. */
    public final ExcludedRefs excludedRefs;

    public HeapDump(File heapDumpFile, String referenceKey, ExcludedRefs excludedRefs) {
        this.heapDumpFile = Preconditions.checkNotNull(heapDumpFile, "heapDumpFile");
        this.referenceKey = Preconditions.checkNotNull(referenceKey, "referenceKey");
        this.excludedRefs = Preconditions.checkNotNull(excludedRefs, "excludedRefs");
    }
}
