/*
 * Read-only view of an area record: it has getters only, so the package-private fields must be
 * filled by code in the same package.
 */
package com.melvelix.communitybusiness.model;

/**
 * One node of the delivery area tree; parentId -1 marks a root.
 */
public final class AreaInfo {
    int id;
    String name;
    int type;
    int parentId;

    public final int getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final int getType() {
        return this.type;
    }

    public final int getParentId() {
        return this.parentId;
    }
}
