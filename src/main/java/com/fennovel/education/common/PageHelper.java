/*
 * Keeps paging state for a listener that loads pages. nextPage asks the listener for the current
 * index and size only when no load is in flight and another page is expected. The caller must then
 * report pageDone or pageFail, or later nextPage calls are ignored. A full page moves the index
 * forward; a short page ends paging until reset.
 */
package com.fennovel.education.common;

public class PageHelper {
    private int mPageIdx = 1;
    private int mPageSize = 10;
    /**
     * Guards against overlapping loads: false from a nextPage request until pageDone or pageFail.
     */
    private boolean mIsLoadDone = true;
    private boolean mHasNextPage = true;

    private onPageHelperListener mListener;
    /**
     * The values passed to the constructor, which reset restores.
     */
    private int mOriginPageSize = 10;
    private int mOriginPageIdx = 1;

    public PageHelper(int pageIdx, int pageSize) {
        mPageIdx = pageIdx;
        mPageSize = pageSize;
        mOriginPageSize = pageSize;
        mOriginPageIdx = pageIdx;
    }


    public PageHelper() {

    }

    public void setOnPageHelperListener(onPageHelperListener pListener) {
        mListener = pListener;
    }

    public synchronized void nextPage() {
        if (mListener != null && mIsLoadDone) {
            // The flag is cleared even when hasNextPage is false, so after the last page nextPage
            // stays blocked until pageDone, pageFail or reset is called.
            mIsLoadDone = false;

            if (hasNextPage()) {
                mListener.onNextPage(mPageIdx, mPageSize);
            }
        }
    }

    public synchronized void pageDone(int pSize) {
        mIsLoadDone = true;

        // With a page size of 10, a result of 10 items moves the index to the next page; 7 items
        // marks the end.
        if (pSize >= mPageSize) {
            mPageIdx++;
            mHasNextPage = true;
        } else {
            mHasNextPage = false;
        }
    }

    /**
     * The index is left unchanged, so the next nextPage asks for the same page again.
     */
    public synchronized void pageFail() {
        mIsLoadDone = true;
    }

    public boolean hasNextPage() {
        return mHasNextPage;
    }

    public int getCurPageIdx() {
        return mPageIdx;
    }

    public int getPageSize() {
        return mPageSize;
    }

    public void reset() {
        mPageIdx = mOriginPageIdx;
        mPageSize = mOriginPageSize;
        mIsLoadDone = true;
        mHasNextPage = true;
    }

    public interface onPageHelperListener {
        void onNextPage(int pPageIdx, int pPageSize);
    }
}
