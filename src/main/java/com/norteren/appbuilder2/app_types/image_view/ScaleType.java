/*
 * Offers the image-view scale types as a fixed choice. A static initializer fills one shared item
 * list with eight names, each paired with a description. getItems returns that list to the Choice
 * base class.
 */
package com.norteren.appbuilder2.app_types.image_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.app_types.Choice;

@AClass(detail = "")
public class ScaleType extends Choice
{
    /**
     * Shared by every instance and filled once, when the class is initialised, so getItems never
     * sees it empty.
     */
    private static final Items items = new Items();

    static
    {
        // Each add returns the list, which lets the calls chain; the names use the camelCase form
        // of the android:scaleType attribute values, for example centerCrop.
        items.add("center", null,
                "Center the image in the view, but perform no scaling.")
                .add("centerCrop", null,
                        "Scale the image uniformly (maintain the image's aspect ratio) so both dimensions (width and height) of the image will be equal to or larger than the corresponding dimension of the view (minus padding). The image is then centered in the view.")
                .add("centerInside", null,
                        "Scale the image uniformly (maintain the image's aspect ratio) so that both dimensions (width and height) of the image will be equal to or less than the corresponding dimension of the view (minus padding). The image is then centered in the view.")
                .add("fitCenter", null,
                        "Scale the image uniformly (maintain the image's aspect ratio), but also ensure that the image fits entirely inside the view. At least one axis (X or Y) will fit exactly.")
                .add("fitEnd", null,
                        "Scale the image uniformly (maintain the image's aspect ratio), but will also ensure that the image fits entirely inside the view. At least one axis (X or Y) will fit exactly. Align the result to the right and bottom edges of the view.")
                .add("fitStart", null,
                        "Scale the image uniformly (maintain the image's aspect ratio), but will also ensure that the image fits entirely inside the view. At least one axis (X or Y) will fit exactly. Align the result to the left and top edges of the view.")
                .add("fitXY", null,
                        "Scale in X and Y independently, so that the image matches the view exactly. This may change the aspect ratio of the image.")
                .add("matrix", null,
                        "Scale using the image matrix when drawing.");
    }

    /**
     * Returns the static list itself rather than a copy, so a change made through it affects all
     * instances.
     */
    @Override
    protected Items getItems()
    {
        return items;
    }
}
