/*
 * Uploads the files held by an UploadHelper through MCSdk and relays the outcome to the helper's
 * callbacks on the main thread. A single file goes through Callback to the UploadCallback. With
 * several files, each gets its own MutilCallback; all of them share one result list and the total
 * count, so the last response to arrive reports the whole batch. Responses are parsed into Result
 * with Gson, and url is rewritten through ImageDeal when the helper has one. The fileId form calls
 * uploadFileByKey, and the other form starts one thread per file and calls uploadFile.
 */
package com.wellatra.takeaway.common.upload;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.wellatra.common.utils.LogUtils;
import com.wellatra.mediacenter.MCSdk;
import com.wellatra.mediacenter.listener.MCDataCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 媒体库上传
 */
public class MCUpload implements Upload {

    /**
     * This code goes to both callbacks when starting a batch throws.
     */
    public static final int JSON_ERROR = -100;
    final String TAG = "upload";
    /**
     * Bound to the main looper, so every listener method runs on the UI thread whatever thread
     * MCSdk answers on.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    public void upload(UploadHelper uploadHelper, String fileId) {
        // One file reports only to uploadCallback, and several files report only to
        // mutilUploadCallback, so the caller sets the callback that matches the file count.
        if (uploadHelper.urls.size() == 1){
            MCSdk.instance().uploadFileByKey(uploadHelper.urls.get(0),uploadHelper.fileType.getFileType(), fileId, uploadHelper.urls.get(0).getName(), new Callback(uploadHelper.uploadCallback,uploadHelper.imageDeal));
        }else if (uploadHelper.urls.size() > 1){
            try {
                // One list for each batch, shared by every file's MutilCallback; the size passed
                // with it is the count that marks the batch as finished.
                final List<Result> results = new ArrayList<>();
                for (final File file :  uploadHelper.urls){//mutil upload
                    MCSdk.instance().uploadFileByKey(file,uploadHelper.fileType.getFileType(), fileId, file.getName(), new MutilCallback(uploadHelper.mutilUploadCallback,uploadHelper.imageDeal,results,uploadHelper.urls.size()));
                }
            }catch (Exception e){
                // This catch only sees exceptions thrown while the uploads start. Each callback
                // that is set is told directly on the calling thread, with JSON_ERROR and a null
                // result list.
                if (uploadHelper.uploadCallback != null)
                    uploadHelper.uploadCallback.onFailure(JSON_ERROR,"上传失败");
                if (uploadHelper.mutilUploadCallback != null)
                    uploadHelper.mutilUploadCallback.onFailure(JSON_ERROR,"上传失败",null,0);
            }
        }else {
            // With no files, nothing is uploaded and no callback is called.
            Log.w(TAG,"urls.size == 0");
        }
    }

    @Override
    public void upload(final UploadHelper uploadHelper) {
        if (uploadHelper.urls.size() == 1){
            MCSdk.instance().uploadFile(uploadHelper.urls.get(0),uploadHelper.fileType.getFileType(), uploadHelper.urls.get(0).getName(), new Callback(uploadHelper.uploadCallback,uploadHelper.imageDeal));
        }else if (uploadHelper.urls.size() > 1){
            try {
                final List<Result> resultList = new ArrayList<>();
                for (final File file :  uploadHelper.urls){//mutil upload

                    // Each file uploads from its own thread, so this catch only sees failures in
                    // creating or starting threads, not exceptions from uploadFile inside run.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            MCSdk.instance().uploadFile(file,uploadHelper.fileType.getFileType(), file.getName(), new MutilCallback(uploadHelper.mutilUploadCallback,uploadHelper.imageDeal,resultList,uploadHelper.urls.size()));
                        }
                    }.start();

                }
            }catch (Exception e){
                if (uploadHelper.uploadCallback != null)
                    uploadHelper.uploadCallback.onFailure(JSON_ERROR,"上传失败");
                if (uploadHelper.mutilUploadCallback != null)
                    uploadHelper.mutilUploadCallback.onFailure(JSON_ERROR,"上传失败",null,0);
            }
        }else {
            Log.w(TAG,"urls.size == 0");
        }
    }

    /**
     * Callback for one file of a batch; all instances of a batch share results and uploadCount.
     */
    class MutilCallback extends MCDataCallBack{

