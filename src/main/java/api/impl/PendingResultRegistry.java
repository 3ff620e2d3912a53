package api.impl;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import collection.CompactMap;

/**
 * Tracks live pending results so they can be found while the connection is lost.
 */
public final class PendingResultRegistry {
	
    /**
     * Shared status with code 8 and a message, for results cut off by a lost connection.
     */
    public static final Status connectionLostStatus = new Status(8, "The connection to Google Play services was lost");

	public static final BasePendingResult<?>[] emptyResults = new BasePendingResult<?>[0];

    /**
     * Weak keys let completed, unreferenced results drop out; the wrapper makes single calls
     * thread-safe.
     */
    public final Set<BasePendingResult<?>> pendingResults = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<BasePendingResult<?>, Boolean>()));

    public final RegistryListener callback = new RegistryListener(this);
	
    public PendingResultRegistry(CompactMap listener) {
        
    }
}
