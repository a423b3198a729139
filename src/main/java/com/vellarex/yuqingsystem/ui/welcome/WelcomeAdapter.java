/*
 * Pager adapter that builds one ImageView per asset file name, decoding the bitmap from the app's
 * assets each time a page is created. The view is removed when the pager discards the page. Only
 * the last page gets a click handler, which forwards to the listener set through
 * setCYListClickListener.
 */
package com.vellarex.yuqingsystem.ui.welcome;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellarex.R;
import com.vellarex.framework.listener.CYListClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class WelcomeAdapter extends PagerAdapter{

    private Context mContext;
    private List<String> imgPaths = new ArrayList<>();

    private CYListClickListener mCYListClickListener;

    public WelcomeAdapter(Context mContext, List<String> imgPaths) {
        this.mContext = mContext;
        this.imgPaths = imgPaths;
    }

    @Override
    public int getCount() {
        return imgPaths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key is the view itself, since instantiateItem returns the ImageView it added.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ImageView view = (ImageView)inflater.inflate(R.layout.item_img_preview, null);

        // The listener is read when the page is built, so it must be set before the last page is
        // created. With four paths, only position 3 is clickable.
        if (position == imgPaths.size() - 1 && mCYListClickListener != null){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCYListClickListener.onChildClick(view, position);
                }
            });
        }

        try {
            // A missing or unreadable asset is caught and printed, and the page is still added
            // without an image.
            InputStream in = mContext.getResources().getAssets().open(imgPaths.get(position));
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        // The object is the ImageView returned by instantiateItem, so the cast holds.
        container.removeView(view);
    }

    public void setCYListClickListener(CYListClickListener listener){
        mCYListClickListener = listener;
    }
}
