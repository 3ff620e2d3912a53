package api.impl;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class KeyRegistry {

    /**
     * Weak keys let holders vanish once nothing else references them.
     */
    public final Set<WeakKeyHolder<?>> keys = Collections.newSetFromMap(new WeakHashMap<WeakKeyHolder<?>, Boolean>());
    
}
