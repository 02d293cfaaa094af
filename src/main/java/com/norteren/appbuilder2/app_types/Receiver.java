/*
 * A broadcast receiver component that, when built, writes a receiver entry into the manifest and
 * registers a class for it. build uses the component name for both and copies exported into
 * android:exported. An optional intent filter adds its own element under the receiver.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.app.Component;
import com.norteren.appbuilder2.app_types.intent.Filter;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.Buildable;

import org.w3c.dom.Element;

@AClass(detail="Receivers handle broadcasts sent by the system or apps.")
public class Receiver extends Component
        implements Buildable {

    @AField(detail = "If true, this receiver can receive broadcasts" +
            " from outside the app.",
            init = "true", mustHave = true)
    private BooleanValue exported;

    @AField
    private Filter intentFilter;

    @AField(detail = "If true, the receiver will be registered when the app starts." +
            " This is useful in cases when Android requires the receiver" +
            " to be registered at run time in order to receive some system broadcasts.")
    private BooleanValue registerOnStart;

    @AField(mustHave = true, initClass = "Sequence")
    private Action onReceive;

    @Override
    public void build(BuildContext context) {
        String name = getName();

        // The leading dot makes the manifest name relative to the app package, so a receiver named
        // Boot becomes .Boot.
        Element receiverElement = context.manifest.createReceiver("." + name);
        receiverElement.setAttribute("android:exported",
                exported.getAttributeValue());

        // With no filter set, the receiver element gets no filter child.
        if (intentFilter != null)
            intentFilter.makeElement(context, receiverElement);

        // Registers the class under the plain name, without the dot, tied to EasyReceiver.
        context.addClass(null, name, "com.norteren.ab.easy.EasyReceiver");
    }
}
