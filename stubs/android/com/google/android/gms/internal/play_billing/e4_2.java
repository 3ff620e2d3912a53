// Stand-in for Play Billing's internal immutable list (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

public abstract class e4_2 extends c4_2 {
    /** The empty list. */
    public static final c4_2 c = new c4_2() {
        @Override
        public Object get(int index) {
            throw new IndexOutOfBoundsException("empty list");
        }

        @Override
        public int size() {
            return 0;
        }
    };
}
