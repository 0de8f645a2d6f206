/*
 * Maps the app's four upload file kinds one to one onto the media center's MCFileType, with each
 * constant overriding getFileType. UploadHelper holds one of them, and MCUpload passes its mapped
 * value to every upload call.
 */
package com.wellatra.takeaway.common.upload;

import com.wellatra.mediacenter.models.MCFileType;

public enum  FileType{
    Common{
        @Override
        public MCFileType getFileType() {
            return MCFileType.Common;
        }
    },//通用文件类型
    Image{
        @Override
        public MCFileType getFileType() {
            return MCFileType.Image;
        }
    },//图片类型
    Video{
        @Override
        public MCFileType getFileType() {
            return MCFileType.Video;
        }
    },//视频类型
    Audio{
        @Override
        public MCFileType getFileType() {
            return MCFileType.Audio;
        }
    };//音频类型

    public abstract MCFileType getFileType();
}
