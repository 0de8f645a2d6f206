/*
 * Rewrites an image URL that carries an "@operation,params" suffix into the processing query
 * syntax of the configured object store, either OSS (x-oss-process) or COS (imageMogr2).
 * dealImageUrl first parses the suffix into an MCImageDealModel with getImageDealInfo, then hands
 * it to the store-specific builder together with the domains from MCConfigModel. Without a config,
 * or with another store type, the URL is returned unchanged, suffix included.
 */
package com.wellatra.mediacenter.core;

import android.text.TextUtils;

import com.wellatra.mediacenter.models.MCConfigModel;
import com.wellatra.mediacenter.models.MCImageDealModel;
import com.wellatra.mediacenter.utils.MCStringUtil;

import java.util.Iterator;

public class MCImageUrlHelper {

    /**
     * storeType is compared case-insensitively, so "OSS" and "oss" both select the OSS path.
     */
    public static String dealImageUrl(String originalUrl) {
        MCConfigModel configModel = MCConfigManager.instance().getConfigModel();
        if (null != configModel) {
            MCImageDealModel imageDealInfo = getImageDealInfo(originalUrl);
            if ("oss".equals(configModel.storeType.toLowerCase())) {
                return getImageFinalUrlToOss(imageDealInfo, configModel);
            } else if ("cos".equals(configModel.storeType.toLowerCase())) {
                return getImageFinalUrlToCos(imageDealInfo, configModel);
            }
        }
        return originalUrl;
    }

    /**
     * Splits at the first "@": the part before it becomes url, and only the text after the last
     * "@" is parsed. The first comma item of that text picks the mode, and its last comma item
     * holds "_"-joined key/value pairs. A URL with no "@", or with "@" at index 0, is kept whole
     * with no operations.
     */
    private static MCImageDealModel getImageDealInfo(String originalUrl) {
        MCImageDealModel imageDealInfo = new MCImageDealModel();
        int interceptIndex = originalUrl.indexOf("@");
        if (interceptIndex > 0) {
            imageDealInfo.url = originalUrl.substring(0, interceptIndex);
            String processStr = originalUrl.substring(interceptIndex);
            String[] processArray = processStr.split("@");
            if (null != processArray && processArray.length > 0) {
                // For example, "p.jpg@scale,w_200_h_100_q_80" gives mode "scale" and pairs
                // "w_200_h_100_q_80". With a single item such as "@w_200", that item serves as
                // both the mode (unknown, so crop) and the params.
                String[] operationArray = processArray[processArray.length - 1].split(",");
                if (null != operationArray && operationArray.length > 0) {
                    //判断是按宽高缩放还是按宽高截取
                    if ("scale".equals(operationArray[0])) {
                        imageDealInfo.needScale = true;
                    } else if ("crop".equals(operationArray[0])) {
                        imageDealInfo.needScale = false;
                    } else {
                        // Any mode other than "scale", including "crop", leaves needScale false.
                        imageDealInfo.needScale = false;
                    }

                    String[] editionArray = operationArray[operationArray.length - 1].split("_");
                    if (null != editionArray && editionArray.length > 0) {
                        //循环获取，键值对成对跳过
                        for (int i = 0; i < editionArray.length - 1; i++) {
                            if (MCStringUtil.isLetter(editionArray[i]) && MCStringUtil.isNumeric(editionArray[i + 1])) {
                                if ("w".equals(editionArray[i])) {
                                    imageDealInfo.w = Integer.parseInt(editionArray[i + 1]);
                                } else if ("h".equals(editionArray[i])) {
                                    imageDealInfo.h = Integer.parseInt(editionArray[i + 1]);
                                } else if ("q".equals(editionArray[i])) {
                                    imageDealInfo.quality = Integer.parseInt(editionArray[i + 1]);
                                } else if ("s".equals(editionArray[i])) {
                                    imageDealInfo.scale = Integer.parseInt(editionArray[i + 1]);
                                }
                                i++;
                            }
                        }
                    }
                }
            }
        } else {
            imageDealInfo.url = originalUrl;
        }
        return imageDealInfo;
    }

