/*
 * Plain holder of a touch position's x and y; both fields are public and writable.
 */
package br.com.talrezo.user.posplug;

/**
 * A touch on the screen, in pixels; User reads and resets each coordinate.
 */
public class TouchEvent {
    public int x;
    public int y;

    public TouchEvent(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
