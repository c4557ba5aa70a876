// Stand-in for Firebase's network HttpResponse (status code and body), as rg/HttpRequest builds it.
package rg;

public class HttpResponse {
    public final int code;
    public final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }
}
