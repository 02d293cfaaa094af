/*
 * Abstract JavaScript action whose subclasses supply the code; validate compiles it with Rhino to
 * catch syntax errors.
 */
package com.norteren.appbuilder2.app_types;

import com.norteren.appbuilder2.abgen.AClass;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.RhinoException;

@AClass(detail = "Execute JavaScript code.")
public abstract class Script extends AppObject
    implements Action {

    @Override
    public void validate() {
        super.validate();
        String code = getCode();
        if (code != null && code.length() != 0) {
            Context ctx = Context.getCurrentContext();
            // Without a Rhino context on the current thread, the syntax check is skipped.
            if (ctx != null) {
                try {
                    ctx.compileString(code, "check", 0, null);
                } catch (RhinoException rex) {
                    setInvalidStatus(true,
                            "Line " + (rex.lineNumber() + 1) + " column " +
                                    rex.columnNumber() + ": " + rex.details());
                }
            }
        }
    }

    protected abstract String getCode();

}
