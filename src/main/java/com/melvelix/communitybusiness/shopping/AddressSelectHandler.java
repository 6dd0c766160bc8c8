package com.melvelix.communitybusiness.shopping;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.melvelix.communitybusiness.R;
import com.melvelix.communitybusiness.model.AreaInfo;
import com.melvelix.communitybusiness.model.DeliveryCommunity;
import com.melvelix.communitybusiness.model.HouseLevel;
import com.melvelix.communitybusiness.response.AddressIdParser;
import com.melvelix.communitybusiness.response.HouseParser;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Receives the results that AddressSelect2Activity's requests post back and applies them to the
 * activity's fields. These are area lists for the community popup, delivery communities cached
 * through dbManager, the delivery id that ends the screen, and the house level list. Each message
 * first closes the loading dialog if it is open. msg.what then picks the case, and msg.arg1 tells
 * a parsed result (1) from a raw reply or an error. The area cases rebuild communityItems from a
 * flat list by matching parent ids.
 */
final class AddressSelectHandler extends Handler {
    final AddressSelect2Activity activity;

    AddressSelectHandler(AddressSelect2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
        // Shows the text carried in msg.obj and closes the screen.
        case 1029:
            Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
            this.activity.finish();
            break;
        case 1055:
            // Only arg1 1 carries an area list. Any other value just logs.
            if (msg.arg1 == 1) {
                ArrayList<AreaInfo> areaData = (ArrayList) msg.obj;
                if (areaData.size() > 0) {
                    this.activity.communityItems.clear();
                    this.activity.communityItems.addAll(areaData);
                    // popupAdapter may still be null here. In that case the refresh is skipped and
                    // only communityItems changes.
                    if (this.activity.popupAdapter != null) {
                        this.activity.popupAdapter.notifyDataSetChanged();
                    }
                    break;
                } else {
                    // An empty list keeps the previous communityItems and only shows a tip.
                    ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.no_community_tips));
                    break;
                }
            }
            Log.d("community", "query AddressData error");
            break;
        case 1057:
            if (msg.arg1 == 1) {
                ArrayList<AreaInfo> areaData = (ArrayList) msg.obj;
                if (areaData.size() > 0) {
                    // isSaving picks the starting point. false starts over from the roots with a
                    // cleared path. true resumes below lastLevel and keeps the path built so far.
                    if (!this.activity.isSaving) {
                        this.activity.extraList.clear();
                        // extraList keeps the whole flat list, so the descent below can look up
                        // the children of any level.
                        this.activity.extraList.addAll(areaData);
                        this.activity.communityItems.clear();
                        this.activity.selectedPath.clear();
                        Iterator it = areaData.iterator();
                        while (it.hasNext()) {
                            AreaInfo area = (AreaInfo) it.next();
                            // Roots are the areas whose getParentId is -1.
                            if (area.getParentId() == -1) {
                                this.activity.communityItems.add(area);
                            }
                        }
                        // Descend automatically while only a single choice remains
                        while (this.activity.communityItems.size() == 1) {
                            AreaInfo remainingAreaItem = (AreaInfo) this.activity.communityItems.get(0);
                            this.activity.selectedPath.add(new StringBuilder(String.valueOf(remainingAreaItem.getName())).append(this.activity.separator).toString());
                            this.activity.addressType = remainingAreaItem.getType();
                            // Example: a single root A whose only child is B, where B has children
                            // C and D. This leaves selectedPath as A plus separator and B plus
                            // separator, lastLevel at B's id, and communityItems as C and D.
                            this.activity.lastLevel = remainingAreaItem.getId();
                            this.activity.communityItems.clear();
                            Iterator allAreas = this.activity.extraList.iterator();
                            while (allAreas.hasNext()) {
                                AreaInfo child = (AreaInfo) allAreas.next();
                                if (child.getParentId() == remainingAreaItem.getId()) {
                                    this.activity.communityItems.add(child);
                                }
                            }
                            // An area of type 10 stops the descent even if a single child is left.
                            // This break leaves only the while loop. Setting isSaving to true
                            // makes the next 1057 reply resume below this area.
                            if (this.activity.addressType == 10) {
                                this.activity.isSaving = true;
                                break;
                            }
                        }
                    } else {
                        this.activity.extraList.clear();
                        this.activity.extraList.addAll(areaData);
                        this.activity.communityItems.clear();
                        Iterator it = areaData.iterator();
                        while (it.hasNext()) {
                            AreaInfo area = (AreaInfo) it.next();
                            // Children of lastLevel replace communityItems. selectedPath is not
                            // cleared in this branch.
                            if (area.getParentId() == this.activity.lastLevel) {
                                this.activity.communityItems.add(area);
                            }
                        }
                        // The same single-choice descent, but without the type-10 stop.
                        while (this.activity.communityItems.size() == 1) {
                            AreaInfo remainingAreaItem = (AreaInfo) this.activity.communityItems.get(0);
                            this.activity.selectedPath.add(new StringBuilder(String.valueOf(remainingAreaItem.getName())).append(this.activity.separator).toString());
                            this.activity.addressType = remainingAreaItem.getType();
                            this.activity.lastLevel = remainingAreaItem.getId();
                            this.activity.communityItems.clear();
                            Iterator allAreas = this.activity.extraList.iterator();
                            while (allAreas.hasNext()) {
                                AreaInfo child = (AreaInfo) allAreas.next();
                                if (child.getParentId() == remainingAreaItem.getId()) {
                                    this.activity.communityItems.add(child);
                                }
                            }
                        }
                        // Reset so that the next reply starts from the roots again.
                        this.activity.isSaving = false;
                    }
                    if (this.activity.popupAdapter != null) {
                        this.activity.popupAdapter.notifyDataSetChanged();
                    }
                    break;
                } else {
                    ToastUtil.showToast(this.activity, this.activity.getResources().getString(R.string.no_community_tips));
                    break;
                }
            } else {
                Log.d("community", "query AddressData error");
                break;
            }
        case 1019:
            if (msg.arg1 == 1) {
                // Each community is written to the local store through dbManager, with longitude
                // and latitude turned into strings. Nothing on screen is refreshed in this case.
                ArrayList<DeliveryCommunity> communities = (ArrayList) msg.obj;
                if (communities != null && communities.size() > 0) {
                    Iterator it = communities.iterator();
                    while (it.hasNext()) {
                        DeliveryCommunity community = (DeliveryCommunity) it.next();
                        this.activity.dbManager.insertDeliveryCommunity(community.getId(), community.getName(), String.valueOf(community.getLng()), String.valueOf(community.getLat()), community.getAreaId(), community.getDescription());
                    }
                }
                break;
            } else {
                // Any arg1 other than 1 shows msg.obj as text.
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
        case 1020:
            if (msg.arg1 == 1) {
                ArrayList<DeliveryCommunity> communities = (ArrayList) msg.obj;
                if (communities != null && communities.size() > 0) {
                    Iterator it = communities.iterator();
                    while (it.hasNext()) {
                        DeliveryCommunity community = (DeliveryCommunity) it.next();
                        Log.d(AppConfig.TAG, "query:" + community.getAreaId());
                        this.activity.dbManager.insertDeliveryCommunity(community.getId(), community.getName(), String.valueOf(community.getLng()), String.valueOf(community.getLat()), community.getAreaId(), community.getDescription());
                    }
                    // Same caching as 1019, followed by a popup refresh. popupAdapter is called
                    // here without a null check, so this case expects it to be set.
                    this.activity.popupAdapter.notifyDataSetChanged();
                    break;
                } else {
                    // A null or empty list shows a fixed tip and writes nothing.
                    ToastUtil.showToast(this.activity, "未查询到小区信息");
                    break;
                }
            } else if (msg.arg1 == 2) {
                // arg1 2 reads back what the store already holds. The popup is refreshed only if
                // the store holds at least one community.
                ArrayList<DeliveryCommunity> communities = this.activity.dbManager.getCommunities();
                Log.d(AppConfig.TAG, "CommunityDatafromDb:" + communities.size());
                if (communities.size() > 0) {
                    this.activity.popupAdapter.notifyDataSetChanged();
                    break;
                }
            }
            break;
        case 2016:
            if (this.activity.debugMode) {
                Log.d(AppConfig.TAG, "msg.obj:" + msg.obj.toString());
            }
            // arg1 0 is the raw response, handed to AddressIdParser together with this handler.
            // arg1 1 is the parsed id, and any other value carries an error text.
            if (msg.arg1 == 0) {
                AddressIdParser.parseUcddid(this, msg.obj.toString());
                break;
            } else if (msg.arg1 == 1) {
                String ucddid = (String) msg.obj;
                // The full address, name, phone and new id go back to the caller only when
                // deliveryAddress is null. The screen closes either way.
                if (this.activity.deliveryAddress == null) {
                    Intent intent = new Intent();
                    intent.putExtra("detail_address", this.activity.wholeAddress);
                    intent.putExtra("name", this.activity.nameEdit.getText().toString());
                    intent.putExtra("phone", this.activity.phoneEdit.getText().toString());
                    intent.putExtra("deliveryid", ucddid);
                    this.activity.setResult(Activity.RESULT_OK, intent);
                }
                this.activity.finish();
                break;
            } else {
                Toast.makeText(this.activity, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                break;
            }
        case 2018:
            int status = msg.arg1;
            Log.d("community2", "COMMUNITIES_HOUSE  msg.arg1==" + status);
            // Dismissed again, this time without the isShowing check used at the top.
            this.activity.loadingDialog.dismiss();
            if (status == 0) {
                // status 0 is the raw reply, handed to HouseParser together with this handler.
                HouseParser.parseHouses(this, msg.obj.toString());
                break;
            } else if (status == 1) {
                ArrayList<HouseLevel> houses = (ArrayList) msg.obj;
                Log.d("community2", "houses.size:" + houses.size());
                // allItems is replaced, not merged. It is the list that the click listener
                // searches for children.
                this.activity.allItems.clear();
                this.activity.allItems.addAll(houses);
                // The popup opens with the new list only when showingSearch is set. Otherwise only
                // allItems changes.
                if (this.activity.showingSearch) {
                    this.activity.showCommunityPopup(this.activity.allItems);
                }
                break;
            } else if (msg.obj != null) {
                Object obj = msg.obj;
            }
            break;
        default:
            break;
        }
        // Every case ends with break rather than return, so this runs for each message.
        super.handleMessage(msg);
    }
}
