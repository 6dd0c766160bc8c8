package com.melvelix.communitybusiness.model;

import java.io.Serializable;

/**
 * total, success and failed are set separately; nothing keeps success plus failed equal to total.
 */
public final class CounterSet implements Serializable {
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
