package mx.com.renveren.enserialhd;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.ByteArrayInputStream;

/**
 * The web player that blocks ads (Constantes.PLAYER_ADBLOCK): the page stays on the video's own
 * host; navigations and requests to any other host get an empty answer, so pop-ups and ad scripts
 * don't load.
 */
public class ActividadPlayerAdblock extends ActividadPlayer {

    @Override
    protected WebViewClient crearWebViewClient() {
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        final String host = Uri.parse(video).getHost();
        return new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return !esDelVideo(request.getUrl());
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (esDelVideo(request.getUrl())) return null;
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }

            private boolean esDelVideo(Uri url) {
                return host != null && host.equalsIgnoreCase(url.getHost());
            }
        };
    }
}
