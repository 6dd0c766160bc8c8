/*
 * Routes the results of background requests to the thread that created the handler and applies
 * them to MainProductCategoryActivity: category trees, community and location lookups, pending
 * bills, banners, shop info, product search results and product images. Most what codes follow a
 * two-step protocol. When arg1 == 0, msg.obj holds raw response text, which is handed to a parser
 * together with a handler. When arg1 == 1, msg.obj holds an object that has already been parsed,
 * and some codes use arg1 == 2 for an empty result. Results are written straight into the
 * activity's package-visible fields and into AppConfig's static fields and preferences, so the
 * activity's dialog, adapters and views must exist before any message is handled.
 */
package com.melvelix.communitybusiness;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.melvelix.communitybusiness.category.SearchProductActivity;
import com.melvelix.communitybusiness.util.AppConfig;
import com.melvelix.communitybusiness.model.DeliveryAddress;
import com.melvelix.communitybusiness.model.Shop;
import com.melvelix.communitybusiness.model.Category;
import com.melvelix.communitybusiness.model.NearbyCommunity;
import com.melvelix.communitybusiness.model.CategoryData;
import com.melvelix.communitybusiness.response.BannerParser;
import com.melvelix.communitybusiness.response.BillListResponseParser;
import com.melvelix.communitybusiness.response.CategoryResponseParser;
import com.melvelix.communitybusiness.response.CommunityParser;
import com.melvelix.communitybusiness.response.ShopInfoParser;

import java.util.ArrayList;

final class MainProductCategoryHandler extends Handler {

    /**
     * Back-reference used for every UI update and shared-state write; the handler reads and
     * replaces the activity's collections directly rather than through setters.
     */
    final MainProductCategoryActivity activity;

