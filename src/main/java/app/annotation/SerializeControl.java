/*
 * Runtime-retained annotation for fields with two flags, serialize and deserialize, that each
 * default to true and are read by reflection.
 */
package app.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This annotation can control serialize or deserialize
 *
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SerializeControl {

    boolean serialize() default true;

    boolean deserialize() default true;
}
