// Stand-in for Firebase's network HttpResponse (status code and body), as rg/HttpRequest builds it
// (nothing reads it).
package rg;

public class HttpResponse {
    public HttpResponse(int code, String body) {
    }
}
