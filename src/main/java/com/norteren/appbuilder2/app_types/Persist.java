/*
 * An AppObject with no fields, methods or description text.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(detail = "")
public class Persist extends AppObject {
}
