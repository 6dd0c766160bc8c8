/*
 * Handles bill-check results for the shopping cart screen under message code 2030, using arg1 as a
 * stage. At stage 0 the message carries the server's JSON reply, which is parsed into a BillInfo
 * and posted back to this same handler as stage 1 on success or stage 2 on failure. Stage 1 opens
 * the order confirmation screen with the checked products and the bill. Stage 2 applies new prices
 * and error marks to the activity's checked products, saves price changes to the cart store,
 * reorders the product list and refreshes the cart view. All of this shares checkedProducts,
 * products, dbAdapter and cartAdapter with MainShoppingActivity.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.melvelix.communitybusiness.model.CacheRegistry;
import com.melvelix.communitybusiness.model.BillInfo;
import com.melvelix.communitybusiness.model.ProductDetail;
import com.melvelix.communitybusiness.shopping.ConfirmOrderActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.AppUtils;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckBillHandler extends Handler {
	CheckBillHandler(MainShoppingActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Every message closes the loading dialog first, including the stage 1 and stage 2
		// messages this handler posts to itself.
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 2030:
			if (msg.arg1 == 0) {
				// At stage 0, msg.obj must be non-null; its string form is the server reply.
				String checkBillJson = msg.obj.toString();
				try {
					// On success "data" holds "bill_id" and "pays" (code, name);
					// otherwise it holds "errs" (pvsid, e)
					if (!TextUtils.isEmpty(checkBillJson)) {
						JSONObject json = new JSONObject(checkBillJson);
						// optBoolean gives false when "success" is missing or not a boolean, so
						// such replies take the error branch.
						boolean flag = json.optBoolean("success");
						Log.d("community2", "checkbill flag=" + flag);
						JSONObject billJson = json.optJSONObject("data");
						if (flag) {

							// A successful reply without a "data" object sends no follow-up
							// message, so the flow ends here with only the dialog closed.
							if (billJson != null) {
								BillInfo bill = new BillInfo();
								String billId = billJson.optString("bill_id");
								bill.setBillId(billId);

								JSONArray payArray = billJson
										.optJSONArray("pays");
								if (payArray != null && payArray.length() > 0) {
									// Each pay mode becomes its own single-entry map keyed by its
									// code, so a pay object with code 1 and name "X" gives
									// {1="X"}. The list keeps the server's order.
									ArrayList<Map<Integer, String>> paySet = new ArrayList<Map<Integer, String>>();
									for (int i = 0; i < payArray.length(); i++) {
										ConcurrentHashMap<Integer, String> payItem = new ConcurrentHashMap<Integer, String>();

										JSONObject pay = payArray
												.optJSONObject(i);
										payItem.put(pay.optInt("code"),
												pay.optString("name"));
										paySet.add(payItem);
									}
									bill.setPayModes(paySet);
								}
								// Posting stage 1 with the bill makes the screen change run in a
								// later pass of this handler rather than inside the parsing step.
								Message m = this.obtainMessage(
										2030, 1, 0, bill);
								this.sendMessage(m);

							}
						} else {
							Log.d("community2", "checkbill errors");
							if (billJson != null) {
								Log.d("community2",
										"checkbill errors data != null");
								BillInfo bill = new BillInfo();
								JSONArray errsArray = billJson
										.optJSONArray("errs");

								if (errsArray != null && errsArray.length() > 0) {
									// All errors share one map keyed by "pvsid", so a repeated
									// pvsid keeps only the last "e" value.
									Map<String, String> errsItem = new HashMap<String, String>();
									for (int i = 0; i < errsArray.length(); i++) {

										JSONObject errsObject = errsArray
												.optJSONObject(i);
										errsItem.put(
												errsObject.optString("pvsid"),
												errsObject.optString("e"));
									}
									bill.setErrors(errsItem);
								}

								Message m = this.obtainMessage(
										2030, 2, 0, bill);
								this.sendMessage(m);
							}
						}
					} else {
						// An empty reply is sent on as stage 2 with no object. The stage 2 branch
						// then does nothing because of its null check.
						Message m = this.obtainMessage(2030, 2,
								0);
						this.sendMessage(m);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.arg1 == 1) {
				BillInfo bill = (BillInfo) msg.obj;
				Intent intent = new Intent();
				// The extra is a new ArrayList holding the checked products in the iteration order
				// of the activity's collection.
				ArrayList<ProductDetail> selectedItems = new ArrayList<ProductDetail>();
				selectedItems.addAll(activity.checkedProducts);
				intent.setClass(activity, ConfirmOrderActivity.class);
				intent.putExtra("selected_products", selectedItems);
				intent.putExtra("billinfo", bill);
				activity.startActivity(intent);
			} else if (msg.arg1 == 2) {
				if (msg.obj != null) {
					String errsJson = msg.obj.toString();
					if (!TextUtils.isEmpty(errsJson)) {
						BillInfo bill = activity.parseCheckBill(errsJson);
						if (bill != null) {
							// Each key is matched against product ids and its value becomes that
							// product's new price. Each match is saved back to the cart store for
							// the current user in serialized form.
							Map<Integer, Integer> prices = bill.getSaleables();
							if (prices != null) {
								for (Map.Entry<Integer, Integer> entry : prices
										.entrySet()) {

									int stock = entry.getKey();
									int price = entry.getValue();

									Iterator<ProductDetail> iterator = activity.checkedProducts
											.iterator();
									while (iterator.hasNext()) {
										ProductDetail product = iterator
												.next();
										if (product.getProductId() == stock) {
											product.setPrice(price);
											activity.dbAdapter
													.open()
													.updateShoppingCart(product.getProductId(),
															AppConfig.userId,
															AppUtils.serializeObject(product));
										}
									}
								}
							}
							Map<String, String> attributes = bill
									.getErrors();
							// errName ends up holding the cached text of the last error entry
							// processed, and that text is what the toast shows.
							String errName = null;
							if (attributes != null) {
								Set<ProductDetail> errors = new HashSet<ProductDetail>();
								for (Map.Entry<String, String> entry : attributes
										.entrySet()) {
									String stock = entry.getKey();
									String error = entry.getValue();
									Log.d("community2", "error keyValue:"
											+ stock + "   " + error);
									// The error code is the lookup key in CacheRegistry.
									errName = CacheRegistry.getCachedValue(error);
									Log.d("community2", "error errName:"
											+ errName);

									Iterator<ProductDetail> iterator = activity.checkedProducts
											.iterator();
									while (iterator.hasNext()) {
										ProductDetail product = iterator
												.next();
										// Error keys are strings, so the product id is compared in
										// string form.
										if (String
												.valueOf(product.getProductId())
												.equals(stock)) {
											product.getProductName();
											// Check state 1 is the same value ProductCheckListener
											// stores when a product is unchecked.
											product.setCheckState(1);
											// The code must be numeric for parseInt. Codes 20003
											// and 20001 get local resource strings, and any other
											// code uses the cached text.
											if (Integer.parseInt(error) == 20003) {
												product.setDescription(activity
														.getResources()
														.getString(
																R.string.carte_empty));
											} else if (Integer
													.parseInt(error) == 20001) {
												product.setDescription(activity
														.getResources()
														.getString(
																R.string.stock_not_enough));
											} else {
												product.setDescription(errName);
											}
											errors.add(product);
										}
									}
								}

								// Products with errors leave the checked set. Removing and then
								// re-adding the still-checked products moves them to the end of
								// products. For example, products [A,B,C] with A and C checked and
								// C in error ends with checked {A} and products [B,C,A].
								activity.checkedProducts.removeAll(errors);
								activity.products.removeAll(activity.checkedProducts);
								activity.products.addAll(activity.checkedProducts);

								// The toast puts a phrase meaning "some products" in front of the
								// last error text.
								ToastUtil.showToast(activity, "部分商品" + errName);
								activity.cartAdapter.notifyDataSetChanged();
							}
						}
					}
				}
			}
			break;
		}
	}

	final MainShoppingActivity activity;
}
