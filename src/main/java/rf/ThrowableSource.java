package rf;

/**
 * A source of {@link Throwable}.
 */
public abstract class ThrowableSource {
  /**
   * Subclasses decide what is returned; callers must allow for null.
   */
  public abstract Throwable getThrowable();
}
