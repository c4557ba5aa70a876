/*
 * Runtime-retained annotation placed on annotation types, holding a list of allowed classes that
 * is empty unless given.
 */
package app.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(value = RetentionPolicy.RUNTIME)
@Target(value = {ElementType.ANNOTATION_TYPE})
public @interface TypeRestriction {

  Class<?>[] allowedTypes() default {};
}
