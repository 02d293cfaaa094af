/*
 * Marks mipmap sources as drawable attribute sources and adds no members.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass( detail="Execution returns an integer menu resource id.")
public interface MipmapSource extends DrawableAttributeSource {
}
