/*
 * Paging parameters for list requests: the page number is reset or derived from the current list
 * length, and the refresh flag is transient, so it stays out of serialization.
 */
package com.wellatra.takeaway.base.mvp.v2.model;

public class Mvp2BaseListParam extends Mvp2BaseParam {
    private int pageNum = 1;
    private int pageSize = 10;
    private transient Boolean isHeader;

    public Boolean getHeader() {
        return isHeader;
    }

    public int getPageNum() {
        return pageNum;
    }

    /**
     * @param isHeader 当前是否为下拉刷新,如果是下拉刷新则页码还原为 1
     * @param listSize 最新的列表长度
     */
    public void setPageNum(boolean isHeader, int listSize) {
        this.isHeader = isHeader;
        if (isHeader) {
            pageNum = 1;
        } else {
            // Next page is one past the pages already loaded, counting a partial page as whole:
            // with pageSize 10, 25 items give ceil(2.5)+1 = 4, 20 items give 3, and 0 items give
            // 1.
            pageNum = (int) (Math.ceil((double) listSize / pageSize) + 1);
        }
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

}
