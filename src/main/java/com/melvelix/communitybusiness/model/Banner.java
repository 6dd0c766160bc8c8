/*
 * Data holder for one banner, with its image, action type, an optional linked ProductDetail and
 * Category, and name, operation, primaryKey and version fields. name and primaryKey have setters
 * but no getters, so outside the package they can be written but not read.
 */
package com.melvelix.communitybusiness.model;

/**
 * img and primaryKey are Strings, so no format or ordering is enforced on them. product and
 * category are shared references, and setting them does not copy them.
 */
public final class Banner {
    int id;
    String name;
    String actionType;
    String img;
    ProductDetail product;
    Category category;
    String operation;
    String primaryKey;
    /**
     * version is 0 until setVersion is called.
     */
    int version;

    public final int getId() {
        return this.id;
    }

    public final void setId(int n) {

        this.id = n;
    }

    public final void setName(String str) {

        this.name = str;
    }

    /**
     * actionType is free text, and nothing here ties its value to whether product or category is
     * set.
     */
    public final String getActionType() {
        return this.actionType;
    }

    public final void setActionType(String str) {

        this.actionType = str;
    }

    /**
     * There is no bounds check on count; negative or zero values are stored unchanged.
     */
    public final void setVersion(int n) {

        this.version = n;
    }

    public final String getImg() {
        return this.img;
    }

    public final void setImg(String str) {

        this.img = str;
    }

    /**
     * Returns null when no product was set.
     */
    public final ProductDetail getProduct() {
        return this.product;
    }

    public final void setProduct(ProductDetail productDetail) {

        this.product = productDetail;
    }

    /**
     * Likewise null until setCategory runs.
     */
    public final Category getCategory() {
        return this.category;
    }

    public final void setCategory(Category category) {

        this.category = category;
    }

    public final String getOperation() {
        return this.operation;
    }

    public final void setOperation(String str) {

        this.operation = str;
    }

    public final int getVersion() {
        return this.version;
    }

    public final void setPrimaryKey(String str) {

        this.primaryKey = str;
    }
}
