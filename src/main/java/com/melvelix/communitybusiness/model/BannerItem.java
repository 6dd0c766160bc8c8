/*
 * Data holder for one banner slide: an image URL, an action type, and a linked product, category
 * and productId. productId has a setter but no getter, and nothing here keeps it in step with
 * product.
 */
package com.melvelix.communitybusiness.model;

/**
 * product and category are stored by reference, so a single ProductDetail or Category can be
 * shared with other items or banners and edited through any of them.
 */
public final class BannerItem {
    String imageUrl;
    ProductDetail product;
    String actionType;
    Category category;
    int productId;

    public final String getImageUrl() {
        return this.imageUrl;
    }

    public final void setImageUrl(String str) {

        this.imageUrl = str;
    }

    public final void setProductId(int n) {

        this.productId = n;
    }

    public final void setCategory(Category category) {

        this.category = category;
    }

    public final void setProduct(ProductDetail productDetail) {

        this.product = productDetail;
    }

    public final ProductDetail getProduct() {
        return this.product;
    }

    public final void setActionType(String str) {

        this.actionType = str;
    }

    /**
     * actionType is stored as given; no check ties it to whether product or category is non-null.
     */
    public final String getActionType() {
        return this.actionType;
    }

    public final Category getCategory() {
        return this.category;
    }
}
