/*
 * Holds the build source with its repository and storage parts in resolved form, mirroring the
 * three fields of FunctionSource.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionSourceProvenance {
        @Key
    public String gitUri;

    @Key
    public FunctionRepoSource resolvedRepoSource;

    @Key
    public FunctionStorageSource resolvedStorageSource;
}
