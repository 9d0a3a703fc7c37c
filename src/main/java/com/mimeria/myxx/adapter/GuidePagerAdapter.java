/*
 * Pages through four fixed guide drawables, each shown in its own newly created ImageView.
 */
package com.mimeria.myxx.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mimeria.myxx.R;

import java.util.ArrayList;
import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {
    private Context context;
    private List<Integer> guideImages;

    public GuidePagerAdapter(Context context) {
        this.context = context;
        // The image list is filled here, so the page count is four for the adapter's whole life.
        initImages();
    }

    private void initImages() {
        guideImages = new ArrayList<>();
        guideImages.add(R.drawable.apply_jianbao_guide_1);
        guideImages.add(R.drawable.apply_jianbao_guide_2);
        guideImages.add(R.drawable.apply_jianbao_guide_3);
        guideImages.add(R.drawable.apply_jianbao_guide_4);
    }

    @Override
    public int getCount() {
        return guideImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        return addImageView(container, position);
    }

    /**
     * Each call creates a new ImageView and adds it to the container; the returned view is the
     * page key later matched by isViewFromObject and removed in destroyItem.
     */
    public View addImageView(ViewGroup container, int position) {
        ImageView view = new ImageView(context);
        view.setImageResource(guideImages.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
