/*
 * Supplies the cells of the bargain grid. getCount and getItem read the list passed in, while
 * getView fills each cell from the activity's products at the same position. A cell's views are
 * looked up once into a GridItemHolder, which is kept as the view's tag and rebound on every call.
 * Each bind sets the image, title, price and stock state, then attaches an AddToCartListener and
 * the activity's shared click listener, tagging both the add button and the row with the product.
 */
package com.melvelix.communitybusiness;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.view.MyNetworkImageView;

import java.util.ArrayList;

/***************************  MainBargainGridActivity  ***************************/
final class BargainGridAdapter extends BaseAdapter {
	ArrayList list=new ArrayList();
	final MainBargainGridActivity activity;
	BargainGridAdapter(MainBargainGridActivity activity,ArrayList list){
		this.activity=activity;
		this.list=list;
	}
	
	@Override
	public final int getCount() {
		return list.size();
	}

	@Override
	public final Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids follow positions, so a product gets a new id when it moves in the list.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		final GridItemHolder holder;
		View view=convertView;
		// A null convertView means a new cell is inflated; otherwise the recycled cell's holder is
		// reused, so every field set below must be set again on each call.
		if (convertView == null) {
			view=LayoutInflater.from(activity).inflate(
					R.layout.bargain_grid_item, null);
			holder=new GridItemHolder(this);
			holder.imageView = (MyNetworkImageView) view.findViewById(R.id.bargain_grid_item_image);
			holder.nameView = (TextView) view.findViewById(R.id.bargain_grid_item_name_text);
			holder.priceView = (TextView) view.findViewById(R.id.bargain_grid_item_price_text);
			holder.addButton=(ImageView)view.findViewById(R.id.add);
			holder.rowView=view.findViewById(R.id.bargain_grid_item_layout);
			holder.outOfStockView=(TextView)view.findViewById(R.id.out_of_stock);
			view.setTag(holder);
		}else{
			holder=(GridItemHolder)convertView.getTag();
		}
		
		//region initial product item
		ProductDetail product=(ProductDetail)activity.products.get(position);
		
		holder.imageView.setDefaultImage(R.drawable.ic_menu_shop_item_pic_default);
		holder.imageView.setErrorImage(R.drawable.ic_menu_shop_item_pic_default);
		// The first image flagged as thumbnail wins; without one the last image is used, and with
		// no images the id stays 0. For ids 5, 7, 9 with 7 flagged the result is 7; with none
		// flagged it is 9.
		int imageId=0;
		ArrayList<CounterSet> productImgs=product.getImages();
		if(productImgs!=null && productImgs.size()>0){
			for (CounterSet productImg:productImgs) {
				//优先取标记为1的图片,否则取最后一张
				if (productImg.getIsThumbnail()==1) {
					imageId=productImg.getImageId();
					Log.d("community", "productImg>>>>>>>>>>:"+productImg);
					break;
				}
				
				imageId=productImg.getImageId();
			}
		}
		
		String imageUrl = AppUtils.getImageUrl(imageId,true);
		holder.imageView.setImageUrl(imageUrl, activity.imageLoader);

		holder.nameView.setText(product.getTitle());
		holder.priceView.setVisibility(View.VISIBLE);
		// Price is held in hundredths, so 1250 shows as "￥ 12.5".
		float price = product.getPrice() / 100f;
		int quantityAvailabel=product.getQuantityAvailable();
		if (activity.debugMode) {
			Log.d("community", "quantityAvailabel:"+quantityAvailabel);
		}
		// Both branches set both views, because a recycled cell may still show the previous
		// product's stock state.
		if (quantityAvailabel==0) {
			holder.addButton.setVisibility(View.GONE);
			holder.outOfStockView.setVisibility(View.VISIBLE);
		}else{
			holder.outOfStockView.setVisibility(View.GONE);
			holder.addButton.setVisibility(View.VISIBLE);
		}
		
		holder.priceView.setText("￥ "+price);
		// A new listener is made on each bind so it captures this position's product and holder
		// rather than those of a recycled cell's earlier product.
		holder.addButton.setOnClickListener(new AddToCartListener(this,product,holder));
		holder.addButton.setTag(product);
		
		//region add item click listener 
		holder.rowView.setOnClickListener(activity.clickListener);
		holder.rowView.setTag(product);//点击整个item时,传递的同样是商品对象
		//endregion add item click listener
		return view;
	}
	
}
