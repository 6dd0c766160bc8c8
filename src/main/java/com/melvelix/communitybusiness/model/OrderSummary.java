package com.melvelix.communitybusiness.model;

/**
 * status and createdAt are Strings, so no format or ordering is enforced on them. product and
 * shipping are shared references, and setting them does not copy them.
 */
public final class OrderSummary {
    int id;
    String orderNo;
    String buyer;
    String status;
    ProductDetail product;
    ResultStatus shipping;
    String remark;
    String createdAt;
    int count;

    public final int getId() {
        return this.id;
    }

    public final void setId(int n) {

        this.id = n;
    }

    public final void setName(String str) {

        this.orderNo = str;
    }

    public final String getActionType() {
        return this.buyer;
    }

    public final void setActionType(String str) {

        this.buyer = str;
    }

    /**
     * There is no bounds check on count; negative or zero values are stored unchanged.
     */
    public final void setCount(int n) {

        this.count = n;
    }

    public final String getImg() {
        return this.status;
    }

    public final void setStatus(String str) {

        this.status = str;
    }

    public final ProductDetail getProduct() {
        return this.product;
    }

    public final void setProduct(ProductDetail productDetail) {

        this.product = productDetail;
    }

    public final ResultStatus getCategory() {
        return this.shipping;
    }

    public final void setShipping(ResultStatus resultStatus) {

        this.shipping = resultStatus;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final void setRemark(String str) {

        this.remark = str;
    }

    public final int getVersion() {
        return this.count;
    }

    public final void setCreatedAt(String str) {

        this.createdAt = str;
    }
}
