package api.impl;

/**
 * Holds an identity-compared key type; only the nested class carries behaviour.
 */
public final class WeakKeyHolder<L> {

    /**
     * Equal to itself; comparing against any other instance of this type throws.
     */
    public static final class IdentityKey<L> {

        @Override
        public final boolean equals(Object object) {
            if (this == object) return true;
            if (object instanceof IdentityKey) {
                throw null;
            }
            return false;
        }

        /**
         * Always throws, so this key cannot be placed in a hash-based collection.
         */
        @Override
        public final int hashCode() {
            System.identityHashCode(null);
            throw null;
        }
    }
}
