/*
 * Base model for Android views. It declares the fields shared by all widgets: runtime-evaluated
 * values, event actions with their scope variables, persistence, focus, population, style and
 * class name. The element name comes from className when that field is set, otherwise from a tag
 * name that subclasses override. During attribute population super runs first, then the style
 * attribute is written when a style is set.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types_extra.ScopeVarInfo;
import com.norteren.appbuilder2.build.BuildContext;

import org.w3c.dom.Element;

@AClass(
        apiClass = "android.view.View",
        detail = "The basic building block for user interface components"
)
public class View extends LayoutElement {

    /**
     * Each <event>_svi array lists the scope variables exposed to the action in the event field of
     * the same name. All of them include "view".
     */
    private static final ScopeVarInfo[] onLongClick_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onFocusLoss_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onFocusGain_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onFocusChange_svi = {
            new ScopeVarInfo("hasFocus", "Boolean", "If true, the view has focus"),
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onDetachedFromWindow_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onAttachedToWindow_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onInit_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onClick_svi = {
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    /**
     * The four touch events share this one array instance, so changing it changes the variables of
     * all four.
     */
    private static final ScopeVarInfo[] touch_common = {
            new ScopeVarInfo("event", "*android.view.MotionEvent", "Contains full information about the event."),
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView"),
    };

    private static final ScopeVarInfo[] onTouch_svi = touch_common;
    private static final ScopeVarInfo[] onTouchDown_svi = touch_common;
    private static final ScopeVarInfo[] onTouchMove_svi = touch_common;
    private static final ScopeVarInfo[] onTouchUp_svi = touch_common;

    /**
     * The rect and oldRect variables are JavaScript objects with left, right, top and bottom
     * bounds.
     */
    private static final ScopeVarInfo[] onLayoutChange_svi = {
            new ScopeVarInfo("rect", "Javascript object", "Contains new bounds of the view (left,right,top,bottom)."),
            new ScopeVarInfo("oldRect", "Javascript object", "Contains old bounds of the view (left,right,top,bottom)."),
            new ScopeVarInfo("view", "*android.view.View", "Same as View.ThisView")
    };

    /**
     * Like the other notAttr fields, this configures runtime behavior and is not a layout
     * attribute.
     */
    @AField(detail = "Instructs the view to persist the content, if any.", notAttr = "true")
    private Persist persist;

    /**
     * Runtime value fields start as a variable read and are evaluated while the app runs; the XML
     * attributes are separate.
     */
    @AField(detail = "Value of view enabled/disabled status evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action enabledValue;

    @AField(detail = "Value of view visibility evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action visibilityValue;

    @AField(detail = "Value of view 'clickable' property evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action clickableValue;

    @AField(detail = "Value of view background color evaluated at run time.",
            initClass="Variable.Get",
            group = "runtimeValue",
            notAttr = "true"
    )
    private Action backgroundColorValue;

    /**
     * Event fields default to a Sequence action.
     */
    @AField(detail = "Action to execute when this view is created.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onInit;

    @AField(detail = "Action to execute when this view is to be populated with data.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onPopulate;

    @AField(detail = "Action to execute when this view is to be updated.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onUpdate;

    @AField(detail = "Action to execute when this view is clicked.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onClick;

    @AField(detail = "Action to execute when this view is long-clicked.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onLongClick;

    @AField(detail = "Action to execute when this view gains or loses the focus.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onFocusChange;

    @AField(detail = "Action to execute when this view gains the focus.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onFocusGain;

    @AField(detail = "Action to execute when this view loses the focus.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onFocusLoss;

    @AField(detail = "Action to execute when this view is attached to a window.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onAttachedToWindow;

    @AField(detail = "Action to execute when this view is detached from a window.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onDetachedFromWindow;

    /**
     * Defaults to true.
     */
    @AField(detail = "This view will request focus when first initialized.",
            init = "true",
            notAttr = "true"
    )
    private BooleanValue requestFocus;

    /**
     * Defaults to "setText".
     */
    @AField(detail = "The view method to use when populating the view by name-matching.",
            init = "setText")
    private StringValue populateMethod;


    /**
     * When set, populateAttributes writes this field's attribute value as the element's "style"
     * attribute.
     */
    @AField(detail = "The style to apply to this view.", initClass="StyleReference")
    private StyleSource style;

    @AField(detail = "Action to execute when this view is touched. All touch events (up,down,move) trigger this action.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onTouch;

    @AField(detail = "Action to execute when this view is touched and the touch point is moved.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onTouchMove;

    @AField(detail = "Action to execute when this view is touched.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onTouchDown;

    @AField(detail = "Action to execute when this view touch is finished.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onTouchUp;

    @AField(detail = "Action to execute when the layout bounds of a view changes due to layout processing.",
            group = "event",
            initClass="Sequence",
            notAttr = "true"
    )
    private Action onLayoutChange;

    /**
     * Defaults to "android.view.View".
     */
    @AField(detail = "The class name that implements this view. The class should be a descendant of android.view.View class. In most cases, you do not need to include this field.",
            init = "android.view.View",
            notAttr = "true"
    )
    private StringValue className;

    /**
     * The default tag is the simple class name, such as "SurfaceView" or "TableRow". Subclasses
     * whose classes need a fully qualified tag override this.
     */
    protected String getTagName() {
        return getClass().getSimpleName();
    }

    /**
     * A non-null className always wins, even over a subclass's overridden tag. The tag is used
     * only when className is null.
     */
    @Override
    protected String getElementName() {
        if (className != null) {
            return className.getString();
        } else {
            return getTagName();
        }
    }

    /**
     * The style attribute is written after super, so it replaces any "style" value that super put
     * on the element.
     */
    @Override
    protected void populateAttributes(Element elm, Element parent, BuildContext ctx) {
        super.populateAttributes(elm, parent, ctx);
        if (style != null)
            elm.setAttribute("style", style.getAttributeValue());
    }

}
