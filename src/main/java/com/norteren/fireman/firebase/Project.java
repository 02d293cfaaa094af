/*
 * JSON model of a Firebase project: its id, number, display name, resource name, state, etag and
 * default Resources. The no-argument constructor lets the JSON parser create instances. The
 * two-argument constructor builds a local object with only projectId and displayName set.
 */
package com.norteren.fireman.firebase;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public class Project extends GenericJson {
    @Key
    public String projectId;

    /**
     * A primitive long, so a missing projectNumber reads as 0 rather than null.
     */
    @Key
    public long projectNumber;

    @Key
    public String displayName;

    @Key
    public String name;

    @Key
    public Resources resources;

    @Key
    public String state;

    @Key
    public String etag;


    public Project() {
    }

    /**
     * Every field other than the two arguments stays at its default: null, or 0 for projectNumber.
     */
    public Project(String projectId, String displayName) {
        this.projectId = projectId;
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "Project{" +
                "projectId='" + projectId + '\'' +
                ", projectNumber=" + projectNumber +
                ", displayName='" + displayName + '\'' +
                ", name='" + name + '\'' +
                ", resources=" + resources +
                ", state='" + state + '\'' +
                ", etag='" + etag + '\'' +
                '}';
    }

    public String getProjectId() {
        return projectId;
    }

    public long getProjectNumber() {
        return projectNumber;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getState() {
        return state;
    }
}
