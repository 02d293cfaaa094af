package com.norteren.appbuilder2.app_types.intent.filter;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Document;

/**
 * Represents an element for intent filter.
 */
@AClass(detail = "")
public abstract class Element extends AppObject {

    /**
     * Make an element to be put inside intent-filter.
     * @param context  build context
     * @param doc  document
     * @return  new element
     */
    public abstract org.w3c.dom.Element makeElement(BuildContext context,
            Document doc);
}
