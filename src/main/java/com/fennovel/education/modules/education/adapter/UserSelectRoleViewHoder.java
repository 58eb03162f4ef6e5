/*
 * Caches the name text view of one role-selection row.
 */
package com.fennovel.education.modules.education.adapter;

import android.widget.TextView;

class UserSelectRoleViewHoder {
    TextView from_send;
}