    /**
     * The no-argument super constructor binds the handler to the Looper of the calling thread, so
     * it must be built on a thread that has one; built on the main thread, handleMessage runs
     * there and may touch views.
     */
    MainProductCategoryHandler(MainProductCategoryActivity activity)
    {
        super();

        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Every message, whatever its what code, closes the loading dialog first; the isShowing
        // check skips a dialog that is already gone.
        if (this.activity.loadingDialog.isShowing()) {
            this.activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            // Category response: arg1 0 is raw text, arg1 1 is a CategoryData, and any other value
            // shows a failure toast.
            case 2010:
                final int code = msg.arg1;
                Log.d("queryCategory","msg.arg1:" + code);

                if (msg.arg1 == 0) {
                    // 解析分类数据
                    String response = msg.obj.toString();

                    // Unlike the other cases, the parser is given the activity's responseHandler
                    // rather than this handler.
                    CategoryResponseParser.parseCategories(this.activity.responseHandler, response);
                } else {
                    if (msg.arg1 == 1) {

                        // categories, categoryList and thirdLevelCategories are emptied in place
                        // and stay the same list objects, and only categories is refilled below;
                        // categoryArray, parentIds and categoryStyles are cleared and then
                        // replaced by the CategoryData's own collections.
                        this.activity.categories.clear();
                        this.activity.categoryList.clear();
                        this.activity.thirdLevelCategories.clear();
                        this.activity.categoryArray.clear();
                        this.activity.parentIds.clear();
                        this.activity.categoryStyles.clear();

                        // The cast assumes the sender put a CategoryData in obj whenever arg1 is
                        // 1; any other type throws ClassCastException.
                        this.activity.categoryData = (CategoryData)msg.obj;

                        this.activity.categoryArray = this.activity.categoryData.getCategories();

                        this.activity.parentIds = this.activity.categoryData.getParentIds();

                        this.activity.categoryStyles = this.activity.categoryData.getStyles();

                        // 不为空，更新分类列表
                        Log.d("queryCategory", "mCategoryList.size:" + this.activity.categoryArray.size() +
                                "    mCategoryMapping.size:" + this.activity.parentIds.size()
                                + "    mCategoryStyleArray.size:" + this.activity.categoryStyles.size());

                        // Index i is used as a position in both parentIds and categoryArray, so the
                        // two sparse arrays must hold the same keys in the same order. Only
                        // entries whose parent id is 0 are collected into categories.
                        for (int i = 0; i < this.activity.parentIds.size(); i++) {

                            int parentId = this.activity.parentIds.get(this.activity.parentIds.keyAt(i));

                            // For example, if parentIds maps key 5 to 0 and key 7 to 5, only the
                            // category at position 0 (key 5) is collected, since key 7 has parent
                            // 5.
                            if (parentId == 0) {
                                this.activity.categories.add((Category) this.activity.categoryArray.get(this.activity.categoryArray.keyAt(i)));
                            }
                        }

                        if (this.activity.categories != null && this.activity.categories.size() > 0) {

                            // Bubble sort by getWeight, highest first. Equal counts keep their
                            // order, e.g. counts 1, 3, 2 become 3, 2, 1.
                            for (int i = 0; i < this.activity.categories.size() - 1; i++) {

                                for (int j = 0; j < this.activity.categories.size() - i - 1; j++) {

                                    if (this.activity.categories.get(j).getWeight() < this.activity.categories.get(j + 1).getWeight()) {

                                        Category temp = this.activity.categories.get(j);
                                        this.activity.categories.set(j, this.activity.categories.get(j + 1));
                                        this.activity.categories.set(j + 1, temp);
                                    }
                                }
                            }
                        }

                        Log.d("queryCategory", "mParentCategoryList.size :  " + this.activity.categories.size());

                        // The adapter is notified even when no top-level category was found, so an
                        // empty result still refreshes the list.
                        this.activity.listAdapter.notifyDataSetChanged();
                    } else {
                        // 请求失败，提示用户
                        Toast.makeText(this.activity, "请求数据失败", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Community lookup: arg1 0 is raw text, arg1 1 is a list of DeliveryAddress, and arg1
            // 2 goes on to a banner query.
            case 2049:
                if (msg.arg1 == 0) {
                    CommunityParser.parseCommunities(this, msg.obj.toString());

                } else {
                    if (msg.arg1 == 1) {

                        ArrayList<DeliveryAddress> communities = (ArrayList<DeliveryAddress>) msg.obj;

                        if (communities != null && communities.size() > 0) {
                            // Only the first address is used; later entries are ignored.
                            DeliveryAddress community = communities.get(0);

                            // Name and id are saved as strings under location_cname and
                            // location_cid in the location_info store; the 2033 branch writes the
                            // same keys, so either path leaves the same saved location.
                            AppConfig.putString(this.activity, "location_cname", community.getCommunityName(), "location_info");
                            AppConfig.putString(this.activity, "location_cid", String.valueOf(community.getCommunityId()), "location_info");

                            Log.d(this.activity.logTag, "baiduYunLocationInfo title:" + community.getCommunityName() + "  cid:"
                                    + community.getCommunityId() + "  sid:" + community.getShopId());


                            // With no profile yet, the community is handed to onResult. Otherwise
                            // the shop config is fetched again only when the shopId value has
                            // changed.
                            if(AppConfig.profile ==null)
                            {
                                this.activity.onResult(community);
                            }else
                            {
                                if(AppConfig.profile.getShopId() != community.getShopId())
                                {
                                    this.activity.queryShopConfig();
                                }
                            }
                        }
                    } else if(msg.arg1 ==2)
                    {
                        // arg1 2 skips the location update and goes straight to loading banners.
                        this.activity.queryBanners();
                    }
                }
                break;
            // Nearby-community result: arg1 1 carries a list of NearbyCommunity, and any other
            // value falls back to a fixed default community.
            case 2033:
                if (msg.arg1 == 1) {

                    ArrayList<NearbyCommunity> baiduLocation = (ArrayList<NearbyCommunity>) msg.obj;

                    Log.d("community2", "baiduLocation size:" + baiduLocation.size());

                    if (baiduLocation != null && baiduLocation.size() > 0) {

                        // Bubble sort by getDistance, lowest first, so index 0 below has the
                        // smallest value. For example, 500, 120, 300 sorts to 120, 300, 500 and
                        // the 120 entry is used.
                        for (int i = 0; i < baiduLocation.size() - 1; i++) {

                            for (int j = 0; j < baiduLocation.size() - i - 1; j++) {

                                // Strict greater-than leaves equal distances in their received
                                // order, so of two communities at the same distance the earlier
                                // one is picked.
                                if (baiduLocation.get(j).getDistance() > baiduLocation.get(j + 1).getDistance()) {

                                    NearbyCommunity temp = baiduLocation.get(j);

                                    baiduLocation.set(j, baiduLocation.get(j + 1));
                                    baiduLocation.set(j + 1, temp);
                                }
                            }
                        }

                        NearbyCommunity nearest = baiduLocation.get(0);

                        // NearbyCommunity fields are copied into DeliveryAddress slots. Sales becomes
                        // communityId (the cid), rating becomes shopId, and the image URL becomes
                        // communityName (the name). The preferences written below use the same mapping.
                        DeliveryAddress community = new DeliveryAddress();
                        // The DeliveryAddress built here carries the community id, shop id and
                        // title, the same three values the 2049 branch reads, so onResult gets one
                        // shape from both paths.
                        community.setCommunityId(nearest.getCommunityId());
                        community.setShopId(nearest.getShopId());
                        community.setCommunityName(nearest.getTitle());

                        AppConfig.putString(this.activity, "location_cname", nearest.getTitle(), "location_info");
                        AppConfig.putString(this.activity, "location_cid", String.valueOf(nearest.getCommunityId()), "location_info");

                        Log.d(this.activity.logTag, "baiduYunLocationInfo title:" + nearest.getTitle() + "  cid:"
                                + nearest.getCommunityId() + "  sid:" + nearest.getShopId());

                        // Same profile test as the 2049 branch: onResult only when no profile
                        // exists, otherwise queryShopConfig only on a differing shop id, so an
                        // unchanged shop sends no request.
                        if( AppConfig.profile ==null )
                        {
                            this.activity.onResult(community);
                        }else
                        {
                            if( AppConfig.profile.getShopId() != nearest.getShopId() )
                            {
                                this.activity.queryShopConfig();
                            }
                        }
                    }
                } else {

                    // This fallback uses fixed values (id 3, shop 101), saves them as the current
                    // location and calls onResult whatever the profile state.
                    DeliveryAddress community = new DeliveryAddress();
                    community.setCommunityId(3);
                    community.setShopId(101);
                    community.setCommunityName("样板小区");

                    AppConfig.putString(this.activity, "location_cname", "样板小区", "location_info");
                    AppConfig.putString(this.activity, "location_cid", String.valueOf(3), "location_info");

                    this.activity.onResult(community);
                }
                break;
            // Pending bills: arg1 0 is raw text, arg1 1 is a list, and arg1 2 means none are open.
            case 2020:
                if (msg.arg1 == 0) {

                    String response = msg.obj.toString();

                    BillListResponseParser.parseBills(this, response);

                } else {
                    if (msg.arg1 == 1) {

                        ArrayList bills = (ArrayList) msg.obj;

                        // bills is dereferenced without a null check; an empty list leaves the
                        // pager's visibility as it was.
                        if(bills.size() >0) {

                            this.activity.billPager.setVisibility(View.VISIBLE);

                            this.activity.billAdapter.refreshBills(bills);
                        }
                    }else if(msg.arg1 ==2)
                    {
                        Log.d("community", "没有未完成订单");

                        // Both the pager and its indicator are hidden here, while the arg1 1 path
                        // shows only the pager.
                        this.activity.billPager.setVisibility(View.GONE);

                        this.activity.indicatorContainer.setVisibility(View.GONE);
                    }

                }

                break;

            // Banners: arg1 0 is raw text and arg1 1 is the parsed list.
            case 2026:
                if (msg.arg1 == 0) {

                    String response = msg.obj.toString();

                    BannerParser.parseBanners(this, response);

                } else {

                    if (msg.arg1 == 1) {

                        ArrayList curBanners = (ArrayList)msg.obj;

                        if(curBanners != null && curBanners.size()>0)
                        {
                            Log.d("community2", "bannerListSize:" + curBanners.size());

                            // The t_banner table is cleared before insertBanners, so the stored
                            // banners are replaced rather than added to.
                            this.activity.database.open().clearTable("t_banner");
                            this.activity.database.insertBanners(curBanners);

                            this.activity.showBanners(curBanners);

                        }else
                        {
                            // A null or empty list still goes to showBanners but leaves the stored
                            // banners untouched.
                            this.activity.showBanners(curBanners);
                        }

                    }
                }
                break;

            // Shop info: arg1 1 stores the parsed Shop in the static AppConfig.shop, replacing any
            // earlier value; other non-zero arg1 values are ignored.
            case 2009:
                if (msg.arg1 == 0) {

                    String response = msg.obj.toString();

                    ShopInfoParser.parseShopInfo(this, response);

                } else {

                    if (msg.arg1 == 1) {

                        Shop shopParams = (Shop) msg.obj;

                        AppConfig.shop = shopParams;

                    }
                }

                break;

            // Product search results: msg.obj holds the products and arg2 the total match count;
            // other arg1 values do nothing.
            case 1003:

                if (msg.arg1 == 1) {

                    ArrayList products = (ArrayList) msg.obj;
                    int totalCount = msg.arg2;

                    if(this.activity.debugEnabled) {
                        Log.d(this.activity.logTag, "products.size:" + products.size() + " : " + totalCount);
                    }

                    Intent resultIntent = new Intent(this.activity, SearchProductActivity.class);
                    // The activity's searchKeyword is sent as the keyword.
                    resultIntent.putExtra("keyword", this.activity.searchKeyword);
                    resultIntent.putExtra("count_record", totalCount);

                    // ArrayList is Serializable, so this resolves to the Serializable overload,
                    // and every element must be serializable for the extra to be delivered.
                    resultIntent.putExtra("search_res", products);

                    this.activity.startActivity(resultIntent);

                }

                break;

            // Product images: arg1 1 passes the list to insertProductImages; other values are
            // ignored.
            case 1034:
                if (msg.arg1 == 1) {
                    // 不为空，更新图片
                    ArrayList productImgs = (ArrayList) msg.obj;

                    if(this.activity.debugEnabled) {
                        Log.d(this.activity.logTag, "productImgs.size:" + productImgs.size());
                    }

                    this.activity.insertProductImages(productImgs);
                }
                break;
        }

        // Handler's own handleMessage is called after every case, including what codes no case
        // matched.
        super.handleMessage(msg);
    }
}
