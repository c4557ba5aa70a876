package ri;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks local variables with an iteration style.
 *
 * <p>The {@link IterationHint#value} enum specifies the iteration style.
 */
@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.LOCAL_VARIABLE)
public @interface IterationHint {
  /**
   * Iteration style.
   */
  public enum IterationKind {
    JAVA_ITERATOR,
    FAST_ENUMERATION
  }

  /**
   * Chooses which iteration style applies to the annotated local variable.
   */
  IterationKind value();
}
