/*
 * Pages through a list of image URLs, with one zoomable PhotoView per page. instantiateItem
 * inflates a page, starts loading its image and adds it to the container. destroyItem removes that
 * same view, and the view itself serves as the page key.
 */
package cn.jalrilix.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jalrilix.android.R;
import cn.jalrilix.android.util.ImageLoaderUtils;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

/**
 * 网页大图浏览：每页一张可缩放的图片
 */
public class ImageBrowserAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> imageUrls;

    public ImageBrowserAdapter(Context context, ArrayList<String> imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Checking identity is enough here because instantiateItem returns the page view itself as
        // the key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_browser, container, false);
        PhotoView photoView = (PhotoView) view.findViewById(R.id.pv_show_image);
        ImageLoaderUtils.displayImage(imageUrls.get(position), photoView);
        // The page index is kept as the view's tag.
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
