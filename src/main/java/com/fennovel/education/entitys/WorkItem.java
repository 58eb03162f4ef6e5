/*
 * Serializable bean whose private fields are reached only through getters and setters named with
 * an m prefix, such as getmSubject. mParents and mReads default to 0, and the other fields start
 * null.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;
import java.util.List;

public class WorkItem implements Serializable {
    private String mSubject;
    private String mTime;
    private String mWorkTitle;
    private int mParents;
    private int mReads;
    /**
     * Serializing a WorkItem also serializes this list, so the list set here must be serializable.
     */
    private List<String> mClasses;

    public String getmSubject() {
        return mSubject;
    }

    public void setmSubject(String mSubject) {
        this.mSubject = mSubject;
    }

    public String getmTime() {
        return mTime;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }

    public String getmWorkTitle() {
        return mWorkTitle;
    }

    public void setmWorkTitle(String mWorkTitle) {
        this.mWorkTitle = mWorkTitle;
    }

    public int getmParents() {
        return mParents;
    }

    public void setmParents(int mParents) {
        this.mParents = mParents;
    }

    public int getmReads() {
        return mReads;
    }

    public void setmReads(int mReads) {
        this.mReads = mReads;
    }

    public List<String> getmClasses() {
        // Returns the stored list itself, not a copy, so changes made by the caller show up in
        // this item.
        return mClasses;
    }

    public void setmClasses(List<String> mClasses) {
        // Stores the caller's list reference as given, so later changes to that list change this
        // item too.
        this.mClasses = mClasses;
    }
}
