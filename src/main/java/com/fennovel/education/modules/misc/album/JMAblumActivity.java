/*
 * Builds a three-column picture grid in code. onCreate queries MediaStore for file paths and hands
 * the list to an adapter whose cells are ImageViews a third of the screen width tall, loaded
 * through the base activity's ImageHelper. A tap returns that path to the caller and finishes.
 */
package com.fennovel.education.modules.misc.album;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.fennovel.education.common.Functions;
import com.fennovel.education.common.ImageHelper;
import com.fennovel.education.modules.BaseActivity;
import com.fennovel.education.modules.BaseViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册: a grid of the device's jpeg and png pictures, newest first. A tap returns result code 1 with
 * the picture's absolute path in the extra "images"; back returns nothing. The view is built in
 * code and has no nav bar.
 */
public class JMAblumActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView vGrid = new GridView(this);
        vGrid.setNumColumns(3);
        AblumAdapter vAdapter = new AblumAdapter(this, mImageHelper);
        // The query runs on the main thread before the grid is shown; a null cursor leaves the
        // grid empty.
        vAdapter.setData(queryImages());
        vGrid.setAdapter(vAdapter);
        vGrid.setOnItemClickListener(this);
        setContentView(vGrid);
    }

    /**
     * Left empty because the content view is a bare GridView.
     */
    @Override
    public void initNavigationBar() {
    }

    private List<String> queryImages() {
        List<String> vPaths = new ArrayList<String>();
        // Only the DATA column, the file path, is read; the two placeholders take the jpeg and png
        // MIME types, and rows sort by modification time, newest first.
        Cursor vCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA},
                MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"},
                MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (vCursor != null) {
            while (vCursor.moveToNext()) {
                // Column 0 is DATA, the only projected column; a row with a null path adds null,
                // which loadImage shows as the default icon.
                vPaths.add(vCursor.getString(0));
            }
            vCursor.close();
        }
        return vPaths;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent vData = new Intent();
        // The adapter's items are the path strings, so the cast holds.
        vData.putExtra("images", (String) parent.getItemAtPosition(position));
        // Result code 1, not RESULT_OK (-1), so callers must test for 1.
        setResult(1, vData);
        finish();
    }

    private static class AblumAdapter extends BaseViewHolderAdapter<String, ImageView> {

        AblumAdapter(Context ctx, ImageHelper imgloader) {
            super(ctx, imgloader);
        }

        @Override
        public View createItemView(LayoutInflater inflater, int position) {
            ImageView vIv = new ImageView(mCtx);
            // A height of one third of the screen width matches the three columns, so cells come
            // out about square, and CENTER_CROP fills them.
            vIv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Functions.getScreenWidth(mCtx) / 3));
            vIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return vIv;
        }

        @Override
        public ImageView createAndBindViewHolder(View view, int position) {
            // The ImageView serves as its own holder.
            return (ImageView) view;
        }

        @Override
        public void bindDataToView(ImageView holder, String path, int position) {
            // loadImage keeps only the latest path per view, so a recycled cell shows just its
            // current picture.
            mImageHelper.loadImage(path, holder);
        }
    }
}
