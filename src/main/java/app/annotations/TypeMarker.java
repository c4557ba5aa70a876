/*
 * Declares runtime-retained marker annotations: TypeMarker for types, with nested MethodMarker and
 * MethodAlias for methods, where MethodAlias also carries a name and an inline flag.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.TYPE})
public @interface TypeMarker {

  @Target(value = {ElementType.METHOD})
  @Retention(value = RetentionPolicy.RUNTIME)
  @interface MethodMarker {}

  @Target(value = {ElementType.METHOD})
  @Retention(value = RetentionPolicy.RUNTIME)
  @interface MethodAlias {

    String name() default "";

    boolean inline() default false;
  }
}
