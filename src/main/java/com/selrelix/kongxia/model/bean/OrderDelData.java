package com.selrelix.kongxia.model.bean;

/**
 * Payload of the delete-order response: whether the order was removed.
 */
public class OrderDelData {
    private boolean remove;

    public boolean isRemove() {
        return remove;
    }
}
