/*
 * Turns a configured interface object into generated Java source. build writes a class named
 * WebViewInterface_ plus this object's id, and that class's constructor stores a
 * com.norteren.app.web_view.InterfaceObject. Each InterfaceMethod in methods then appends its part
 * in list order, and the class is closed and saved under the build context's generated-source
 * folder.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.fireman.IOUtils;
import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.build.BuildContext;
import com.norteren.appbuilder2.build.BuildError;
import com.norteren.appbuilder2.build.Buildable;

import java.io.File;
import java.io.IOException;

@AClass(detail = "When executed, creates an interface object. ")
public class InterfaceObject extends AppObject implements Action, Buildable {

    /**
     * build emits code only for entries that are InterfaceMethod instances; if the list is null,
     * build throws NullPointerException at visitItems.
     */
    @AField(
            elemType = "WebView.InterfaceMethod",
            mustHave = true,
            readOnly = true
    )
    private List methods;

    // Generates the Java source of the JavaScript interface class for this object.
    @Override
    public void build(final BuildContext bc) {
        final StringBuilder sb = new StringBuilder();

        sb.append("package ").append(bc.packageName).append(";\n" +
                   "import android.webkit.JavascriptInterface;\n" +
                   "public class ");
        final String className = "WebViewInterface_" + getId();
        sb.append(className).append("{\n" + "private com.norteren.app.web_view.InterfaceObject iface;\n" +
                   "public ");
        sb.append(className).append("(com.norteren.app.web_view.InterfaceObject iface) {\n" +
                   "  this.iface = iface;\n}\n");

        // Each InterfaceMethod writes into the same builder between the constructor and the
        // closing brace, and receives the index that visitItems passes.
        methods.visitItems(new List.Visitor() {
            @Override
            public boolean visit(CommonNode cn, List list, int index) {
                if (cn instanceof InterfaceMethod) {
                    ((InterfaceMethod)cn).generate(bc, sb, index);
                }
                return false;
            }
        });

        sb.append("}\n");

        // The package name becomes one directory name, dots included; if getId() gives 7, the
        // output is WebViewInterface_7.java inside that directory.
        File genDir = new File(bc.genJavaFolder, bc.packageName);
        genDir.mkdirs();

        try {
            IOUtils.writeStringToFile(new File(genDir, className + ".java"), sb.toString());
        } catch (IOException eio) {
            // BuildError leaves build without a throws clause, so it is unchecked; the IOException
            // is handed to its constructor.
            throw new BuildError(eio);
        }
    }
}
