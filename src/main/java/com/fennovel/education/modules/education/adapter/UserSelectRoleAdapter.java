/*
 * Adapts a list of roles to rows that show only each role's name, inflated from the
 * user_select_role_item layout with the text view cached in a holder.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.RolesModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class UserSelectRoleAdapter extends BaseViewHolderAdapter<RolesModel, UserSelectRoleViewHoder> {
    public UserSelectRoleAdapter(Context ctx, ImageHelper imgloader) {
        super(ctx, imgloader);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        // With a null parent, the row root's layout size attributes are not applied from a parent.
        return inflater.inflate(R.layout.user_select_role_item, null);
    }

    @Override
    public UserSelectRoleViewHoder createAndBindViewHolder(View view, int position) {
        UserSelectRoleViewHoder vUserSelectRoleViewHoder = new UserSelectRoleViewHoder();
        vUserSelectRoleViewHoder.from_send = (TextView) view.findViewById(R.id.from_send);
        return vUserSelectRoleViewHoder;
    }

    @Override
    public void bindDataToView(UserSelectRoleViewHoder holder, RolesModel rolesModel, int position) {
        holder.from_send.setText(rolesModel.name);
    }
}
