/*
 * Serializable holder for one teacher-side notification row: urgency, title, author and content
 * strings, each null until set. The accessor names keep the m prefix of the fields, as in
 * getmTitle.
 */
package com.fennovel.education.entitys;

import java.io.Serializable;

/**
 * 老师端通知列表项
 */
public class NotifiEntity implements Serializable {
    private String mUrgency;
    private String mTitle;
    private String mAuthor;
    private String mContent;

    public String getmUrgency() {
        return mUrgency;
    }

    public void setmUrgency(String mUrgency) {
        this.mUrgency = mUrgency;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getmAuthor() {
        return mAuthor;
    }

    public void setmAuthor(String mAuthor) {
        this.mAuthor = mAuthor;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
