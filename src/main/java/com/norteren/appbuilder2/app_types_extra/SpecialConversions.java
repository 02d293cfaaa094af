/*
 * Coerces a node into a requested node class when its own class does not fit. String values become
 * reference, number or dimension nodes, a color source is wrapped in a rectangle, and an integer
 * becomes a double. Any unmatched case, or a parse that throws, returns the input node unchanged,
 * so callers must check the class of the result themselves.
 */
package com.norteren.appbuilder2.app_types_extra;

import com.norteren.appbuilder2.app_types.ColorAttributeSource;
import com.norteren.appbuilder2.app_types.CommonNode;
import com.norteren.appbuilder2.app_types.Dimension;
import com.norteren.appbuilder2.app_types.DoubleValue;
import com.norteren.appbuilder2.app_types.DrawableReference;
import com.norteren.appbuilder2.app_types.IdReference;
import com.norteren.appbuilder2.app_types.IntegerValue;
import com.norteren.appbuilder2.app_types.LayoutReference;
import com.norteren.appbuilder2.app_types.MenuReference;
import com.norteren.appbuilder2.app_types.StringValue;
import com.norteren.appbuilder2.app_types.StyleReference;
import com.norteren.appbuilder2.app_types.shape_drawable.Rectangle;
import com.norteren.appbuilder2.app_types.view.Reference;

public class SpecialConversions {
  public static CommonNode tryToConvertTo(
          Class<? extends CommonNode> type, CommonNode node) {
    // Starts as the input node, so every unmatched branch and every failed parse falls through to
    // returning it as is.
    CommonNode result = node;
    if (node instanceof StringValue) {
      StringValue stringValue = (StringValue) node;
      // Each test asks whether the target type accepts a candidate class, so a target that is a
      // supertype of several candidates takes the first matching branch; the order of branches
      // decides the conversion.
      if (type.isAssignableFrom(StyleReference.class))
        result = CommonNode.create(StyleReference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(IdReference.class))
        result = CommonNode.create(IdReference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(Reference.class))
        result = CommonNode.create(Reference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(DrawableReference.class))
        result = CommonNode.create(DrawableReference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(LayoutReference.class))
        result = CommonNode.create(LayoutReference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(MenuReference.class))
        result = CommonNode.create(MenuReference.class,
                stringValue.getString(), node.getOwner());
      else if (type.isAssignableFrom(IntegerValue.class)) {
        // Integer.parseInt throws NumberFormatException for text such as "12px" or "1.5", and the
        // catch keeps the string node; "42" yields an IntegerValue of 42.
        try {
          result = CommonNode.create(IntegerValue.class,
                  Integer.parseInt(stringValue.getString()),
                  node.getOwner());
        } catch (Throwable t) {
          // not convertible; keep the original node
        }
      } else if (type.isAssignableFrom(DoubleValue.class)) {
        // Double.parseDouble accepts both "1.5" and "42", but text such as "abc" throws and the
        // string node is kept.
        try {
          result = CommonNode.create(DoubleValue.class,
                  Double.parseDouble(stringValue.getString()),
                  node.getOwner());
        } catch (Throwable t) {
          // not convertible; keep the original node
        }
      } else if (type.isAssignableFrom(Dimension.class)) {
        // Anything Dimension creation throws for this text is caught, which leaves the string node
        // as the result.
        try {
          result = CommonNode.create(Dimension.class,
                  stringValue.getString(),
                  node.getOwner());
        } catch (Throwable t) {
          // not convertible; keep the original node
        }
      }
    } else if (node instanceof ColorAttributeSource) {
      if (type.isAssignableFrom(Rectangle.class)) {
        // The rectangle is created with a null value, and the original color node is then set as
        // its color field.
        Rectangle r = CommonNode.create(Rectangle.class, null, node.getOwner());
        result = r;
        r.setField("color", node);
      }
    } else if (node instanceof IntegerValue) {
      IntegerValue integerValue = (IntegerValue) node;
      // An integer widens to a double of the same value, so 3 becomes 3.0; this method has no
      // branch for the reverse direction.
      if (type.isAssignableFrom(DoubleValue.class)) {
        result = CommonNode.create(DoubleValue.class, integerValue.getInt(),
                integerValue.getOwner());
      }
    }
    return result;
  }
}
