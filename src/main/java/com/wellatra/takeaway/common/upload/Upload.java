/*
 * Upload entry points, with or without a file key, shared by UploadProxy and MCUpload.
 */
package com.wellatra.takeaway.common.upload;

public interface Upload {
    void upload(UploadHelper uploadHelper,String fileId);
    void upload(UploadHelper uploadHelper);
}
