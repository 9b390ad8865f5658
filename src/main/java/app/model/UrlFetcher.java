/*
 * Fetches a URL with a blocking HTTP GET through a new OkHttp client on each call and returns the
 * body text.
 */
package app.model;

import app.map.overlay.DownloadTracker;

public final class UrlFetcher implements io.reactivex.functions.Function<String, String> {
    public final DownloadTracker fetcher;

    // Returns the response body as text, or an empty string on failure.
    @Override
    public final String apply(String url) {
        String body = "";
        try {
            okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
            okhttp3.Request.Builder request = new okhttp3.Request.Builder();
            request.url(url);
            // execute() blocks the calling thread until the response arrives, so this must run off
            // the main thread.
            okhttp3.ResponseBody responseBody = client.newCall(request.build()).execute().body();
            // A missing body keeps the empty default.
            if (responseBody != null) {
                body = responseBody.string();
            }
        } catch (Exception e) {
        }
        return body;
    }

    public UrlFetcher(DownloadTracker fetcher) {
        this.fetcher = fetcher;
    }
}
