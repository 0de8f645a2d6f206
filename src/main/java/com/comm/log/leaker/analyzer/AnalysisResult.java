package com.comm.log.leaker.analyzer;

import java.io.Serializable;

/**
 * The outcome of one heap analysis, as broadcast by LeakerHelper and written to leaker.log (one
 * Gson line each). Unlike LeakCanary's result it keeps the trace as text, so it survives the
 * broadcast and the log file as it is.
 */
public final class AnalysisResult implements Serializable {

    /** True when the object was still reachable from a GC root; leakTrace is then its path. */
    public final boolean leakFound;
    /** The path from a GC root to the object, or why the analysis failed. */
    public final String leakTrace;

    public AnalysisResult(boolean leakFound, String leakTrace) {
        this.leakFound = leakFound;
        this.leakTrace = leakTrace;
    }
}