    /**
     * Only URLs that start with one of supportDomains are processed; others come back as the bare
     * url without the suffix. The domain itself is kept, and the resize options are appended as a
     * query.
     */
    private static String getImageFinalUrlToOss(MCImageDealModel imageDealInfo, MCConfigModel configModel) {
        String cdnUrl = null;
        if (null != configModel.supportDomains) {
            Iterator<String> iterator = configModel.supportDomains.iterator();
            while (iterator.hasNext()) {
                String temp = iterator.next();
                if (imageDealInfo.url.startsWith(temp)) {
                    cdnUrl = temp + imageDealInfo.url.substring(temp.length());
                    break;
                }
            }
        }
        if (null == cdnUrl) return imageDealInfo.url;
        int interceptIndex = cdnUrl.lastIndexOf("@");
        if (interceptIndex > 0) {
            cdnUrl = cdnUrl.substring(0, interceptIndex);
        }
        StringBuilder sbAppend = new StringBuilder(cdnUrl);
        sbAppend.append("?x-oss-process=image/resize");
        // Scale mode prefers a percentage, then fill to both sides, then a single side. Crop mode
        // always adds m_fill plus whichever sides are set. For example, scale with w 200 and h 100
        // gives "?x-oss-process=image/resize,m_fill,w_200,h_100".
        if (imageDealInfo.needScale) {
            if (imageDealInfo.scale > 0) {
                sbAppend.append(",p_");
                sbAppend.append(imageDealInfo.scale);
            } else if (imageDealInfo.w > 0 && imageDealInfo.h > 0) {
                sbAppend.append(",m_fill,w_");
                sbAppend.append(imageDealInfo.w);
                sbAppend.append(",h_");
                sbAppend.append(imageDealInfo.h);
            } else if (imageDealInfo.w > 0) {
                sbAppend.append(",w_");
                sbAppend.append(imageDealInfo.w);
            } else if (imageDealInfo.h > 0) {
                sbAppend.append(",h_");
                sbAppend.append(imageDealInfo.h);
            }
        } else {
            sbAppend.append(",m_fill");
            if (imageDealInfo.w > 0) {
                sbAppend.append(",w_");
                sbAppend.append(imageDealInfo.w);
            }
            if (imageDealInfo.h > 0) {
                sbAppend.append(",h_");
                sbAppend.append(imageDealInfo.h);
            }
        }
        // Quality counts only within 1..100 and is chained as a further step, giving
        // "…,h_100/quality,q_80".
        if (imageDealInfo.quality > 0 && imageDealInfo.quality <= 100) {
            if (!sbAppend.toString().endsWith("/")) {
                sbAppend.append("/");
            }
            sbAppend.append("quality,q_");
            sbAppend.append(imageDealInfo.quality);
        }
        return sbAppend.toString();
    }

    /**
     * The host prefix is swapped for processDomain, trying cdnDomain first and then the first
     * matching supportDomains entry. A URL already on processDomain is kept as it is, and anything
     * else is returned bare, without the suffix.
     */
    private static String getImageFinalUrlToCos(MCImageDealModel imageDealInfo, MCConfigModel configModel) {
        //先进行域名替换
        String cdnUrl = null;
        if (!TextUtils.isEmpty(configModel.cdnDomain) && imageDealInfo.url.startsWith(configModel.cdnDomain)) {
            String temp = imageDealInfo.url.substring(configModel.cdnDomain.length());
            cdnUrl = configModel.processDomain + temp;
        } else if (null != configModel.supportDomains) {
            Iterator<String> iterator = configModel.supportDomains.iterator();
            while (iterator.hasNext()) {
                String temp = iterator.next();
                if (imageDealInfo.url.startsWith(temp)) {
                    String domainJoin = imageDealInfo.url.substring(temp.length());
                    cdnUrl = configModel.processDomain + domainJoin;
                    break;
                }
            }
        }
        if (null == cdnUrl) {
            if (!TextUtils.isEmpty(configModel.processDomain) && imageDealInfo.url.startsWith(configModel.processDomain)) {
                cdnUrl = imageDealInfo.url;
            } else {
                return imageDealInfo.url;
            }
        }
        StringBuilder sbAppend = new StringBuilder(cdnUrl);
        sbAppend.append("?imageMogr2");
        // Scale mode adds a thumbnail step: "!50p" for scale 50, "200x100" for both sides, and
        // "200x" or "x100" for one side. Crop mode adds "/crop/" in the same WxH form, but only
        // when a side is set.
        if (imageDealInfo.needScale) {
            sbAppend.append("/thumbnail/");
            if (imageDealInfo.scale > 0) {
                sbAppend.append("!");
                sbAppend.append(imageDealInfo.scale);
                sbAppend.append("p");
            } else if (imageDealInfo.w > 0 && imageDealInfo.h > 0) {
                sbAppend.append(imageDealInfo.w);
                sbAppend.append("x");
                sbAppend.append(imageDealInfo.h);
            } else if (imageDealInfo.w > 0) {
                sbAppend.append(imageDealInfo.w);
                sbAppend.append("x");
            } else if (imageDealInfo.h > 0) {
                sbAppend.append("x");
                sbAppend.append(imageDealInfo.h);
            }
        } else if (imageDealInfo.w > 0 || imageDealInfo.h > 0) {
            sbAppend.append("/crop/");
            if (imageDealInfo.w > 0) {
                sbAppend.append(imageDealInfo.w);
            }
            sbAppend.append("x");
            if (imageDealInfo.h > 0) {
                sbAppend.append(imageDealInfo.h);
            }
        }
        // Quality within 1..100 becomes "/quality/80", and the slash is not doubled when the
        // string already ends with "/".
        if (imageDealInfo.quality > 0 && imageDealInfo.quality <= 100) {
            if (!sbAppend.toString().endsWith("/")) {
                sbAppend.append("/");
            }
            sbAppend.append("quality/");
            sbAppend.append(imageDealInfo.quality);
        }
        return sbAppend.toString();
    }
}
