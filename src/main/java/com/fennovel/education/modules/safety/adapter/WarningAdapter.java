/*
 * Lists warning records. Each row shows a label chosen from the record's numeric type, plus its
 * creation time and address. Row views are looked up once into a WarningViewHoder and then filled
 * for each record in bindDataToView.
 */
package com.fennovel.education.modules.safety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.WarningModel;
import com.fennovel.education.modules.BaseViewHolderAdapter;

public class WarningAdapter extends
        BaseViewHolderAdapter<WarningModel, WarningViewHoder> {


    public WarningAdapter(Context ctx, ImageHelper imgloader) {
        super(ctx, imgloader);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.safety_warning_item, null);
    }

    @Override
    public WarningViewHoder createAndBindViewHolder(View view, int position) {
        final WarningViewHoder vWarningViewHoder = new WarningViewHoder();
        vWarningViewHoder.waring_icon = (TextView) view.findViewById(R.id.waring_icon);
        vWarningViewHoder.warn_time = (TextView) view.findViewById(R.id.warn_time);
        vWarningViewHoder.waring_address = (TextView) view.findViewById(R.id.waring_address);
        
        return vWarningViewHoder;
    }

    @Override
    public void bindDataToView(WarningViewHoder holder, WarningModel warningModel, int position) {
        
    	// Codes 2 to 7 and 10 to 12 each have a fixed label. Codes 1, 8 and 9 and any other value
    	// fall to the default branch.
    	switch (warningModel.type) {
    	case 2://开机报警
			holder.waring_icon.setText("开机报警");
    		break;
    	case 3://低电报警
			holder.waring_icon.setText("低电报警");
    		break;
    	case 7://关机报警
			holder.waring_icon.setText("关机报警");
    		break;
    	case 4://SOS报警
			holder.waring_icon.setText("SOS报警");
    		break;
    	case 5://进入电子围栏
			holder.waring_icon.setText("进入电子围栏");
    		break;
    	case 6://出电子围栏
			holder.waring_icon.setText("出电子围栏");
    		break;
    	case 10://进入GPS盲区
    		holder.waring_icon.setText("进入GPS盲区");
    		break;
    	case 11://出盲区
    		holder.waring_icon.setText("出盲区");
    		break;
    	case 12://换卡
    		holder.waring_icon.setText("换卡");
    		break;
    	default:
    		// An unknown type gets an empty label; for example, type 8 shows only the time and
    		// address.
    		holder.waring_icon.setText("");
    		break;
    	}
    	holder.warn_time.setText(warningModel.createTime);
    	holder.waring_address.setText(warningModel.address);
    }
}
