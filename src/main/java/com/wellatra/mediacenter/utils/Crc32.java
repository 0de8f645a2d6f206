/*
 * Computes CRC-32 checksums with java.util.zip.CRC32, either over a whole file streamed in chunks
 * or over a byte array range.
 */
package com.wellatra.mediacenter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

public final class Crc32 {

    private Crc32() {
    }

    public static long file(File file) throws IOException {
        FileInputStream stream = new FileInputStream(file);
        // Reads in 64 KiB chunks so a large file never sits in memory at once.
        byte[] buffer = new byte[65536];
        CRC32 crc = new CRC32();

        try {
            int read;
            while((read = stream.read(buffer)) != -1) {
                crc.update(buffer, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrows after printing; the finally block still closes the stream.
            throw e;
        } finally {
            stream.close();
        }

        return crc.getValue();
    }

    /**
     * CRC32.update throws if offset and length fall outside data.
     */
    public static long bytes(byte[] data, int offset, int length) {
        CRC32 crc = new CRC32();
        crc.update(data, offset, length);
        return crc.getValue();
    }

    public static long bytes(byte[] data) {
        return bytes(data, 0, data.length);
    }
}
