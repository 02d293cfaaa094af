/*
 * Marker type for buildable manifest query entries such as ProviderQuery; it declares no members.
 */
package com.norteren.appbuilder2.app_types.app;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.build.Buildable;

@AClass(detail="")
public interface Query extends Buildable {

}
