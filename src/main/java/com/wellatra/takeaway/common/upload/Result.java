/*
 * Upload response parsed by Gson; MCUpload may replace url with its processed form.
 */
package com.wellatra.takeaway.common.upload;

import com.wellatra.takeaway.base.vo.BaseVO;

public class Result extends BaseVO {
    public String url;
    public long mediaId;

    public int fileSize;
    public int width;
    public int height;

    public String name;
}
