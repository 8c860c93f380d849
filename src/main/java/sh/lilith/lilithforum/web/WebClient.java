/*
 * Forwards URL-loading decisions and page-finished events from a WebView to a replaceable
 * listener.
 */
package sh.lilith.lilithforum.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class WebClient extends WebViewClient {
    public WebViewListener listener;

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With no listener this returns false, so the WebView loads the URL itself.
        return listener != null && listener.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        if (listener != null) {
            listener.onPageFinished(view, url);
        }
    }

    public interface WebViewListener {
        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onPageFinished(WebView view, String url);
    }
}
