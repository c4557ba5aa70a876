// Stand-in for play-services-ads' exception when a class of the ads dynamite module cannot be
// loaded.
package loader;

public class DynamicLoadException extends Exception {
    public DynamicLoadException(Throwable cause) {
        super(cause);
    }
}
