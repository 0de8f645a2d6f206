/*
 * Routes media uploads to the service: images are compressed first, other files up to 15 MiB go up
 * whole by type, and larger ones up to 250 MiB are sliced. A sliced upload asks the pre-upload
 * endpoint for a fieldId and the parts already held, then posts each missing slice separately with
 * its CRC32. Static state is shared by calls and callback threads: CRC32 codes of files in
 * progress, which refuse duplicate uploads, a persisted list pairing file CRC32 with fieldId so
 * unfinished uploads resume, and per-fieldId counts of finished slices driving progress and
 * completion.
 */
package com.wellatra.mediacenter.core;

import static com.wellatra.mediacenter.constant.MCUrlConstant.CONFIG;
import static com.wellatra.mediacenter.constant.MCUrlConstant.PRE_UPLOAD;
import static com.wellatra.mediacenter.constant.MCUrlConstant.SLICE_UPLOAD;
import static com.wellatra.mediacenter.constant.MCUrlConstant.UPLOAD;
import static com.wellatra.mediacenter.constant.MCUrlConstant.UPLOAD_AUDIO;
import static com.wellatra.mediacenter.constant.MCUrlConstant.UPLOAD_BY_URL;
import static com.wellatra.mediacenter.constant.MCUrlConstant.UPLOAD_IMAGE;
import static com.wellatra.mediacenter.constant.MCUrlConstant.UPLOAD_VIDEO;

import android.util.Log;

