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
								JSONObject jobj = data
										.optJSONObject("details");
								// JSON fields go into BillDetail setters whose names do not
								// match the keys. The arg1 1 branch reads them back through the
								// matching getters: getBillNumber is bill_number, getPayType is
								// pay_type, getTotalPrice is total_price and getCreateTime is
								// createtime. Change both sides together.
								BillDetail billDetail = new BillDetail();
								billDetail.setBillNumber(jobj
										.optString("bill_number"));// 订单号
								billDetail.setCustomerId(jobj
										.optInt("customer_id"));
								billDetail.setPayType(jobj.optInt("pay_type"));// 支付类型
								billDetail.setActualPayType(jobj
										.optInt("actual_pay_type"));// 实际支付类型
								billDetail.setPayStatus(jobj
										.optInt("pay_status"));// 支付状态
								billDetail
										.setBillStatus(jobj.optInt("bill_status"));// 账单状态
								billDetail.setExtBillStatus(jobj
										.optInt("ext_bill_status"));// 扩展的账单状态
								// total_price is read as an int and shown divided by 100 below, so
								// 1999 displays as 19.99.
								billDetail.setTotalPrice(jobj
										.optInt("total_price"));
								billDetail.setActualTotalPrice(jobj
										.optInt("actual_total_price"));
								billDetail.setCauseId(jobj.optInt("cause_id"));
								billDetail.setCustomerMessage(jobj
										.optString("customer_message"));// 客户留言
								billDetail.setCreateTime(jobj
										.optString("createtime"));// 创建时间
								billDetail.setStockUpTime(jobj
										.optString("beihuo_time"));// 备货中时间
								billDetail.setDeliveryTime(jobj
										.optString("peisong_time"));// 配送时间
								billDetail.setSignedTime(jobj
										.optString("qianshou_time"));// 已签收时间
								billDetail.setFinishTime(jobj
										.optString("finishtime"));// 完成时间
								BillAddress shippingOption = new BillAddress();
								JSONObject jObject = jobj
										.optJSONObject("deliveryAddress");// 送货地址
								// Without deliveryAddress the deliveryAddress is never set, and the arg1
								// 1 branch then hides the address views.
								if (jObject != null) {
									shippingOption.setShopId(jObject
											.optInt("sid"));
									shippingOption.setSex(jObject
											.optInt("sex"));
									shippingOption.setContacts(jObject
											.optString("contacts"));// 联系人
									shippingOption.setContactNumber(jObject
											.optString("contact_number"));// 联系电话
									shippingOption.setAddress(jObject
											.optString("address"));// 地址
									billDetail.setDeliveryAddress(shippingOption);
								}
								DeliveryPerson credential = new DeliveryPerson();
								JSONObject jObject2 = jobj
										.optJSONObject("psyEntity");
								// psyEntity is optional; the contact stays unset when it is
								// absent.
								if (jObject2 != null) {
									credential
											.setFullName(jObject2
													.optString("full_name"));// 配送人员信息
									credential.setContactNumber(jObject2
											.optString("contact_number"));
									billDetail.setDeliveryPerson(credential);
								}
								JSONArray jArray = jobj.optJSONArray("items");// 此次账单的所有订单项
								ArrayList<ProductDetail> chapterList = new ArrayList<ProductDetail>();
								// A missing or empty "items" array still gives an empty list,
								// never null, so products.size() below always has a list.
								if (jArray != null && jArray.length() > 0) {
									for (int i = 0; i < jArray.length(); i++) {
										ProductDetail detail = new ProductDetail();
										JSONObject object = jArray
												.optJSONObject(i);
										int product_id = object.optInt("pvsid");
										// 商品ID
										if (AppConfig.DEBUG)
											Log.d(AppConfig.TAG, "productid===:"
													+ product_id);
										detail.setProductId(product_id);// 商品ID
										detail.setPid(object
												.optInt("pid"));
										detail.setShopId(object
												.optInt("sid"));
										detail.setPrice(object
												.optInt("price"));// 单价
										detail.setProductName(object
												.optString("base_name"));
										detail.setPostfixName(object
												.optString("postfix_name"));
										detail.setExtName(object
												.optString("ext_name"));
										detail.setQuantity(object
												.optInt("purchase_number"));
										ArrayList<CounterSet> imageList = new ArrayList<CounterSet>();
										CounterSet imageSet = new CounterSet();
										JSONObject object2 = object
												.optJSONObject("pimg");
										// The images list is set only when "pimg" is present, and
										// it then holds exactly one entry.
										if (object2 != null) {
											imageSet.setImageId(object2
													.optInt("imgid"));// 图片id
											imageSet.setIsThumbnail(object2
													.optInt("is_thumbnail"));
											imageList.add(imageSet);
											detail.setImages(imageList);
										}
										chapterList.add(detail);
									}
								}
								billDetail.setProducts(chapterList);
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
				// For arg1 1, obj is the BillDetail built in the arg1 0 pass.
				BillDetail billDetail = (BillDetail) msg.obj;
				BillAddress shippingOption = billDetail.getDeliveryAddress();
				if (shippingOption != null) {
					this.billActivity.billStatusText.setText("收货人："
							+ shippingOption.getContacts());
					this.billActivity.billDateText.setText("收货人电话："
							+ shippingOption.getContactNumber());
					this.billActivity.billRemarkText.setText("地址："
							+ shippingOption.getAddress());
				} else {
					this.billActivity.billRemarkText.setVisibility(View.GONE);
					this.billActivity.detailLayout.setVisibility(View.GONE);
				}
				ArrayList<ProductDetail> products = billDetail.getProducts();
				if (this.billActivity.isDebug)
					Log.d("community", "products.size:" + products.size());
				this.billActivity.listView
						.setAdapter(new BillDetailsAdapter(this.billActivity,
								products, this.billActivity));
				this.billActivity.billNumberText.setText("订单号：" + billDetail.getBillNumber());
				// Values 1 and 5 give the same label. Any value outside 1 to 5, including the 0
				// that optInt returns for a missing key, keeps the cash label.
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
				this.billActivity.billTypeText.setText("支付方式：" + paytypeStr);
				this.billActivity.billTimeText.setText("下单时间："
						+ billDetail.getCreateTime());
				// The int is divided by 100f, giving a float: 1250 shows as 12.5.
				this.billActivity.billAmountText.setText("总价："
						+ billDetail.getTotalPrice() / 100f);
			} else if (msg.arg1 == 2) {
				Toast.makeText(this.billActivity, "您还没有购物订单", Toast.LENGTH_SHORT)
						.show();
			}
			break;
		}
	}

	final BillDetailsListActivity billActivity;
}
