/*
 * Relative request paths for the media service: configuration, plain, image, multi-image, video
 * and audio uploads, the pre-upload and slice steps of sliced uploads, and upload from a network
 * image.
 */
package com.wellatra.mediacenter.constant;

/**
 * Each path begins with a slash, which MCEnviromentManager.getUrl joins to the host as is.
 */
public class MCUrlConstant {
    /**
     * 获取配置
     */
    public static final String CONFIG = "/media/config";

    /**
     * 媒体上传：
     */
    public static final String UPLOAD = "/media/upload";

    /**
     * 图片上传
     */
    public static final String UPLOAD_IMAGE = "/media/image/upload";

    /**
     * 多图文件上传
     */
    public static final String UPLOAD_MULTI_IMAGE = "/media/image/multiUpload";

    /**
     * 视频上传
     */
    public static final String UPLOAD_VIDEO = "/media/video/upload";

    /**
     * 音频上传
     */
    public static final String UPLOAD_AUDIO = "/media/audio/upload";

    /**
     * 预上传
     */
    public static final String PRE_UPLOAD = "/media/preUpload";

    /**
     * 分片上传
     */
    public static final String SLICE_UPLOAD = "/media/sliceUpload";

    /**
     * 通过网络图片上传
     */
    public static final String UPLOAD_BY_URL = "/media/uploadByUrl";
}
