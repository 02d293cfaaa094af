/*
 * Looks through the annotations declared directly on class c, not inherited ones, and returns the
 * first whose type equals a, or null if none matches.
 */
package com.android.apksig.internal;

import java.lang.annotation.Annotation;

public class DeclaredAnnotations {
  public static <T extends Annotation> T get(Class<?> c, Class<T> a) {
    T t = null;
    Annotation[] anns = c.getDeclaredAnnotations();
    for(int i=0; i< anns.length; i++) {
      if(anns[i].annotationType().equals(a)) {
        t = (T) anns[i];
        break;
      }
    }
    return t;
  }
}
