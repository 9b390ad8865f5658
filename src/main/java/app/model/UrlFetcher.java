package app.model;

import app.client.core.util.MapFetcher;

/**
 * Downloads a URL; the fetcher field is kept but not used here.
 */
public final class UrlFetcher implements c.a.j.c_2 {
    public final MapFetcher fetcher;

    // Returns the response body as text, or an empty string on failure.
    @Override
    public final Object apply(Object object) {
        String url = (String) object;
        String body = "";
        try {
            d.c0 client = new d.c0();
            d.f0.a_2 request = new d.f0.a_2();
            request.f(url);
            d.j0 responseBody = ((d.e0) client.a(request.a())).c().g;
            if (responseBody != null) {
                body = responseBody.G();
            }
        } catch (Exception e) {
            // Errors are swallowed, so the caller only gets an empty body.
            e.getLocalizedMessage();
        }
        return body;
    }

    public UrlFetcher(MapFetcher fetcher) {
        this.fetcher = fetcher;
    }
}
