/*
 * Plain holder of a display width and height in pixels; both fields are public and writable.
 */
package br.com.talrezo.user.posplug;

/**
 * Size of the app's display area, in pixels.
 */
public class DisplayParams {
    public int width;
    public int height;

    public DisplayParams(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
