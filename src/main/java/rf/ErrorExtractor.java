package rf;

/**
 * A utility class that allows us to get a {@link Throwable} from a {@link ThrowableSource}.
 */
public final class ErrorExtractor {
  /**
   * Returns the {@link Throwable} associated with a {@link ThrowableSource}.
   */
  public static Throwable getThrowable(ThrowableSource source) {
    // Throws NullPointerException when source is null; no fallback is applied.
    return source.getThrowable();
  }
}
