/*
 * Where v2 build source comes from: a git URI, a repository source or a storage object.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionSource {
    @Key
    public String gitUri;

    @Key
    public FunctionRepoSource repoSource;

    @Key
    public FunctionStorageSource storageSource;
}
