// Stand-in for Play Billing's internal array-backed immutable list (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

public final class b_2 extends e4_2 {
    /** The empty list. */
    public static final b_2 f = new b_2(new Object[0]);

    private final Object[] items;

    public b_2(Object[] items) {
        this.items = items.clone();
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
