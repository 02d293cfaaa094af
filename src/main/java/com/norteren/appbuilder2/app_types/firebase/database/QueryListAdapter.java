/*
 * Declares a list adapter fed from the real-time database. It takes a required query, optional
 * compare and filter expressions, an event name that re-applies the filter, and a per-item
 * first-use Sequence.
 */
package com.norteren.appbuilder2.app_types.firebase.database;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.list_view.Adapter;
import com.norteren.appbuilder2.app_types_extra.Utils;

@AClass(detail = "A list adapter that gets data from a Firebase real-time database.")
public class QueryListAdapter extends Adapter {

    /**
     * The only field here with rt set; it may be a plain string holding a database path as well as
     * a query expression.
     */
    @AField(detail = "The query for retrieving data. This may be a string that contains a database path.", initClass = "Expression", mustHave = true, order = 1, rt = true, types = "Action")
    private Action query;

    /**
     * Receives two items as the locals a and b and returns true when a should come first. It
     * shares order 2 with filter and filterChangeEvent.
     */
    @AField(detail = "An action that compares two data items (provided as local variables 'a' and 'b') and returns true if 'a' should precede 'b' in the list.", initClass = "Expression", order = 2, types = "Action")
    private Action compare;

    @AField(detail = "An action that decides if the given data item (provided as local variable 'data') should be included. If it evaluates to true, the data is included in the list.", initClass = "Expression", order = 2, types = "Action")
    private Action filter;

    /**
     * Starts as a String holding an event name; receiving that event re-applies the filter.
     */
    @AField(detail = "When an event with this name is received, the filter is re-applied.", initClass = "String", order = 2)
    private Action filterChangeEvent;

    /**
     * Runs once per item, on its first use, with the item in data and its index in position.
     */
    @AField(detail = "An action to execute for each data item when it is used the first time. The data is provided as 'data', and the data position is provided as 'position'", initClass = "Sequence", order = 3, types = "Action")
    private Action onFirstItemUse;

    /**
     * Flagged doNotDisplay and given no initClass, unlike every other field in this adapter.
     */
    @AField(doNotDisplay = true)
    private Action data;

    @Override
    public void validate() {
        super.validate();
        Utils.requireGoogleServices(this);
    }
}
