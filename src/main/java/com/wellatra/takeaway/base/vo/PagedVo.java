package com.wellatra.takeaway.base.vo;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a list. The servers answer in two shapes, items/totalCount or list/total; each
 * caller reads the pair its call returns. pageNum is the page number, totalFee a money total.
 */
public class PagedVo<T> implements Serializable {
    private List<T> items;
    private long totalCount;
    private List<T> list;
    private int total;
    private int pageNum;
    private String totalFee;

    public List<T> getItems() {
        return items;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public List<T> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getTotalFee() {
        return totalFee;
    }
}
