/*
 * A string resource node that, when built, adds its required value to the build context under the
 * node's name and configuration string.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

@AClass(
	detail = "A string resource."
)
public class StringResource extends Resource implements Buildable {

  @AField(mustHave = true, types = "string")
	private StringValue value;

  public String getType() {
    return "string";
  }
	
	public void build(BuildContext ctx) {
		ctx.addString(getName(), value.getString(), getConfigurationString());
	}
}
