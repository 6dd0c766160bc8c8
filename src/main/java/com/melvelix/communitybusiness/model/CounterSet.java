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

    final public void setProductId(int value) {
        total = value;
    }

    final public int getImageId() {
        return success;
    }

    final public void setImageId(int value) {
        success = value;
    }

    final public int getIsThumbnail() {
        return failed;
    }

    final public void setIsThumbnail(int value) {
        failed = value;
    }
}
