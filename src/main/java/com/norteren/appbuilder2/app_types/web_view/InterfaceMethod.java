/*
 * One JavaScript-callable method: a name, parameters, an optional return type and a body action.
 * generate() writes its Java source as an annotated method that copies each parameter into a new
 * scope, runs the body by tag through iface, and converts the scope result when a return type is
 * set.
 */
package com.norteren.appbuilder2.app_types.web_view;

import com.norteren.appbuilder2.abgen.AClass;
import com.norteren.appbuilder2.abgen.AField;
import com.norteren.appbuilder2.app_types.Action;
import com.norteren.appbuilder2.app_types.AppObject;
import com.norteren.appbuilder2.app_types.List;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.build.BuildContext;

@AClass(detail = "")
public class InterfaceMethod extends AppObject {
  
  @AField(mustHave = true, valueField = true)
  private StringValue name;
  
  @AField(elemType = "WebView.MethodParameter", mustHave = true, order = 10)
  private List parameters;
  
  @AField(order = 20, detail = "Return type of the interface method. By default, the method does not return anything.")
  private DataType returnType;
  
  @AField(initClass = "Sequence", mustHave = true, order = 30)
  private Action body;

  /**
   * tag picks the body at run time through iface.execute; the emitted code uses a variable named
   * iface, so it must be placed where iface is in scope.
   */
  void generate(BuildContext buildContext, StringBuilder sb, int tag) {
    sb.append("@JavascriptInterface\n");
    DataType dt = returnType;
    String jvt = "void"; // java type
    boolean hasReturnType = false;
    if (dt != null) {
      jvt = dt.getString();
      hasReturnType = true;
    }
    sb.append("public ").append(jvt).append(" ").append(name.getString()).append("(");
    // The parameters are joined with ", ", and each MethodParameter writes its own text.
    int np = parameters.length();
    for (int i = 0; i < np; i ++) {
      if (i != 0) sb.append(", ");
      MethodParameter mp = (MethodParameter) parameters.get(i);
      mp.generate(sb);
    }
    sb.append(") {\n");
    sb.append("  try {\n");
    sb.append("    iface.initContext();\n");
    sb.append("    com.norteren.ab.easy.Scope scope = iface.makeNewScope();\n");
    // Each parameter goes into the scope under its own name; for example, a parameter x gives
    // scope.put("x",x);
    for (int i = 0; i < np; i ++) {
      MethodParameter mp = (MethodParameter) parameters.get(i);
      String n = mp.getName();
      sb.append("    scope.put(\"").append(n).append("\",").append(n).append(");\n");
    }
    sb.append("    iface.execute(").append(""+tag).append(",scope);\n");
    // With returnType int, this writes return (int)iface.easy.jsToJava(scope.result(),"int"); and
    // a void method gets no return line.
    if (hasReturnType) sb.append("    return (" + jvt  + ")iface.easy.jsToJava(scope.result(),\"" + jvt + "\");\n");
    // Any throwable is reported through iface.easy and then thrown again, so the caller still sees
    // it.
    sb.append("  } catch(Throwable ex){ iface.easy.report(ex); throw ex; }\n");
    sb.append("}\n");
  }

}
