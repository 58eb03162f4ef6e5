/*
 * Caches the label, time and address views of one warning row for binding.
 */
package com.fennovel.education.modules.safety.adapter;

import android.widget.TextView;

class WarningViewHoder {
	
    TextView waring_icon;
    TextView warn_time;
    TextView waring_address;
}
