/*
 * Maps owned purchases by SKU; IabHelper fills the map and callers read it.
 */
package com.alterel.slotsquest.IabHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The purchases that the user owns, by SKU.
 */
public class Inventory
{
    /**
     * Package-private, so only the helper package writes it; it holds one Purchase per SKU.
     */
    final Map<String, Purchase> purchases = new HashMap<>();

    /**
     * Returns the owned purchase of the SKU, or null if it is not owned.
     */
    public Purchase getPurchase(String sku)
    {
        return purchases.get(sku);
    }
}
