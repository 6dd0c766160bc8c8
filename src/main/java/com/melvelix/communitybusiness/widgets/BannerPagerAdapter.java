package com.melvelix.communitybusiness.widgets;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.ImageLoader;
import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.BannerItem;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Adapter over one prebuilt view per banner, plus wrap-around copies. The last banner's copy sits
 * at index 0 and the first banner's copy sits at the end. Example: 3 banners give 5 views, B3 B1
 * B2 B3 B1.
 */
public final class BannerPagerAdapter extends PagerAdapter{

	private ArrayList banners;
	private ArrayList views = new ArrayList();
	Context context;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private SparseArray viewTags;
	View.OnClickListener itemClickListener = new BannerClickListener(this);
	
	/**
	 * banners must hold at least one entry, or reading the last banner throws. All views are built
	 * here, so later changes to banners do not show.
	 */
	public BannerPagerAdapter(Context context, ArrayList banners,
			ImageLoader imageLoader, SparseArray viewTags) {
		super();
		this.context = context;
		this.banners = banners;
		this.imageLoader = imageLoader;
		this.viewTags = viewTags;
		inflater = LayoutInflater.from(this.context);
		
		Log.d("banner", "pics.size:" + banners.size());
		
		// the last banner is put in front and the first one at the end so the pager can wrap around
		views.add(createBannerView(((BannerItem)banners.get(banners.size() - 1))));
		
		for (Iterator iterator = banners.iterator(); iterator.hasNext(); )     
	        views.add(createBannerView(((BannerItem)iterator.next())));
		
		views.add(createBannerView(((BannerItem)banners.get(0))));
		
	}
	
	/**
	 * The BannerItem is kept as the image view's tag, and the shared click listener reads the
	 * tapped banner back from it.
	 */
	private View createBannerView(BannerItem banner) {
		View convertView = inflater.inflate(R.layout.banner_imageview_layout, null);
		MyNetworkImageView imageView = (MyNetworkImageView) convertView.findViewById(R.id.item_banner_imageview);
		Log.d("banner", "bi.getUrl():" + banner.getImageUrl());
		imageView.setImageUrl(banner.getImageUrl(), imageLoader);
		imageView.setTag(banner);
		imageView.setOnClickListener(itemClickListener);
		return convertView;
	}
	
	// removes the page view kept for the given position
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) views.get(position));
	}
	
	// number of pages, the two wrap-around copies included
	@Override
	public int getCount() {
		return views.size();
	}
	
	// adds the page view kept for the given position
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = (View) views.get(position);
		container.addView(v);
		return v;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
}
