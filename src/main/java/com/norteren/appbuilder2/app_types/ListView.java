/*
 * Describes the list view widget to the builder through annotated fields: an adapter that supplies
 * items, a view shown when the list is empty, and an action run when an item is clicked.
 * onItemClick_svi lists the variables in scope for that action, each given as name, type and
 * description.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;

@AClass(apiClass="android.widget.ListView", detail="Displays a vertically-scrollable collection of views, where each view is positioned immediately below the previous view in the list.")
public class ListView extends AbsListView {
    @AField(detail="Provides visible items to the list.", initClass="ListView.Adapter", notAttr="true")
    private Action adapter;
    @AField(detail="A view to show instead of the ListView when the list is empty.", initClass="View.Reference", notAttr="true")
    private Action emptyView;
    @AField(group = "event", detail="An action to execute when a list item is clicked. The following local variables are provided: 'item' - the item data; 'pos' - the item position in the list; 'view' - the item view.", 
    initClass="Sequence", notAttr="true")
    private Action onItemClick;

    /**
     * Lists six variables, while the onItemClick detail text names only item, pos and view.
     */
    private static final ScopeVarInfo[] onItemClick_svi = new ScopeVarInfo[] {
                new ScopeVarInfo("adapter", "*android.widget.ListAdapter", "The list adapter"),
                new ScopeVarInfo("id", "Integer", "The item id"),
                new ScopeVarInfo("item", "", "The item object"),
                new ScopeVarInfo("parent", "*android.widget.ListView", ""),
                new ScopeVarInfo("pos", "Integer", "The item position in the list."),
                new ScopeVarInfo("view", "*android.view.View", "The view that was clicked.")
            };

}
