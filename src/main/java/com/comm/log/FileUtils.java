/*
 * Appends one line of text to a file and never throws. It opens the file in append mode, writes
 * the text and a line separator, then flushes and closes both writers. Any IOException is printed
 * and swallowed.
 */
package com.comm.log;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

public class FileUtils {


    /**
     * Nothing happens when the path or the line is null or empty, so callers get no signal that
     * nothing was written.
     */
    public static void writeLine(String path, String line) {
        if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(line)) {
            FileWriter fw ;
            BufferedWriter bw ;
            fw = null;
             bw = null;
            try {
                // The true flag opens the file for appending, so earlier lines are kept.
                fw = new FileWriter(path, true);
                bw = new BufferedWriter(fw);

                try {
                    bw.write(line);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    // After an OutOfMemoryError the line separator is skipped, but the finally
                    // block still flushes and closes.
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                }

                try {
                    bw.newLine();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bw != null) {
                        try {
                            // Flush sits in a try whose finally closes, so close still runs when
                            // flush throws.
                            bw.flush();
                        } finally {
                            bw.close();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            // The FileWriter is closed separately so it is released even when
                            // building or closing the BufferedWriter failed.
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }

        }
    }


}
