/*
 * Source repository location: project, repository name and directory, plus branch, tag and commit
 * fields.
 */
package com.norteren.fireman.gcf;

import com.google.api.client.util.Key;

public class FunctionRepoSource {
    @Key
    public String branchName;

    @Key
    public String commitSha;

    @Key
    public String dir;

    @Key
    public String projectId;

    @Key
    public String repoName;

    @Key
    public String tagName;
}
