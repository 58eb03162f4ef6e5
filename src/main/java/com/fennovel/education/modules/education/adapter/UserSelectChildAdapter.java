/*
 * Adapts a list of students to rows that show each name and mark the chosen one with an arrow.
 * Rows are inflated from the user_select_child_item layout, and their two views are cached in a
 * holder. Binding compares the row index against the signed-in user's student list for the role
 * stored in SharedPre.
 */
package com.fennovel.education.modules.education.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovel.education.GlobalData;
import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.common.SharedPre;
import com.fennovel.education.entitys.StudentModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class UserSelectChildAdapter extends BaseViewHolderAdapter<StudentModel, UserSelectChildViewHoder> {
    public UserSelectChildAdapter(Context ctx, ImageHelper imgloader) {
        super(ctx, imgloader);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.user_select_child_item, null);
    }

    @Override
    public UserSelectChildViewHoder createAndBindViewHolder(View view, int position) {
        UserSelectChildViewHoder mUserSelectChildViewHoder = new UserSelectChildViewHoder();
        mUserSelectChildViewHoder.from_send = (TextView) view.findViewById(R.id.from_send);
        mUserSelectChildViewHoder.item_right_arrow = (ImageView) view.findViewById(R.id.item_right_arrow);
        return mUserSelectChildViewHoder;
    }

    @Override
    public void bindDataToView(UserSelectChildViewHoder holder, StudentModel studentModel, int i) {
        holder.from_send.setText(studentModel.name);
        // A reused row view loses the arrow unless this row is the chosen one.
        holder.item_right_arrow.setImageDrawable(null);
        int t = 0;
        // Walks the stored role's students with t as their index, and row i gets the arrow when
        // the student at index i has the stored child id. For example, with students A, B, C and B
        // stored, row 1 is marked. This relies on the adapter's rows being in the same order as
        // that list.
        for (StudentModel pStudent : GlobalData.getUser().roles.get(SharedPre.getInstance(mCtx).getRole()).students) {
            if(SharedPre.getInstance(mCtx).getChild().equals(pStudent.id)) {
                if(i == t) {
                    holder.item_right_arrow.setImageResource(R.drawable.dir_choose);
                }
            }
            t++;
        }

    }
}
