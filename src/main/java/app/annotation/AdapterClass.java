package app.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

//specify the custom adapter class to use for your class or field
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface AdapterClass {
    //required field to provide the adapter class
    Class<?> value();

    // Defaults to true, so the given adapter is wrapped to handle null values unless this is set
    // to false.
    boolean nullSafe() default true;
}
