package app.model;

import app.map.overlay.DownloadTracker;

/**
 * Downloads a URL; the fetcher field is kept but not used here.
 */
public final class UrlFetcher implements io.reactivex.functions.Function<Object, Object> {
    public final DownloadTracker fetcher;

    // Returns the response body as text, or an empty string on failure.
    @Override
    public final Object apply(Object object) {
        String url = (String) object;
        String body = "";
        try {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.Request.Builder request = new okhttp3.Request.Builder();
            request.url(url);
            okhttp3.ResponseBody responseBody = client.newCall(request.build()).execute().body();
            if (responseBody != null) {
                body = responseBody.string();
            }
        } catch (Exception e) {
            // Errors are swallowed, so the caller only gets an empty body.
            e.getLocalizedMessage();
        }
        return body;
    }

    public UrlFetcher(DownloadTracker fetcher) {
        this.fetcher = fetcher;
    }
}
