/*
 * Splits a file into fixed-size slice files under a per-task directory in the external cache, and
 * later removes that directory. getFileUploadBlocks writes one slice per full block plus one for
 * any tail and returns their paths in order. deleteCacheFolderFiles deletes the same task
 * directory recursively.
 */
package com.wellatra.mediacenter.utils;

import android.text.TextUtils;

import com.wellatra.mediacenter.core.MCConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class MCSliceTool {

    /**
     * Resolved once at class load from MCConfigManager's context, so that context must be
     * available before this class is first used.
     */
    private static String SLICE_CACHE_PATH = MCConfigManager.instance().getContext().getExternalCacheDir() + File.separator + "mccache" + File.separator;

    /**
     * 生成文件切片
     */
    public static List<String> getFileUploadBlocks(File inFile, String taskId, int blockSize) throws IOException {
        String fileBlockPath = SLICE_CACHE_PATH + taskId + File.separator;
        if (inFile == null) {
            return null;
        }
        File fileBase = new File(fileBlockPath);
        if (!fileBase.exists()) {
            fileBase.mkdirs();
        }
        //====计算原始文件文件可以分割的块数
        int blocks = new Long(inFile.length() / blockSize).intValue();
        String blockFilePath;
        List<String> blockPaths = new ArrayList<>();
        for (int j = 0; j < blocks; j++) {
            blockFilePath = fileBlockPath + "fileslice" + j;
            splitFile(inFile, blockSize, (long) j * blockSize, blockFilePath);
            // splitFile deletes a slice it failed to write, so a missing file here turns that
            // swallowed error into an IOException.
            if (!new File(blockFilePath).isFile()) {
                throw new IOException("Slice not written: " + blockFilePath);
            }
            blockPaths.add(blockFilePath);
        }
        if (inFile.length() > ((long) blocks * blockSize)) {
            long startPosition = (long) blocks * blockSize;
            blockFilePath = fileBlockPath + "fileslice" + blocks;
            splitFile(inFile, blockSize, startPosition, blockFilePath);
            if (!new File(blockFilePath).isFile()) {
                throw new IOException("Slice not written: " + blockFilePath);
            }
            blockPaths.add(blockFilePath);
        }
        return blockPaths;
    }


    //开始文件切割
    private static void splitFile(File f, int eachSize, long begin, String filePath) {
        try {
            RandomAccessFile raf = new RandomAccessFile(f, "r");
            byte[] b = new byte[eachSize];
            raf.seek(begin);
            // A single read, so the slice holds whatever that call returns, at most eachSize
            // bytes; the tail slice is shorter.
            int len = raf.read(b);
            raf.close();
            OutputStream out = new FileOutputStream(filePath);
            out.write(b, 0, len);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Removes any partial slice so the caller's existence check fails.
            new File(filePath).delete();
        }
    }

    public static void deleteCacheFolderFiles(String taskId) {
        deleteFolderFile(SLICE_CACHE_PATH + taskId + File.separator, true);
    }

    /**
     * Depth-first: children are removed before their directory, and a directory is deleted only
     * once it is empty; all errors are printed and ignored.
     */
    private static void deleteFolderFile(String filePath, boolean deleteThisPath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        deleteFolderFile(files[i].getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
