package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * A product image: total holds the product id, success the image id and failed the is_thumbnail
 * flag. Stored inside ProductDetail's images, so the class name, package and field names stay.
 */
public final class CounterSet implements Serializable {
    private static final long serialVersionUID = 7736856843001087751L;
    int total;
    int success;
    int failed;

    final public int getProductId() {
        return total;
    }

    final public void setTotal(int value) {
        total = value;
    }

    final public int getSuccess() {
        return success;
    }

    final public void setSuccess(int value) {
        success = value;
    }

    final public int getFailed() {
        return failed;
    }

    final public void setFailed(int value) {
        failed = value;
    }
}
