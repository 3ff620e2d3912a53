// Stand-in for Play Billing's internal immutable-list base (Play Billing is not served here).
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

/** A list that cannot be changed. */
public abstract class c4_2 extends AbstractList {
}