        private MutilUploadCallback mutilUploadCallback;
        private ImageDeal imageDeal;
        private List<Result> results;
        private int uploadCount;

        public MutilCallback(MutilUploadCallback mutilUploadCallback,ImageDeal imageDeal,List<Result> results,int uploadCount){
            this.mutilUploadCallback = mutilUploadCallback;
            this.results = results;
            this.imageDeal = imageDeal;
            this.uploadCount = uploadCount;
        }

        @Override
        public void onFailure(final int code, final String errMsg) {
            // Each failing file reports on its own, so one batch can report more than one failure.
            if (results == null){
                Log.w(TAG,"onFailure() ==> resultsContainer == null");
                return;
            }

            if (mutilUploadCallback != null){
                final List<Result> snapshot;
                // Copied under the lock, so successes that arrive later don't change the list and
                // count the listener gets.
                synchronized (results) {
                    snapshot = new ArrayList<>(results);
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mutilUploadCallback.onFailure(code,errMsg,snapshot,snapshot.size());
                    }
                });
            }else {
                Log.w(TAG,"onFailure() ==> uploadHelper.mutilUploadCallback == null");
            }
        }

        @Override
        public void onProgress(long current, long total, final int progress) {
            if (mutilUploadCallback != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // progress is this file's own percentage; the count is how many files of
                        // the batch have finished, read when the post runs.
                        mutilUploadCallback.onProgress(progress,results.size());
                    }
                });
            }
        }

        @Override
        public void onResponse(String s) {
            // Malformed JSON makes Gson throw here, before anything is added to the list or
            // posted.
            final Result resultVO = new Gson().fromJson(s,Result.class);
            // Dealt before the result joins the list, so a batch reported at once holds dealt urls.
            if (imageDeal != null) resultVO.url = imageDeal.deal(resultVO.url);
            boolean last = false;

            if (results == null){
                Log.w(TAG,"onResponse() => results == null");
            }

            if (results != null) {
                // The files answer on OkHttp's threads, maybe at once: adding and counting together
                // lets just one of them see the full list.
                synchronized (results) {
                    results.add(resultVO);
                    // With three files, only the response that brings the list to size 3 gets last
                    // set to true.
                    last = results.size() == uploadCount;
                }
                if (mutilUploadCallback != null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mutilUploadCallback.onOnceUploadSuccess(resultVO);
                        }
                    });
                }else {
                    Log.w(TAG,"onResponse() => mutilUploadCallback == null");
                }
            }

            // onOnceUploadSuccess for the last file was posted first, so the main thread runs it
            // before onUploadSuccess.
            if (last){

                if (mutilUploadCallback != null){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The shared list itself is passed on, not a copy.
                            mutilUploadCallback.onUploadSuccess(results);
                        }
                    });
                }else {
                    Log.w(TAG,"onResponse() => mutilUploadCallback == null");
                }
            }
        }
    }


    /**
     * 上传回调
     */
    class Callback extends MCDataCallBack {

        /**
         * Callback for a single-file upload; each event is posted to the main thread for
         * uploadCallback.
         */
        private UploadCallback uploadCallback;
        private ImageDeal imageDeal;

        public Callback(UploadCallback uploadCallback,ImageDeal imageDeal){
            this.uploadCallback = uploadCallback;
            this.imageDeal = imageDeal;
        }

        @Override
        public void onFailure(final int code, final String s) {
            // Failures are logged even when no listener is set.
            LogUtils.e(TAG,"code:"+code+" msg:"+s);
            if (uploadCallback != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCallback.onFailure(code,s);
                    }
                });
            }else {
                Log.w(TAG,"uploadCallback == null");
            }
        }

        @Override
        public void onProgress(long l, long l1, final int i) {
            if (uploadCallback != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCallback.onProgress(i);
                    }
                });
            }else {
                Log.w(TAG,"uploadCallback == null");
            }
        }

        @Override
        public void onResponse(String s) {
            final Result vo = new Gson().fromJson(s,Result.class);
            // The url is rewritten before the result is posted, as in the batch callback.
            if (imageDeal != null) vo.url = imageDeal.deal(vo.url);
            if (uploadCallback != null){
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        uploadCallback.onResponse(vo);
                    }
                });
            }else {
                Log.w(TAG,"uploadHelper.uploadCallback == null");
            }

        }
    }
}
