/*
 * Gathers the files, file type, optional image processing and callbacks for an upload through its
 * Builder, then hands itself to a new UploadProxy on each upload call. initUpLoad sets up MCSdk
 * with the access key, in a release or development environment chosen by whether logging is on.
 * The static dealImageUrl rewrites a display URL through ImageDeal and MCAction unless it already
 * holds a query string.
 */
package com.wellatra.takeaway.common.upload;

import android.app.Application;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.mediacenter.MCSdk;
import com.wellatra.mediacenter.core.MCAction;
import com.wellatra.mediacenter.models.MCEnviromentType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 上传工具类
 */
public class UploadHelper {

    public static final int ACCESS_KEY = 3449923;

    final FileType fileType;
    /**
     * The number of files decides whether MCUpload runs in single mode or batch mode.
     */
    final List<File> urls;
    final ImageDeal imageDeal;
    final UploadCallback uploadCallback;
    final MutilUploadCallback mutilUploadCallback;
    final String fileId;// 上传文件id 对应媒体库fileKey

    /**
     * 初始化上传功能
     * @param application
     */
    public static void initUpLoad(Application application){
        MCEnviromentType enviromentType = MCEnviromentType.Release;
        // With logging on, MCSdk gets the DEV environment and debugging; with logging off, it gets
        // Release without debugging.
        if (LogUtils.isOpenLog()) enviromentType = MCEnviromentType.DEV;
        MCSdk.instance().init(application, ACCESS_KEY, enviromentType);
        MCSdk.instance().setDebuggable(LogUtils.isOpenLog());
    }


    UploadHelper(Builder builder){
        // The builder's list is assigned as it is, so files added through that builder later also
        // show up here.
        this.urls = builder.urls;
        this.fileType = builder.fileType;
        this.imageDeal = builder.imageDeal;
        this.uploadCallback = builder.uploadCallback;
        this.fileId = builder.fileId;
        this.mutilUploadCallback = builder.mutilUploadCallback;
    }

    /**
     * The new builder shares this helper's file list, so url() on it adds to this helper's files
     * too; fileId is not carried over.
     */
    public Builder newBuilder(){
        return new Builder(this);
    }

    /**
     * Each call builds a new proxy, and with it a new MCUpload.
     */
    public void upload(){
        new UploadProxy().upload(this);
    }

    public void upload(String fileId){
        new UploadProxy().upload(this,fileId);
    }

    public static class Builder{
        List<File> urls;
        FileType fileType;
        ImageDeal imageDeal;
        UploadCallback uploadCallback;
        MutilUploadCallback mutilUploadCallback;
        String fileId;

        public Builder(){
            urls = new ArrayList<>();
        }

        Builder(UploadHelper uploadHelper){
            urls = uploadHelper.urls;
            fileType = uploadHelper.fileType;
            imageDeal = uploadHelper.imageDeal;
            uploadCallback = uploadHelper.uploadCallback;
            mutilUploadCallback = uploadHelper.mutilUploadCallback;
        }


        public Builder url(File file){
            this.urls.add(file);
            return this;
        }

        public Builder fileType(FileType fileType){
            this.fileType= fileType;
            return this;
        }

        public Builder setFileId(String fileId){
            this.fileId = fileId;
            return this;
        }

        //图片上传需要设置此属性
        public Builder imageDeal(int w, int h, int q){
            this.imageDeal = new ImageDeal(w,h,q);
            return this;
        }

        public Builder callback(UploadCallback callback){
            this.uploadCallback = callback;
            return this;
        }

        public Builder mutilCallback(MutilUploadCallback mutilUploadCallback){
            this.mutilUploadCallback = mutilUploadCallback;
            return this;
        }

        public UploadHelper build(){
            return new UploadHelper(this);
        }

    }

    /**
     * 处理图片地址
     * 包含"?"的url视为已处理，直接返回；否则进行处理
     * @param url   图片路径
     * @param w 宽度
     * @param h 高度
     * @param q 质量
     */
    public static String dealImageUrl(String url , int w , int h , int q){
        // For example, "a.jpg" with 100, 100 and 80 becomes "a.jpg@w_100_h_100_q_80", which goes
        // through MCSdk.dealImageUrl and then MCAction.dealImageUrl.
        if (url.contains("?")) return url;
        return MCAction.dealImageUrl(ImageDeal.deal(url,w,h,q));
    }
}
