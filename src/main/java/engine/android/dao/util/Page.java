/*
 * Tracks a one-based page number over a known total; nextPage advances only while the pages up to
 * the current one hold fewer items than total.
 */
package engine.android.dao.util;

/**
 * 分页（页码从1开始）
 */
public class Page {

    private int pageSize;

    /** 数据总数 */
    private final int total;

    private int currentPage = 1;

    /**
     * @param pageSize 每页数量
     * @param total 数据总数（未知时用Integer.MAX_VALUE）
     */
    public Page(int pageSize, int total) {
        this.pageSize = pageSize;
        this.total = total;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public boolean isFirstPage() {
        return currentPage == 1;
    }

    /**
     * 翻到下一页（已是最后一页时不变）
     */
    public void nextPage() {
        // The long product avoids int overflow when total is Integer.MAX_VALUE; e.g. with pageSize
        // 20 and total 45 paging stops at 3, since 60 is not below 45.
        if ((long) currentPage * pageSize < total) {
            currentPage++;
        }
    }
}
