// Stand-in for Play Billing's SkuDetails (Play Billing is not served here).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

/** A product's details as the Play service reports them (productId, price, type, ...). */
public final class SkuDetails {
    public final String c;
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        c = json;
        // A missing productId is accepted here, while Play Billing's SkuDetails throws
        // IllegalArgumentException.
        b = new JSONObject(json);
    }

    /** The price text, e.g. "₩1,800". */
    public String a() {
        return b.optString("price");
    }

    /** The product type, "inapp" or "subs". */
    public String b() {
        return b.optString("type");
    }
}
