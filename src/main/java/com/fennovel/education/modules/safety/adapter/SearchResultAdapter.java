/*
 * Shows search results as rows of keywords, address and distance taken from a Location. The
 * holder's fields are filled by xUtils annotation injection rather than by explicit lookups, so
 * each @ViewInject id must exist in the row layout.
 */
package com.fennovel.education.modules.safety.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.fennovel.education.R;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.entitys.Location;
import com.fennovel.education.modules.BaseViewHolderAdapter;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SearchResultAdapter extends
        BaseViewHolderAdapter<Location, SearchResultAdapter.ViewHolder> {


    public SearchResultAdapter(Context ctx, ImageHelper imgloader) {
        super(ctx, imgloader);
    }

    @Override
    public View createItemView(LayoutInflater inflater, int position) {
        return inflater.inflate(R.layout.safety_search_results_item, null);
    }

    @Override
    public ViewHolder createAndBindViewHolder(View view, int position) {
        final ViewHolder vViewHolder = new ViewHolder();
        // Fills every @ViewInject field of the new holder from the views found under this row.
        ViewUtils.inject(vViewHolder, view);
        return vViewHolder;
    }

    @Override
    public void bindDataToView(ViewHolder holder, Location location, int position) {
        // The three texts are copied straight from the Location with no formatting.
        holder.keywords.setText(location.keywords);
        holder.address.setText(location.address);
        holder.distance.setText(location.distance);
    }

    /**
     * Each field is bound to the view whose id its annotation names.
     */
    static class ViewHolder {
        @ViewInject(R.id.keywords)
        public TextView keywords;
        @ViewInject(R.id.address)
        public TextView address;
        @ViewInject(R.id.distance)
        public TextView distance;

    }
}
