/*
 * Annotation for types and methods with two flags, emulated and serializable, both false by
 * default. RetentionPolicy.CLASS keeps it in class files but hides it from run-time reflection. It
 * also annotates itself.
 */
package compat.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE, ElementType.METHOD})
@Documented
@Retention(RetentionPolicy.CLASS)
@PortableAnnotation
public @interface PortableAnnotation {
    boolean emulated() default false;

    boolean serializable() default false;
}
