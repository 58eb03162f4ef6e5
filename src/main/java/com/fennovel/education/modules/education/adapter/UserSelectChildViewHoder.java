/*
 * Caches the name text and arrow image of one child-selection row.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class UserSelectChildViewHoder {
    TextView from_send;
    ImageView item_right_arrow;
}
