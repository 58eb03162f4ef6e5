/*
 * Holds the title, content, subject, time, sender and signature text views and a commit button of
 * one list row.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.ImageButton;
import android.widget.TextView;

class ViewHoder {
    TextView vTitle;
    TextView vContent;
    TextView vSubject;
    TextView vTime;
    TextView vSend;
    TextView vSignature;
    ImageButton vCommit;
}
