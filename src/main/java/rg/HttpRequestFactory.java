/*
 * Creates HttpRequest objects; the url-only overload passes an empty map, so no query string is
 * appended.
 */
package rg;

import java.util.Collections;
import java.util.Map;

public class HttpRequestFactory {

  public HttpRequestFactory() {
  }

  public HttpRequest newRequest(final String url) {
    return newRequest(url, Collections.<String, String>emptyMap());
  }

  public HttpRequest newRequest(final String url, final Map<String, String> params) {
    return new HttpRequest(url, params);
  }

}
