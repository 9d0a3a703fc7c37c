/*
 * Pairs a product id with an owner id.
 */
package com.mimeria.myxx.mall.model;

public class ShareProductInfo {
    public int productId;
    public int ownerId;

    public ShareProductInfo(int productId, int ownerId) {
        this.productId = productId;
        this.ownerId = ownerId;
    }

    /**
     * Counts as empty when either id is 0, so (5, 0) and (0, 7) are both empty and only two
     * nonzero ids are not.
     */
    public boolean isEmpty() {
        return productId == 0 || ownerId == 0;
    }
}
