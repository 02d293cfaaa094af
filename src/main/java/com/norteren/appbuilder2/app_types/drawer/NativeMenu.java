/*
 * Defines the native drawer menu, a NavigationView variant that can serve as a drawer's menu
 * source. Its annotated fields hold a fragment container link, a selection action, a default item
 * and an initial-sync flag. The only code here adjusts generated attributes: once the inherited
 * population is done, the parent Drawer's width replaces the layout width. The parent must
 * therefore be a Drawer.
 */
package com.norteren.appbuilder2.app_types.drawer;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.BooleanValue;
import com.norteren.appbuilder2.app_types.DimensionSource;
import com.norteren.appbuilder2.app_types.Drawer;
import com.norteren.appbuilder2.app_types.IdReference;
import com.norteren.appbuilder2.app_types.NavigationView;
import com.norteren.appbuilder2.app_types.view.Reference;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass
public class NativeMenu extends NavigationView implements MenuSource {

    @AField(
            detail = "Link this view to a FragmentContainerView. When an item is selected, " +
                    "the corresponding action is executed, and its result is used to " +
                    "populate the fragment container."
    )
    private Reference fragmentContainer;

    @AField(
            initClass = "Sequence",
            group = "event",
            detail = "Executed when a menu item is selected."
    )
    private Action onItemSelected;

    @AField(
            detail = "This menu item will be selected initially if there is no item selected."
    )
    private IdReference defaultItem;


    @AField(
            detail = "If true, the initial selection of an item will be treated as if the " +
                    "menu item has been clicked."
    )
    private BooleanValue initialSync;

    @Override
    protected void populateAttributes(Element plain, Element orig, BuildContext bc) {
        super.populateAttributes(plain, orig, bc);

        Drawer drawer = (Drawer) getParentObject();
        DimensionSource width = drawer.getWidth();
        if (width != null) {
            plain.setAttribute("android:layout_width", width.getAttributeValue());
        }
    }
}
