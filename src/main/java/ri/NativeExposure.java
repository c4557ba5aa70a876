/*
 * Annotation for types and packages that selects one of two exposure levels; it is kept in class
 * files but is not visible at runtime.
 */
package ri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.PACKAGE})
public @interface NativeExposure {

  public enum ExposureLevel {

    NATIVE_ONLY,

    FULL,
  }

  ExposureLevel value();
}
