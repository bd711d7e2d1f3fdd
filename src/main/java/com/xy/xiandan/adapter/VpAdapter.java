/*
 * Shows a fixed list of ImageViews as ViewPager pages. Each page's key object is the ImageView
 * itself: instantiateItem adds it to the container and returns it, isViewFromObject matches by
 * identity, and destroyItem removes that same view again.
 */
package com.xy.xiandan.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * <pre>
 *     desc   : ViewPager适配器
 * </pre>
 */

public class VpAdapter extends PagerAdapter {
    private ArrayList<ImageView> images;

    public VpAdapter(ArrayList<ImageView> images) {
        this.images = images;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(images.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(images.get(position));
        return images.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
