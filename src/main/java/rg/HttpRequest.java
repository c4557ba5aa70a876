/*
 * Builds and sends a single HTTPS GET request and returns the status code and the body as text.
 * The URL gets params appended as a query string by appendQuery, which uses buildQuery. Headers
 * added with addHeader are sent as request properties. execute must run off the main thread; it
 * reads the body with readBody and closes the stream and connection in every case.
 */
package rg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import jg.Logger;

import ng.ThreadUtil;

public class HttpRequest {
  public static final int TIMEOUT_MS = 10 * 1000; // 10 seconds
  public static final String METHOD_GET = "GET";
  public static final int BUFFER_SIZE = 8 * 1024;

  public final String url;
  public final Map<String, String> params;
  public final Map<String, String> headers;

  public HttpRequest(final String url, final Map<String, String> params) {
    this.url = url;
    this.params = params;
    headers = new HashMap<>();
  }

  public HttpRequest addHeader(final String key, final String value) {
    headers.put(key, value);
    return this;
  }

  public HttpRequest addHeaderEntry(final Map.Entry<String, String> header) {
    return addHeader(header.getKey(), header.getValue());
  }

  /**
   * The first pair is written without a separator, and the inner loop adds the rest with "&" in
   * the map's iteration order. Keys go in as given; values are UTF-8 URL-encoded, and a null value
   * gives an empty one, so {a="x y", b=null} yields "a=x+y&b=". An empty map yields "".
   */
  public final String buildQuery(Map<String, String> params) throws UnsupportedEncodingException {
    StringBuilder query = new StringBuilder();
    for(Iterator<Map.Entry<String, String>> its = params.entrySet().iterator(); its.hasNext();) {
      Map.Entry<String, String> entry = its.next();
      query.append(entry.getKey());
      query.append("=");
      query.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
      while(its.hasNext()) {
        entry = its.next();
        query.append("&");
        query.append(entry.getKey());
        query.append("=");
        query.append(entry.getValue() != null ? URLEncoder.encode(entry.getValue(), "UTF-8") : "");
      }
    }
    return query.toString();
  }

  /**
   * An empty query leaves url unchanged; "p?k=1" plus "a=b" gives "p?k=1&a=b", "p?k=1&" gives the
   * same without a second "&", and "p" gives "p?a=b".
   */
  public final String appendQuery(String url, Map<String, String> params) throws UnsupportedEncodingException {
    String query = buildQuery(params);
    if (query.isEmpty()) {
      return url;
    } else {
      if (url.contains("?")) {
        query = url.endsWith("&") ? query : "&" + query;
        return url + query;
      } else {
        return url + "?" + query;
      }
    }
  }

  public HttpResponse execute() throws IOException {
    ThreadUtil.assertBackgroundThread();
    HttpsURLConnection urlConnection = null;
    String responseJson = null;
    InputStream inputStream = null;
    try {

      String fullUrl = appendQuery(url, params);
      Logger.getLogger().debug("GET Request URL: " + fullUrl);
      URL urlGet = new URL(fullUrl);
      // Because of the cast, only https URLs work; any other connection type throws
      // ClassCastException.
      urlConnection = (HttpsURLConnection) urlGet.openConnection();
      urlConnection.setReadTimeout(TIMEOUT_MS);
      urlConnection.setConnectTimeout(TIMEOUT_MS);
      urlConnection.setRequestMethod(METHOD_GET);


      for (Map.Entry<String, String> header : headers.entrySet()) {
        urlConnection.addRequestProperty(header.getKey(), header.getValue());
      }

      urlConnection.connect();

      int httpStatusCode = urlConnection.getResponseCode();

      //read the output from the server
      inputStream = urlConnection.getInputStream();
      if (null != inputStream) {
        responseJson = readBody(inputStream);
      }



      // The body is null only if the input stream was null; the status code is returned whatever
      // its value.
      return new HttpResponse(httpStatusCode, responseJson);
    } finally {
      if (inputStream != null) {
        inputStream.close();
      }
      if (urlConnection != null) {
        urlConnection.disconnect();
      }
    }
  }

  public final String readBody(final InputStream inputStream) throws IOException {
    Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
    char[] tmp = new char[BUFFER_SIZE];
    StringBuilder stringBuilder = new StringBuilder();
    int c;
    // Each read fills up to 8192 chars, and only the c chars actually read are appended.
    while ((c = reader.read(tmp)) != -1) {
      stringBuilder.append(new String(
          tmp,
          /*offset=*/ 0,
          /*length=*/ c));
    }
    return stringBuilder.toString();
  }

}
