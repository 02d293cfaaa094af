/*
 * Models an Android TextView. It adds runtime-evaluated text and text-color values, plus
 * text-change and editor-action events. Each event declares the scope variables it exposes to its
 * action. New instances get a literal "Hello" text. At build time a literal string text is
 * rewritten on the element as a resource reference produced by the build context.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
        apiClass = "android.widget.TextView",
        detail = "A user interface element that displays text to the user."
)
public class TextView extends View {

    /**
     * Scope variables for onTextChange, named after that event field as in View. For example,
     * replacing two characters with five at position three gives start 3, before 2, count 5.
     */
    private static final ScopeVarInfo[] onTextChange_svi = {
            new ScopeVarInfo("before", "Integer", "The length of the replaced segment."),
            new ScopeVarInfo("count", "Integer", "The length of the replacement."),
            new ScopeVarInfo("start", "Integer", "The start position of the replacement."),
            new ScopeVarInfo("text", "*java.lang.CharSequence", "The text after applying the change."),
            new ScopeVarInfo("view", "*android.widget.TextView", "Same as View.ThisView")
    };

    /**
     * Scope variables for onEditorAction. The "event" variable is null unless the action came from
     * a key press.
     */
    private static final ScopeVarInfo[] onEditorAction_svi = {
            new ScopeVarInfo("actionId", "Integer", "Identifier of the action."),
            new ScopeVarInfo("event", "*android.view.KeyEvent", "If triggered by an enter key, this is the event; otherwise, this is null."),
            new ScopeVarInfo("view", "*android.widget.TextView", "Same as View.ThisView")
    };


    /**
     * Runtime value fields are marked notAttr, so they hold actions evaluated while the app runs
     * rather than layout attributes.
     */
    @AField(detail = "Value of the view text evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action textValue;

    @AField(detail = "Value of the text color evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action textColorValue;

    @AField(detail = "Action to perform when the text changes.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onTextChange;

    @AField(detail = "Action to perform when the action button is clicked. This is usually the enter key or submit key or something like that.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onEditorAction;


    /**
     * Super initialization runs first, so the default text is added on top of whatever View sets
     * up, as a StringValue under the attribute key "android:text".
     */
    @Override
    protected void initNew() {
        super.initNew();
        StringValue stringValue = new StringValue();
        stringValue.init("Hello");
        setField("android:text", stringValue);
    }

    @Override
    protected void populateAttributes(Element elm, Element parent, BuildContext ctx) {
        super.populateAttributes(elm, parent, ctx);
    }

    /**
     * Super writes the attributes first. Only a StringValue text is then overwritten with whatever
     * asResourceRef returns. Any other node kind for "android:text", or none at all, leaves the
     * element as super left it.
     */
    @Override
    protected void postPopulateAttributes(Element elm, Element parent, BuildContext ctx) {
        super.postPopulateAttributes(elm, parent, ctx);
        CommonNode textAttrVal = getAttributeValue("android:text");
        if (textAttrVal instanceof StringValue) {
            elm.setAttribute("android:text",
                    ctx.asResourceRef((StringValue) textAttrVal));
        }
    }

    /**
     * Text views wrap both dimensions by default, unlike TabLayout, which wraps only its height.
     */
    @Override
    public boolean isDefaultLayoutHeightWrap() {
        return true;
    }

    @Override
    public boolean isDefaultLayoutWidthWrap() {
        return true;
    }


}
