/*
 * Holds the child views of one notice row, which NotificationListAdapter looks up and fills on
 * each bind.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NotifiViewHoder{

	TextView vDate;
	TextView vClass;
	TextView vType;
	TextView vTitle;
	TextView vContent;
	TextView vAutor;
	ImageView vconfirm;
	TextView mSignature;
}
