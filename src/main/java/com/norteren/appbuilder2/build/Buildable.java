/*
 * Declares a single operation, build, which an implementing type carries out using the
 * BuildContext it is given.
 */
package com.norteren.appbuilder2.build;

public interface Buildable {
    public void build(BuildContext bc);
}
