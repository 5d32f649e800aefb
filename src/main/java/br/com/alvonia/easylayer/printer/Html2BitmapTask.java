/*
 * Turns an HTML string into a white-backed ARGB bitmap. execute posts to the main thread, where a
 * new WebView is configured and loaded with the HTML; once the page finishes, the view is laid out
 * at the print width and drawn. The callback then receives the same PrintConfig and id the task
 * was built with, on the main thread. The height comes from the content unless the config fixes
 * one and aspect ratio is not preserved.
 */
package br.com.alvonia.easylayer.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.alvonia.easylayer.html2bitmap.Html2BitmapConfigurator;

/**
 * Renders HTML offscreen in a WebView as wide as the print configuration and hands the picture to
 * the callback with the request id.
 */
public class Html2BitmapTask {

    public interface Callback {
        void onHtml2BitmapCompleted(PrintConfig printConfig, Bitmap bitmap, int id);
    }

    private final Context context;
    private final String html;
    private final PrintConfig printConfig;
    private final int id;
    private final Callback callback;
    private final boolean preserveAspectRatio;

    public Html2BitmapTask(Context context, String html, PrintConfig printConfig, int id, Callback callback,
                           Boolean preserveAspectRatio) {
        this.context = context;
        this.html = html;
        this.printConfig = printConfig;
        this.id = id;
        this.callback = callback;
        // Null counts as false, so a null argument is never unboxed and cannot throw here.
        this.preserveAspectRatio = preserveAspectRatio != null && preserveAspectRatio;
    }

    public void execute() {
        // WebView must be created and used on the main thread, so all the work is posted there and
        // execute returns at once.
        new Handler(Looper.getMainLooper()).post(() -> {
            final WebView webView = new WebView(context);
            new Html2BitmapConfigurator().configureWebView(webView);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    callback.onHtml2BitmapCompleted(printConfig, desenhar(view), id);
                }
            });
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        });
    }

    private Bitmap desenhar(WebView view) {
        int largura = printConfig.getWidth();
        // The width is forced exactly and the height is left unconstrained, so measure reports the
        // full content height.
        view.measure(View.MeasureSpec.makeMeasureSpec(largura, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int altura = view.getMeasuredHeight();
        // Example: measured 800 and config height 400 with preserveAspectRatio false gives 400;
        // with true, or with config height 0, 800 stays.
        if (!preserveAspectRatio && printConfig.getHeight() > 0) {
            altura = printConfig.getHeight();
        }
        // At least 1, because createBitmap rejects a zero height, which an empty page could
        // measure.
        altura = Math.max(1, altura);
        view.layout(0, 0, largura, altura);
        Bitmap bitmap = Bitmap.createBitmap(largura, altura, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The white fill comes first because a new ARGB bitmap starts transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
