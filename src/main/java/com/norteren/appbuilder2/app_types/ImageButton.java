/*
 * An image view variant mapped to android.widget.ImageButton that adds nothing to ImageView.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.widget.ImageButton",
        detail = "Displays a button with an image"
)
public class ImageButton extends ImageView {
}
