/*
 * Shadows WebView so that layout and focus run the View and ViewGroup code that WebView overrides,
 * and key events are recorded instead of sent to a page. The static block looks up View.setFrame
 * and ViewGroup.requestFocus as super calls made from WebView. The setFrame and requestFocus
 * implementations invoke those handles on the real view, which skips WebView's own overrides.
 * dispatchKeyEvent appends each key press to a per-view buffer, and typed() returns that buffer as
 * a string.
 */
package com.taldalio.pegasus.host;

import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;

/**
 * The WebView's renderer, which Robolectric leaves out (its WebView hands frame, focus and keys to a renderer that does
 * nothing): the WebView takes its frame and focus as a view does, and the page's focused field takes the typed keys.
 */
@Implements(WebView.class)
public class WebViewRenderer extends ShadowWebView {
    private static final MethodHandle SET_FRAME;
    private static final MethodHandle REQUEST_FOCUS;

    static {
        try {
            // privateLookupIn gives access to WebView's private members. findSpecial with WebView
            // as the caller binds the superclass method the way a super call does, so WebView's
            // own override is never reached through these handles.
            MethodHandles.Lookup webView = MethodHandles.privateLookupIn(WebView.class, MethodHandles.lookup());
            SET_FRAME = webView.findSpecial(View.class, "setFrame",
                    MethodType.methodType(boolean.class, int.class, int.class, int.class, int.class), WebView.class);
            REQUEST_FOCUS = webView.findSpecial(ViewGroup.class, "requestFocus",
                    MethodType.methodType(boolean.class, int.class, Rect.class), WebView.class);
        } catch (ReflectiveOperationException e) {
            // A failed lookup makes this class fail to initialize, so every test that uses the
            // shadow fails at once instead of later.
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * One buffer per shadowed WebView, kept for as long as that view lives.
     */
    private final StringBuilder typed = new StringBuilder();

    /** What was typed into the page, ENTER as a line break. */
    public String typed() {
        return typed.toString();
    }

    @Implementation
    protected boolean setFrame(int left, int top, int right, int bottom) throws Throwable {
        return (boolean) SET_FRAME.invoke((WebView) realView, left, top, right, bottom);
    }

    @Implementation
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) throws Throwable {
        return (boolean) REQUEST_FOCUS.invoke((WebView) realView, direction, previouslyFocusedRect);
    }

    @Implementation
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only key-down events count, so a press and its release add one character. ENTER
            // becomes '\n', and any other key adds its Unicode character, which is 0 for keys that
            // have none.
            typed.append(event.getKeyCode() == KeyEvent.KEYCODE_ENTER ? '\n' : (char) event.getUnicodeChar());
        }
        // Always reports the event as handled, whatever the key or action.
        return true;
    }
}
