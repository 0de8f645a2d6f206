package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.math.BigDecimal;
import java.util.Map;

/**
 * A store of the business: its id, the business id (pid), its name and branch name.
 */
public class ShopVo extends BaseVO {
    private Long id;
    private Long pid;
    private String storeName;
    private String storeSubName;

    /**
     * Takes the values a Weex page hands over (numbers may come as text).
     */
    public void formatFromMapParams(Map<String, Object> map) {
        id = toLong(map.get("id"));
        pid = toLong(map.get("pid"));
        storeName = toText(map.get("storeName"));
        storeSubName = toText(map.get("storeSubName"));
    }

    static Long toLong(Object value) {
        String text = toText(value);
        return text == null || text.trim().isEmpty() ? null : new BigDecimal(text.trim()).longValue();
    }

    static String toText(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public Long getId() {
        return id;
    }

    public Long getPid() {
        return pid;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreSubName() {
        return storeSubName;
    }
}
