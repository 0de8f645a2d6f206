/*
 * Builds processed image URLs by appending a size and quality suffix and passing the result to
 * MCSdk.dealImageUrl. The instance form uses the values fixed at construction, and the static form
 * takes them on each call.
 */
package com.wellatra.takeaway.common.upload;

import com.wellatra.mediacenter.MCSdk;

/**
 * describe: 图片处理工具类
 */
public class ImageDeal {
    int imgWidth;//图片宽度
    int imgHeight;//图片高度
    int qulity;//图片质量

    public ImageDeal(int imgWidth , int imgHeight , int qulity){
        this.imgWidth = imgWidth;
        this.imgHeight = imgHeight;
        this.qulity = qulity;
    }

    /**
     * 处理传入的url，使用对象内的宽高和质量
     */
    public String deal(String url){
        // For url "a.jpg", width 200, height 100 and quality 80, the text passed on is
        // "a.jpg@w_200_h_100_q_80".
        StringBuilder sb = new StringBuilder(url)
                .append("@").append("w_").append(imgWidth)
                .append("_h_").append(imgHeight)
                .append("_q_").append(qulity);
        return MCSdk.instance().dealImageUrl(sb.toString());
    }

    /**
     * 处理传入的url，使用传入的宽高和质量
     */
    public static String deal(String url , int w , int h , int q){
        StringBuilder sb = new StringBuilder(url)
                .append("@").append("w_").append(w)
                .append("_h_").append(h)
                .append("_q_").append(q);
        return MCSdk.instance().dealImageUrl(sb.toString());
    }
}
