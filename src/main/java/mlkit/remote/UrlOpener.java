package mlkit.remote;

import androidx.annotation.NonNull;

import com.google.android.gms.common.annotation.KeepForSdk;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * The URL opener.
 * For internal use only.
 *
 * @hide
 */
@KeepForSdk
public class UrlOpener {

    /**
     * Parsed once in the constructor, so a malformed string fails at construction rather than on
     * connect.
     */
    public final URL url;

    /**
     * Creates a url opener with a string of url.
     */
    @KeepForSdk
    public UrlOpener(@NonNull String url) throws MalformedURLException {
        this.url = new URL(url);
    }

    /**
     * Returns a new connection on the current URL.
     *
     * @return URLConnection
     * @throws IOException
     */
    @KeepForSdk
    @NonNull
    public URLConnection openConnection() throws IOException {
        // Each call returns a new, unconnected connection that the caller configures and opens.
        return this.url.openConnection();
    }
}
