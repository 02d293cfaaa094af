/*
 * A source that can give its value as one attribute string.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(hidden=true)
public interface AttributeSource
{
    String getAttributeValue();
}
