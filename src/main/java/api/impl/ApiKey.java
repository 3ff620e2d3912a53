package api.impl;

import java.util.Arrays;

import api.ApiDescriptor;
import internal.ObjectChecks;

/**
 * Key for an API, compared by API and options.
 */
public final class ApiKey<O extends ApiDescriptor.Options> {
    public final boolean disabled;
    public final ApiDescriptor<O> api;
    public final O options;
    public final int hash;

    /**
     * The int argument is not used; options are always null.
     */
    public ApiKey(ApiDescriptor api, int i) {
    	disabled = false;
    	this.api = api;
        this.options = null;
        // Computed once from the API and null options, matching what equals compares.
        this.hash = Arrays.hashCode(new Object[]{api, null});
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) return true;
        if (!(object instanceof ApiKey)) return false;
        
        ApiKey that = (ApiKey) object;
        // A disabled key never equals another key, even one with the same API.
        return !this.disabled && !that.disabled
        		&& ObjectChecks.equal(this.api, that.api) && ObjectChecks.equal(this.options, that.options);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
