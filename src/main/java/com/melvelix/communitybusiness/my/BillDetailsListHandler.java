/*
 * Fills the bill details screen of the held activity from a JSON reply. The first pass builds one
 * BillDetail with its delivery address, courier and product rows, then posts it back to this
 * handler. The second pass writes the receiver, bill number, pay method, order time and total into
 * the activity's views, and binds the products through a new BillDetailsAdapter. The second pass
 * reads only the BillDetail it is given, so any field shown on screen must first be filled in the
 * parsing pass.
 */
package com.melvelix.communitybusiness.my;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.model.CounterSet;
import com.melvelix.communitybusiness.model.DeliveryPerson;
import com.melvelix.communitybusiness.model.BillDetail;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.model.BillAddress;
import com.melvelix.communitybusiness.util.AppConfig;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles message 2022 in two passes: arg1 0 carries the raw JSON reply, which is parsed here and
 * posted back to this same handler as arg1 1 with a BillDetail, or as arg1 2 when "success" is
 * false or "data" or its "details" is missing.
 */
final class BillDetailsListHandler extends Handler {

	/**
	 * Keeps the activity whose view fields and isDebug flag the arg1 1 and arg1 2 branches use.
	 */
	BillDetailsListHandler(BillDetailsListActivity activity) {
		this.billActivity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2022:
			if (msg.arg1 == 0) {// 我的查询订单详情
				// msg.obj must be non-null here, because toString is called on it before the empty
				// check.
				String result = msg.obj.toString();
				try {
					// An empty reply posts nothing, so the screen keeps its current state and no
					// toast appears.
					if (!TextUtils.isEmpty(result)) {
						JSONObject obj = new JSONObject(result);
						// optBoolean gives false when "success" is missing, so such a reply takes
						// the arg1 2 path.
						boolean isSuccess = obj.optBoolean("success");
						if (isSuccess) {
							JSONObject data = obj.optJSONObject("data");
							if (data != null && data.optJSONObject("details") != null) {
								JSONObject details = data
										.optJSONObject("details");
								// JSON fields go into BillDetail setters whose names do not
								// match the keys. The arg1 1 branch reads them back through the
								// matching getters: getBillNumber is bill_number, getPayType is
								// pay_type, getTotalPrice is total_price and getCreateTime is
								// createtime. Change both sides together.
								BillDetail billDetail = new BillDetail();
								// The opt getters fill absent keys with defaults: 0 for optInt and
								// an empty string for optString, so missing fields never throw
								// here.
								billDetail.setBillNumber(details
										.optString("bill_number"));// 订单号
								billDetail.setCustomerId(details
										.optInt("customer_id"));
								billDetail.setPayType(details.optInt("pay_type"));// 支付类型
								billDetail.setActualPayType(details
										.optInt("actual_pay_type"));// 实际支付类型
								billDetail.setPayStatus(details
										.optInt("pay_status"));// 支付状态
								billDetail
										.setBillStatus(details.optInt("bill_status"));// 账单状态
								billDetail.setExtBillStatus(details
										.optInt("ext_bill_status"));// 扩展的账单状态
								billDetail.setTotalPrice(details
										.optInt("total_price"));
								billDetail.setActualTotalPrice(details
										.optInt("actual_total_price"));
								billDetail.setCauseId(details.optInt("cause_id"));
								billDetail.setCustomerMessage(details
										.optString("customer_message"));// 客户留言
								billDetail.setCreateTime(details
										.optString("createtime"));// 创建时间
								billDetail.setStockUpTime(details
										.optString("beihuo_time"));// 备货中时间
								billDetail.setDeliveryTime(details
										.optString("peisong_time"));// 配送时间
								billDetail.setSignedTime(details
										.optString("qianshou_time"));// 已签收时间
								billDetail.setFinishTime(details
										.optString("finishtime"));// 完成时间
								BillAddress receiver = new BillAddress();
								JSONObject address = details
										.optJSONObject("deliveryAddress");// 送货地址
								// Without deliveryAddress the deliveryAddress is never set, and the arg1
								// 1 branch then hides the address views.
								if (address != null) {
									receiver.setShopId(address
											.optInt("sid"));
									receiver.setSex(address
											.optInt("sex"));
									receiver.setContacts(address
											.optString("contacts"));// 联系人
									receiver.setContactNumber(address
											.optString("contact_number"));// 联系电话
									receiver.setAddress(address
											.optString("address"));// 地址
									billDetail.setDeliveryAddress(receiver);
								}
								// Without psyEntity, setDeliveryPerson is never called and the
								// courier stays unset on the BillDetail.
								DeliveryPerson courierContact = new DeliveryPerson();
								JSONObject courier = details
										.optJSONObject("psyEntity");
								if (courier != null) {
									courierContact
											.setFullName(courier
													.optString("full_name"));// 配送人员信息
									courierContact.setContactNumber(courier
											.optString("contact_number"));
									billDetail.setDeliveryPerson(courierContact);
								}
								// When items is missing or empty, products stays an empty list
								// rather than null, so products.size() in the arg1 1 branch still
								// works.
								JSONArray items = details.optJSONArray("items");// 此次账单的所有订单项
								ArrayList<ProductDetail> products = new ArrayList<ProductDetail>();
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
										detail.setProductId(product_id);// 商品ID
										detail.setPid(item
												.optInt("pid"));
										detail.setShopId(item
												.optInt("sid"));
										detail.setPrice(item
												.optInt("price"));// 单价
										detail.setProductName(item
												.optString("base_name"));
										detail.setPostfixName(item
												.optString("postfix_name"));
										detail.setExtName(item
												.optString("ext_name"));
										detail.setQuantity(item
												.optInt("purchase_number"));
										// The image list holds at most one CounterSet, and
										// setImages is called only when pimg is present.
										ArrayList<CounterSet> imageList = new ArrayList<CounterSet>();
										CounterSet imageSet = new CounterSet();
										JSONObject pimg = item
												.optJSONObject("pimg");
										if (pimg != null) {
											imageSet.setImageId(pimg
													.optInt("imgid"));// 图片id
											imageSet.setIsThumbnail(pimg
													.optInt("is_thumbnail"));
											imageList.add(imageSet);
											detail.setImages(imageList);
										}
										products.add(detail);
									}
								}
								billDetail.setProducts(products);
								// The parsed bill goes back as what 2022, arg1 1, obj billDetail,
								// and the return skips the failure branches below.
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
					// A malformed reply is only printed, so no arg1 2 message is posted and no
					// toast is shown.
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {
				// For arg1 1, obj is the BillDetail built in the arg1 0 pass.
				BillDetail billDetail = (BillDetail) msg.obj;
				BillAddress receiver = billDetail.getDeliveryAddress();
				if (receiver != null) {
					this.billActivity.receiverNameText.setText("收货人："
							+ receiver.getContacts());
					this.billActivity.receiverPhoneText.setText("收货人电话："
							+ receiver.getContactNumber());
					this.billActivity.addressText.setText("地址："
							+ receiver.getAddress());
				} else {
					this.billActivity.addressText.setVisibility(View.GONE);
					this.billActivity.addressLayout.setVisibility(View.GONE);
				}
				// Products comes from the arg1 0 pass and is never null there, even for a bill
				// with no items.
				ArrayList<ProductDetail> products = billDetail.getProducts();
				if (this.billActivity.isDebug)
					Log.d("community", "products.size:" + products.size());
				this.billActivity.listView
						.setAdapter(new BillDetailsAdapter(this.billActivity,
								products, this.billActivity));
				this.billActivity.billNumberText.setText("订单号：" + billDetail.getBillNumber());
				// Pay types 1 and 5 both show 货到付款, and any other value keeps 现金. For example, a
				// missing pay_type becomes 0 through optInt and shows 现金.
				int payType = billDetail.getPayType();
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
						+ billDetail.getCreateTime());
				// The integer total is divided by 100f, so a total_price of 1250 prints as 12.5
				// and 1200 prints as 12.0.
				this.billActivity.billAmountText.setText("总价："
						+ billDetail.getTotalPrice() / 100f);
			} else if (msg.arg1 == 2) {
				// The arg1 2 branch covers a reply whose success is false and a reply with no data
				// or details; both show the same toast.
				Toast.makeText(this.billActivity, "您还没有购物订单", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	final BillDetailsListActivity billActivity;
}
