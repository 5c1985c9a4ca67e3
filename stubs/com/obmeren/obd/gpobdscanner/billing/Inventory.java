// Stand-in for the in-app billing helper's Inventory: the purchases owned when it was queried.
// It holds none unless a test added one through IabHelper.addPurchaseForTest.
package com.obmeren.obd.gpobdscanner.billing;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class Inventory {
    private final Set<String> ownedSkus;

    Inventory(Set<String> ownedSkus) {
        this.ownedSkus = Collections.unmodifiableSet(new LinkedHashSet<String>(ownedSkus));
    }

    /**
     * The purchase of the sku, or null when it is not owned. The stand-in's purchase is the sku
     * itself; callers only test it against null.
     */
    public Object getPurchase(String sku) {
        return ownedSkus.contains(sku) ? sku : null;
    }
}
