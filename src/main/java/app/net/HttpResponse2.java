package app.net;

/**
 * Status code and body of one HttpGetRequest.
 */
public class HttpResponse2 {

    public final int status;
    public final String body;

    public HttpResponse2(int status, String body) {
        this.status = status;
        this.body = body;
    }
}
