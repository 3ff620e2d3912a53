package api.impl;

import common.ConnectionOutcome;

public final class ErrorReporter {
	    public int errorCode;
	    public boolean hasError;

	    /**
	     * Always throws.
	     */
	    public final void reportError(ApiKey<?> key, ConnectionOutcome errorResult, String message) {
	        throw null;
	    }
}