import com.google.gson.Gson;
import com.wellatra.mediacenter.cache.MCPreferenceManager;
import com.wellatra.mediacenter.listener.MCDataCallBack;
import com.wellatra.mediacenter.models.MCFileType;
import com.wellatra.mediacenter.models.MCSliceFieldModel;
import com.wellatra.mediacenter.models.MCUploadPart;
import com.wellatra.mediacenter.utils.Crc32;
import com.wellatra.mediacenter.utils.MCImageUtil;
import com.wellatra.mediacenter.utils.MCSliceTool;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MCAction {

    /**
     * 16 << 17 = 2,097,152 bytes (2 MiB), handed to MCSliceTool.getFileUploadBlocks when big files
     * are sliced.
     */
    private static final Integer UPLOAD_SIZE = (16 << 17);
    /**
     * Only lengths strictly above 15,728,640 bytes are sliced; a file of exactly 15 MiB still goes
     * up in one request.
     */
    private static final Integer BIG_FILE_SIZE = (15 * 1024 * 1024);
    /**
     * 262,144,000 bytes; non-image files above it fail with code -1 before any hashing or request,
     * while images never reach this check.
     */
    private static final Integer MAX_SUPPORT_FILE_SIZE = (250 * 1024 * 1024);

    /**
     * fieldId to number of slices finished; seeded in preUpload from the reply's uploaded parts,
     * then raised by each successful slice.
     */
    private static Map<String, Integer> sliceUploadStatusMap = new HashMap<>();
    /**
     * One-key maps from a file's CRC32 text to its fieldId, mirrored in preferences under
     * PF_KEY_FIELDID_CRC32_CODE_LIST and guarded by the MCAction class lock.
     */
    private static List<Map<String, String>> cacheList = new ArrayList<>();
    /**
     * Added in preUpload and removed on completion or on any failure, so the same content can be
     * uploaded again afterwards.
     */
    private static final Set<String> uploadingCodes = Collections.synchronizedSet(new HashSet<String>());

    public static void config(MCDataCallBack callBack) {
        MCHttpManager.instance().get(CONFIG, null, null, callBack);
    }

    /**
     * @param file 待上传文件
     * @param tag  操作唯一标识，比如上传视频时，你希望通过这个文件去查找上传的状态
     */
    public static void uploadFile(File file, MCFileType fileType, String accessKey, String tag, MCDataCallBack callBack) {
        // Images are routed before the size checks, so they are compressed and uploaded whatever
        // their length.
        if (fileType == MCFileType.Image) {
            uploadImage(file, accessKey, tag, callBack);
            return;
        }

        long fileLength = file.length();
        if (fileLength > MAX_SUPPORT_FILE_SIZE) {
            callBack.onFailure(-1, "文件不支持超过250M的");
            return;
        }

        //>大文件上传处理(15M)

        if (fileLength > BIG_FILE_SIZE) {
            try {
                // The duplicate key is the file's CRC32 in decimal text, so two files with
                // identical content share it and the second is refused with -3 while the first
                // runs.
                String md5String = "" + Crc32.file(file);
                if (uploadingCodes.contains(md5String)) {
                    callBack.onFailure(-3, "当前文件正在上传中");
                    return;
                }
                // The returned list holds one slice file path per block; its order fixes the
                // 1-based block numbers used in preUpload.
                preUpload(MCSliceTool.getFileUploadBlocks(file, md5String, UPLOAD_SIZE), md5String, file.getName(), accessKey, callBack);
            } catch (Exception e) {
                e.printStackTrace();
                callBack.onFailure(-1, "文件处理异常");
            }
            return;
        }
        //>小文件
        switch (fileType) {
            case Audio:
                uploadAudio(file, accessKey, tag, callBack);
                break;

            case Video:
                uploadVideo(file, accessKey, tag, callBack);
                break;

            default:
                upload(file, accessKey, tag, callBack);
                break;
        }
    }

    private static void uploadImage(File file, String accessKey, String tag, MCDataCallBack callBack) {
        File compressFile;
        try {
            // The compressed copy is sent instead of the given file; compression needs the Context
            // stored by MCConfigManager.initConfig, and an IOException here ends with -1 and no
            // request.
            compressFile = MCImageUtil.compressImage(MCConfigManager.instance().getContext(), file, 4320, 2880, 5 * 1024);
        } catch (IOException e) {
            e.printStackTrace();
            callBack.onFailure(-1, "图片压缩异常");
            return;
        }
        MCHttpManager.instance().postFile(UPLOAD_IMAGE, compressFile, null, accessKey, tag, callBack);
    }

    public static void downloadFile(String destUrl, String filePath, String accessKey, MCDataCallBack callBack) {
        MCHttpManager.instance().download(destUrl, filePath, null, callBack);
    }

    /**
     * Only the URL is sent, as the url parameter, so the service fetches the image itself.
     */
    public static void uploadImageUrl(String imageUrl, String access_key, MCDataCallBack callBack) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", imageUrl);
        MCHttpManager.instance().post(UPLOAD_BY_URL, params, access_key, callBack);
    }

    public static String dealImageUrl(String url) {
        return MCImageUrlHelper.dealImageUrl(url);
    }

    private static void uploadAudio(File file, String accessKey, String tag, MCDataCallBack callBack) {
        MCHttpManager.instance().postFile(UPLOAD_AUDIO, file, null, accessKey, tag, callBack);
    }

    private static void uploadVideo(File file, String accessKey, String tag, MCDataCallBack callBack) {
        MCHttpManager.instance().postFile(UPLOAD_VIDEO, file, null, accessKey, tag, callBack);
    }

    private static void upload(File file, String accessKey, String tag, MCDataCallBack callBack) {
        MCHttpManager.instance().postFile(UPLOAD, file, null, accessKey, tag, callBack);
    }

    /**
     * 预上传接口
     */
    private static void preUpload(final List<String> uploadFiles, final String fileCrc32Code, String fileName, final String accessKey, final MCDataCallBack callBack) {
        final Gson gson = new Gson();
        Map<String, Object> params = new HashMap<>();
        // blocks counts every slice, including any the server already holds.
        params.put("blocks", uploadFiles.size());
        params.put("fileName", URLEncoder.encode(fileName));

        //>缓存fieldId和crc32校验码对应关系, 用于查询文件上传状态
        uploadingCodes.add(fileCrc32Code);
        // Reloading the persisted list lets a fieldId from an unfinished upload of the same
        // content be sent back, so the reply's uploadParts can be used to skip slices.
        synchronized (MCAction.class) {
            cacheList = MCPreferenceManager.instance().getList("PF_KEY_FIELDID_CRC32_CODE_LIST");
            for (Map<String, String> stringMap : cacheList) {
                if (stringMap.containsKey(fileCrc32Code)) {
                    params.put("fieldId", stringMap.get(fileCrc32Code));
                    break;
                }
            }
        }

        MCHttpManager.instance().get(PRE_UPLOAD, params, null, new MCDataCallBack() {
            @Override
            public void onResponse(String responseStr) {
                MCSliceFieldModel mcSliceVersionModel = gson.fromJson(responseStr, MCSliceFieldModel.class);
                final String fieldId = mcSliceVersionModel.fieldId;
                //>将fieldId和crc32校验码缓存
                Map<String, String> value = new HashMap<>();
                // Map equality compares entries, so a resume with an unchanged fieldId is not
                // stored twice, while a new fieldId for the same CRC32 adds a second entry.
                value.put(fileCrc32Code, fieldId);
                synchronized (MCAction.class) {
                    if (!cacheList.contains(value)) {
                        cacheList.add(value);
                    }
                    MCPreferenceManager.instance().store("PF_KEY_FIELDID_CRC32_CODE_LIST", cacheList);
                    if (MCConfigManager.instance().getDebuggable()) {
                        Log.d("sliceCacheList", "" + cacheList.toString());
                    }
                }

                List<Integer> uploadedBlocks = new ArrayList<>();
                // Example: 5 blocks with parts 1 and 3 marked uploaded seed the count at 2, and
                // only blocks 2, 4 and 5 are then posted.
                if (mcSliceVersionModel.uploadParts != null && mcSliceVersionModel.uploadParts.size() > 0) {
                    for (MCUploadPart mcUploadPart : mcSliceVersionModel.uploadParts) {
                        if (mcUploadPart.isUpload()) {
                            uploadedBlocks.add(mcUploadPart.getPart());
                        }
                    }
                    sliceUploadStatusMap.put(fieldId, uploadedBlocks.size());
                } else {
                    sliceUploadStatusMap.put(fieldId, 0);
                }

                if (MCConfigManager.instance().getDebuggable()) {
                    Log.d("sliceUploadedList", "" + uploadedBlocks.toString());
                }

                // Starts at 1 to match the part numbers in uploadParts.
                int blockNum = 1;
                for (String tempFilePath : uploadFiles) {
                    //>是否上传到服务器过
                    if (!uploadedBlocks.contains(blockNum)) {
                        sliceUpload(tempFilePath, accessKey, fieldId, fileCrc32Code, blockNum, uploadFiles.size(), callBack);
                    }
                    blockNum++;
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                uploadingCodes.remove(fileCrc32Code);
                // The service's error code is replaced by -1; only the message passes through.
                callBack.onFailure(-1, errorMsg);
            }
        });
    }

    private static void sliceUpload(final String path, String accessKey, final String fieldId, final String fileCrc32Code, final int block, final int size, final MCDataCallBack callBack) {
        File file = new File(path);

        Map<String, Object> params = new HashMap<>();
        params.put("fieldId", fieldId);
        params.put("block", "" + block);

        long crc = 0L;
        try {
            // This is the CRC32 of the slice alone; a read failure fails the upload with -1 but
            // does not stop slices already posted.
            crc = Crc32.file(file);
        } catch (IOException e) {
            uploadingCodes.remove(fileCrc32Code);
            callBack.onFailure(-1, "crc32校验码异常");
            return;
        }

        String mUrl = SLICE_UPLOAD + "?" + "fieldId" + "=" + fieldId + "&" + "block" + "=" + block + "&" + "crc" + "=" + crc;
        MCHttpManager.instance().postFile(mUrl, file, null, accessKey, null, new MCDataCallBack() {
            @Override
            public void onResponse(String responseStr) {
                super.onResponse(responseStr);
                Integer uploadedBlockNum;
                // The slices answer on OkHttp's threads, maybe at once: the count is raised and
                // reported under one lock, so none is lost, the progress only grows and just the
                // last slice completes the file.
                synchronized (sliceUploadStatusMap) {
                    uploadedBlockNum = sliceUploadStatusMap.get(fieldId);
                    uploadedBlockNum++;
                    sliceUploadStatusMap.put(fieldId, uploadedBlockNum);
                    // Integer division: 3 of 5 gives 60, 1 of 3 gives 33, and 100 only once every
                    // block is counted.
                    int progress = uploadedBlockNum * 100 / size;
                    callBack.onProgress(uploadedBlockNum, size, progress);
                }

                // Integer == int unboxes, so values are compared; the completion steps below run
                // only for the response reaching size.
                if (uploadedBlockNum == size) {
                    synchronized (MCAction.class) {
                        // Dropping the entry makes a later upload of the same content pre-upload
                        // without a fieldId; the break right after remove keeps the for-each from
                        // advancing over the changed list.
                        for (Map<String, String> stringMap : cacheList) {
                            if (stringMap.containsKey(fileCrc32Code)) {
                                cacheList.remove(stringMap);
                                MCPreferenceManager.instance().store("PF_KEY_FIELDID_CRC32_CODE_LIST", cacheList);
                                break;
                            }
                        }
                    }
                    uploadingCodes.remove(fileCrc32Code);
                    // The caller gets the last slice's response body as the upload result, then
                    // the cached slice files are deleted.
                    callBack.onResponse(responseStr);
                    MCSliceTool.deleteCacheFolderFiles(fileCrc32Code);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Each failing slice reports on its own with -1, so the caller may receive several
                // failures.
                uploadingCodes.remove(fileCrc32Code);
                callBack.onFailure(-1, "文件上传失败");
            }
        });
    }

    public static boolean cancelByFileId(String fileId) {
        return MCHttpManager.instance().cancelByFileId(fileId);
    }
}
