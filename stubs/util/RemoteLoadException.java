// Stand-in for play-services-ads' exception when a remote creator of the ads dynamite module cannot
// be loaded.
package util;

public class RemoteLoadException extends Exception {
    public RemoteLoadException(Throwable cause) {
        super(cause);
    }
}
