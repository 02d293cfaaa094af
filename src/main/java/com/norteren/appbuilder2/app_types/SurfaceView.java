/*
 * Model node for the Android SurfaceView widget; it adds no fields or behavior beyond View.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

@AClass(
        apiClass = "android.view.SurfaceView",
        detail = "Provides a dedicated drawing surface embedded inside of a view hierarchy."
)

public class SurfaceView extends View {
}
