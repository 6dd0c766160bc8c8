package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.Credential;
import com.melvelix.communitybusiness.model.ListingDetail;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.ShippingOption;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles message 2022 in two passes: arg1 0 carries the raw JSON reply, which is parsed here and
 * posted back to this same handler as arg1 1 with a ListingDetail, or as arg1 2 when "success" is
 * false or "data" or its "details" is missing.
 */
final class BillDetailsListHandler extends Handler {

	BillDetailsListHandler(BillDetailsListActivity activity) {
		this.billActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2022:
			// An empty reply or a JSONException posts nothing, so the screen stays as it was.
			if (msg.arg1 == 0) {// 我的查询订单详情
				String result = msg.obj.toString();
				try {
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj = new JSONObject(result);
						boolean isSuccess = obj.optBoolean("success");
						if (isSuccess) {
							JSONObject data = obj.optJSONObject("data");
							if (data != null && data.optJSONObject("details") != null) {
								JSONObject details = data
										.optJSONObject("details");
								// JSON fields go into ListingDetail setters whose names do not
								// match the keys. The arg1 1 branch reads them back through the
								// matching getters: getTitle is bill_number, getRating is
								// pay_type, getPageCount is total_price and getAuthor is
								// createtime. Change both sides together.
								ListingDetail billDetail = new ListingDetail();
								billDetail.setTitle(details
										.optString("bill_number"));// 订单号
								billDetail.setMinPrice(details
										.optInt("customer_id"));
								billDetail.setRating(details.optInt("pay_type"));// 支付类型
								billDetail.setReviewCount(details
										.optInt("actual_pay_type"));// 实际支付类型
								billDetail.setEdition(details
										.optInt("pay_status"));// 支付状态
								billDetail
										.setYear(details.optInt("bill_status"));// 账单状态
								billDetail.setMaxPrice(details
										.optInt("ext_bill_status"));// 扩展的账单状态
								// total_price is read as an int and shown divided by 100 below, so
								// 1999 displays as 19.99.
								billDetail.setPageCount(details
										.optInt("total_price"));
								billDetail.setStock(details
										.optInt("actual_total_price"));
								billDetail.setSales(details.optInt("cause_id"));
								billDetail.setCoverUrl(details
										.optString("customer_message"));// 客户留言
								billDetail.setAuthor(details
										.optString("createtime"));// 创建时间
								billDetail.setThumbnailUrl(details
										.optString("beihuo_time"));// 备货中时间
								billDetail.setDescription(details
										.optString("peisong_time"));// 配送时间
								billDetail.setCategory(details
										.optString("qianshou_time"));// 已签收时间
								billDetail.setTags(details
										.optString("finishtime"));// 完成时间
								ShippingOption receiver = new ShippingOption();
								JSONObject address = details
										.optJSONObject("deliveryAddress");// 送货地址
								// Without deliveryAddress the publisher is never set, and the arg1
								// 1 branch then hides the address views.
								if (address != null) {
									receiver.setMinDays(address
											.optInt("sid"));
									receiver.setMaxDays(address
											.optInt("sex"));
									receiver.setCarrier(address
											.optString("contacts"));// 联系人
									receiver.setEta(address
											.optString("contact_number"));// 联系电话
									receiver.setTrackingNo(address
											.optString("address"));// 地址
									billDetail.setPublisher(receiver);
								}
								Credential courierContact = new Credential();
								JSONObject courier = details
										.optJSONObject("psyEntity");
								// psyEntity is optional; the contact stays unset when it is
								// absent.
								if (courier != null) {
									courierContact
											.setUsername(courier
													.optString("full_name"));// 配送人员信息
									courierContact.setPassword(courier
											.optString("contact_number"));
									billDetail.setContact(courierContact);
								}
								JSONArray items = details.optJSONArray("items");// 此次账单的所有订单项
								ArrayList<ProductDetail> products = new ArrayList<ProductDetail>();
								// A missing or empty "items" array still gives an empty list,
								// never null, so products.size() below always has a list.
								if (items != null && items.length() > 0) {
									for (int i = 0; i < items.length(); i++) {
										ProductDetail detail = new ProductDetail();
										JSONObject item = items
												.optJSONObject(i);
										int product_id = item.optInt("pvsid");
										// 商品ID
										if (AppConfig.DEBUG)
											Log.d(AppConfig.TAG, "productid===:"
													+ product_id);
										detail.setStock(product_id);// 商品ID
										detail.setMinOrder(item
												.optInt("pid"));
										detail.setMaxOrder(item
												.optInt("sid"));
										detail.setWarranty(item
												.optInt("price"));// 单价
										detail.setBrand(item
												.optString("base_name"));
										detail.setModel(item
												.optString("postfix_name"));
										detail.setDetails(item
												.optString("ext_name"));
										detail.setLikeCount(item
												.optInt("purchase_number"));
										ArrayList<CounterSet> imageList = new ArrayList<CounterSet>();
										CounterSet imageSet = new CounterSet();
										JSONObject pimg = item
												.optJSONObject("pimg");
										// The images list is set only when "pimg" is present, and
										// it then holds exactly one entry.
										if (pimg != null) {
											imageSet.setSuccess(pimg
													.optInt("imgid"));// 图片id
											imageSet.setFailed(pimg
													.optInt("is_thumbnail"));
											imageList.add(imageSet);
											detail.setImages(imageList);
										}
										products.add(detail);
									}
								}
								billDetail.setChapters(products);
								this.sendMessage(this.obtainMessage(
										2022, 1, 0,
										billDetail));
								return;
							} else {
								// A reply with success but no "data" or "details" is treated like a
								// failure and ends in the same arg1 2 toast.
								this.sendMessage(this.obtainMessage(
										2022, 2, 0));
							}
						} else {
							this.sendMessage(this.obtainMessage(
									2022, 2, 0));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {
				// For arg1 1, obj is the ListingDetail built in the arg1 0 pass.
				ListingDetail billDetail = (ListingDetail) msg.obj;
				ShippingOption receiver = billDetail.getPublisher();
				if (receiver != null) {
					this.billActivity.receiverNameText.setText("收货人："
							+ receiver.getCarrier());
					this.billActivity.receiverPhoneText.setText("收货人电话："
							+ receiver.getEta());
					this.billActivity.addressText.setText("地址："
							+ receiver.getTrackingNo());
				} else {
					this.billActivity.addressText.setVisibility(View.GONE);
					this.billActivity.addressLayout.setVisibility(View.GONE);
				}
				ArrayList<ProductDetail> products = billDetail.getChapters();
				if (this.billActivity.isDebug)
					Log.d("community", "products.size:" + products.size());
				this.billActivity.listView
						.setAdapter(new BillDetailsAdapter(this.billActivity,
								products, this.billActivity));
				this.billActivity.billNumberText.setText("订单号：" + billDetail.getTitle());
				// Values 1 and 5 give the same label. Any value outside 1 to 5, including the 0
				// that optInt returns for a missing key, keeps the cash label.
				int payType = billDetail.getRating();
				String paytypeStr = "现金";
				if (payType == 1) {
					paytypeStr = "货到付款";
				} else if (payType == 2) {
					paytypeStr = "微信支付";
				} else if (payType == 3) {
					paytypeStr = "支付宝";
				} else if (payType == 4) {
					paytypeStr = "网银";
				} else if (payType == 5) {
					paytypeStr = "货到付款";
				}
				this.billActivity.payTypeText.setText("支付方式：" + paytypeStr);
				this.billActivity.billTimeText.setText("下单时间："
						+ billDetail.getAuthor());
				// The int is divided by 100f, giving a float: 1250 shows as 12.5.
				this.billActivity.billAmountText.setText("总价："
						+ billDetail.getPageCount() / 100f);
			} else if (msg.arg1 == 2) {
				Toast.makeText(this.billActivity, "您还没有购物订单", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	final BillDetailsListActivity billActivity;
}
