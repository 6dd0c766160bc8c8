package com.melvelix.communitybusiness.model;

/**
 * product and shipping are stored by reference, so a single ProductDetail or ResultStatus can be
 * shared with other lines or summaries and edited through any of them.
 */
public final class OrderLine {
    String name;
    ProductDetail product;
    String spec;
    ResultStatus shipping;
    int quantity;

    public final String getName() {
        return this.name;
    }

    public final void setImageUrl(String str) {

        this.name = str;
    }

    public final void setProductId(int n) {

        this.quantity = n;
    }

    public final void setCategory(ResultStatus resultStatus) {

        this.shipping = resultStatus;
    }

    public final void setProduct(ProductDetail productDetail) {

        this.product = productDetail;
    }

    public final ProductDetail getProduct() {
        return this.product;
    }

    public final void setActionType(String str) {

        this.spec = str;
    }

    public final String getSpec() {
        return this.spec;
    }

    public final ResultStatus getShipping() {
        return this.shipping;
    }
}
