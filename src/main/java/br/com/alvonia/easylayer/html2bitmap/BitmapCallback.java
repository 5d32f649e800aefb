/*
 * Receives the finished bitmap on success, or the throwable on failure.
 */
package br.com.alvonia.easylayer.html2bitmap;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void finished(Bitmap bmp);
    void error(Throwable e);
}
