/*
 * Holds the two views of one fence row so binding need not look them up again.
 */
package com.fennovel.education.modules.safety.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class FenceListViewHoder {

	TextView tv_fence_family;
	ImageView fence_family_icon;
}
