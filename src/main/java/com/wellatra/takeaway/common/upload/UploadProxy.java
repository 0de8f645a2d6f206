/*
 * Forwards both upload forms unchanged to an MCUpload created with the proxy, so UploadHelper
 * relies only on the Upload interface.
 */
package com.wellatra.takeaway.common.upload;

/**
 * describe: 上传代理类
 */
public class UploadProxy implements Upload{

    private Upload upload;

    public UploadProxy(){
        upload = new MCUpload();
    }

    @Override
    public void upload(UploadHelper uploadHelper,String fileId) {
        upload.upload(uploadHelper,fileId);
    }

    @Override
    public void upload(UploadHelper uploadHelper) {
        upload.upload(uploadHelper);
    }
}
