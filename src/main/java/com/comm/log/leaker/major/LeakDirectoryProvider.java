package com.comm.log.leaker.major;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

/**
 * Decides where heap dumps are written, listed and cleared.
 */
public interface LeakDirectoryProvider {
    /**
     * @return A new File that is suitable for storing a heap dump (ie. a .hprof) into.
     */
    File newHeapDumpFile();

    /**
     * Clear all the previously written files.
     */
    void clearLeakDirectory();

    /**
     * @return List of the files in heap dump storage directory accepted by the filter.
     */
    List<File> listFiles(FilenameFilter filter);
}
