package com.fennovel.education.modules;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fennovel.education.common.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over rows of T. A new item view gets its holder once (kept as the view's tag) and
 * every getView binds the row's data into the holder. setData replaces the rows with a copy of the
 * list, addData appends; null lists add nothing. Callers call notifyDataSetChanged themselves.
 */
public abstract class BaseViewHolderAdapter<T, VH> extends BaseAdapter {

    protected Context mCtx;
    protected ImageHelper mImageHelper;
    private List<T> mData = new ArrayList<T>();

    public BaseViewHolderAdapter(Context ctx, ImageHelper imgloader) {
        mCtx = ctx;
        mImageHelper = imgloader;
    }

    public void setData(List<T> data) {
        mData.clear();
        addData(data);
    }

    public void addData(List<T> data) {
        if (data != null) {
            mData.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View vView = convertView;
        VH vHolder;
        if (vView == null) {
            vView = createItemView(LayoutInflater.from(mCtx), position);
            vHolder = createAndBindViewHolder(vView, position);
            vView.setTag(vHolder);
        } else {
            vHolder = (VH) vView.getTag();
        }
        bindDataToView(vHolder, getItem(position), position);
        return vView;
    }

    public abstract View createItemView(LayoutInflater inflater, int position);

    public abstract VH createAndBindViewHolder(View view, int position);

    public abstract void bindDataToView(VH holder, T data, int position);
}
