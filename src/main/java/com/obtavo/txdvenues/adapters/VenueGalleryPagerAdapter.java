/*
 * Shows a swipeable gallery of venue images, one page per list entry. instantiateItem inflates an
 * image page, sets its background from the style settings, starts loading the image URL through
 * the Fresco helper and adds the page at index 0 of the pager. destroyItem removes the page again.
 */
package com.obtavo.txdvenues.adapters;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ixvonor.data.VenueImage;
import com.obtavo.txdvenues.R;
import com.obtavo.util.Util;
import com.alnomex.stylehelper.StyleHelperStyleKeys;
import com.alnomex.util.FrescoHelper;

import java.util.List;

/**
 * used by the {@link androidx.viewpager.widget.ViewPager}
 * to display a collection of {@link com.ixvonor.data.VenueImage}s
 * in the gallery.
 */
public class VenueGalleryPagerAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<VenueImage> mVenueImages;

    /**
     * The list is stored as given, and its size sets the page count.
     */
    public VenueGalleryPagerAdapter(Context context, List<VenueImage> images) {
        mContext = context;
        mVenueImages = images;
    }

    private final Context getContext()
    {
        return mContext;
    }

    private final List<VenueImage> getVenueImages()
    {
        return mVenueImages;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (View) object;
    }

    @Override
    public int getCount() {
        return getVenueImages().size();
    }

    @Override
    public Object instantiateItem(View container, int index) {
        // Inflated without a parent, so the page is attached to the pager explicitly below.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.layout_gallery_item, null, false);
        final SimpleDraweeView image = v.findViewById(R.id.iv_gallery_image);
        v.setBackgroundColor(Util.findColor(StyleHelperStyleKeys.Companion.getViewBackgroundColor()));
        try
        {
            FrescoHelper.Companion.loadImage(image, getVenueImages().get(index).getUrl());
        }
        catch(Exception e)
        {
            // A load error is only printed, so the page is still added and shown without its
            // image.
            e.printStackTrace();
        }
        ((ViewPager) container).addView(v, 0);
        // Returning the view itself makes isViewFromObject a plain identity check.
        return v;
    }

    @Override
    public void destroyItem(View container, int index, Object view) {
        ((ViewPager) container).removeView((View) view);
    }

    @Override
    public Parcelable saveState() {
        // Null means the adapter keeps no state to restore.
        return null;
    }
}
