package mlkit.remote;

import java.lang.reflect.Method;

/**
 * Same behaviour as SuppressedExceptionHelper: reflection is used, and any error from the call is
 * swallowed.
 */
public final class SuppressedExceptionHelperCompat {

    /**
     * Adds a new exception to a throwable's list of suppressed exceptions. Tries to use
     * `Throwable#addSuppressed` when available, and suppresses any further exceptions thrown by the
     * JVM.
     *
     * @param thrown    The throwable to mutate
     * @param suppressed The throwable to add to the suppressed exceptions
     */
    public static void addSuppressed(Throwable thrown, Throwable suppressed) {
        try {
            Method addSuppressedMethod =
                    Throwable.class.getDeclaredMethod("addSuppressed", Throwable.class);
            addSuppressedMethod.invoke(thrown, suppressed);
        } catch (Exception ignored) {

        }
    }
}
