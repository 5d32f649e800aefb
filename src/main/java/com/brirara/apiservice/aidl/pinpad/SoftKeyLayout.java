/*
 * Describes a soft keypad as an outer rectangle plus a list of buttons, each with its own
 * rectangle and key code. On a Parcel it writes one Bundle holding X, Y, WIDTH, HEIGHT and the
 * button count. One Bundle per button follows in list order. Reading takes the outer Bundle first
 * and then uses BTN_SIZE to know how many button Bundles to consume. PinButtonLayout has no
 * CREATOR, so buttons are only read and written through this class.
 */
package com.brirara.apiservice.aidl.pinpad;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘布局信息
 */
public final class SoftKeyLayout implements Parcelable {

    /**
     * Log tag for setPinBtnLayout's range error.
     */
    private static final String TAG = "SoftKeyLayout";

    /** Bundle 中的布局参数键 */
    private enum LayoutParam {
        /**
         * Each constant's name() is the Bundle key, so writer and reader must use the same
         * constants; renaming one changes the key it reads and writes.
         */
        X, Y, WIDTH, HEIGHT, BTN_SIZE, KEY_CODE
    }

    public SoftKeyLayout(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    protected SoftKeyLayout(Parcel in) {
        Bundle bundle = in.readBundle(getClass().getClassLoader());
        x = bundle.getInt(LayoutParam.X.name());
        y = bundle.getInt(LayoutParam.Y.name());
        width = bundle.getInt(LayoutParam.WIDTH.name());
        height = bundle.getInt(LayoutParam.HEIGHT.name());
        // Bundle.getInt gives 0 for a missing key, so a Bundle without BTN_SIZE reads no buttons.
        int pinBtnSize = bundle.getInt(LayoutParam.BTN_SIZE.name());
        for (int i = 0; i < pinBtnSize; i++) {
            // Each button reads the next Bundle from the same Parcel, so buttons come back in the
            // order they were written.
            pinButtonLayouts.add(new PinButtonLayout(in));
        }
    }

    public static final Creator<SoftKeyLayout> CREATOR = new Creator<SoftKeyLayout>() {
        @Override
        public SoftKeyLayout createFromParcel(Parcel in) {
            return new SoftKeyLayout(in);
        }

        @Override
        public SoftKeyLayout[] newArray(int size) {
            return new SoftKeyLayout[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putInt(LayoutParam.X.name(), x);
        bundle.putInt(LayoutParam.Y.name(), y);
        bundle.putInt(LayoutParam.WIDTH.name(), width);
        bundle.putInt(LayoutParam.HEIGHT.name(), height);
        // Throws before anything goes into dest, so no parcel is ever written with zero buttons.
        if (pinButtonLayouts.isEmpty()) {
            throw new NullPointerException("button is empty!");
        }
        bundle.putInt(LayoutParam.BTN_SIZE.name(), pinButtonLayouts.size());
        dest.writeBundle(bundle);
        for (PinButtonLayout layout : pinButtonLayouts) {
            layout.writeToParcel(dest);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private final int x;
    private final int y;
    private final int width;
    private final int height;
    /**
     * Final list: the setters change its contents rather than replace it, and getPinButtonLayouts
     * hands out this same list, so callers' edits reach writeToParcel.
     */
    private final List<PinButtonLayout> pinButtonLayouts = new ArrayList<>();

    public void setPinBtnLayouts(List<PinButtonLayout> pinBtnLayouts) {
        // Clears before copying, so a null argument leaves the list empty and then throws from
        // addAll.
        this.pinButtonLayouts.clear();
        this.pinButtonLayouts.addAll(pinBtnLayouts);
    }

    /**
     * Only replaces an existing entry: returns 0 on success and 33 when index is outside 0 to
     * size-1. With 12 buttons, index 12 returns 33 and nothing changes.
     */
    public int setPinBtnLayout(int index, PinButtonLayout pinBtnLayout) {
        if (pinButtonLayouts.size() > index && index >= 0) {
            pinButtonLayouts.set(index, pinBtnLayout);
            return 0;
        } else {
            Log.e(TAG, "'index' to large : 'index' = " + index);
            return 33;
        }
    }

    public void addPinBtnLayout(PinButtonLayout pinBtnLayout) {
        this.pinButtonLayouts.add(pinBtnLayout);
    }

    public int getHeight() {
        return height;
    }

    public List<PinButtonLayout> getPinButtonLayouts() {
        return pinButtonLayouts;
    }

    public int getWidth() {
        return width;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public static class PinButtonLayout {

        public PinButtonLayout(int x, int y, int width, int height, int keyCode) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.keyCode = keyCode;
        }

        /**
         * Reads one Bundle by key, so key order inside the Bundle does not matter, but each button
         * must have exactly one Bundle in sequence.
         */
        protected PinButtonLayout(Parcel in) {
            Bundle bundle = in.readBundle(getClass().getClassLoader());
            x = bundle.getInt(LayoutParam.X.name());
            y = bundle.getInt(LayoutParam.Y.name());
            width = bundle.getInt(LayoutParam.WIDTH.name());
            height = bundle.getInt(LayoutParam.HEIGHT.name());
            keyCode = bundle.getInt(LayoutParam.KEY_CODE.name());
        }

        /**
         * Writes a single Bundle that the Parcel constructor above reads back.
         */
        protected void writeToParcel(Parcel dest) {
            Bundle bundle = new Bundle();
            bundle.putInt(LayoutParam.X.name(), x);
            bundle.putInt(LayoutParam.Y.name(), y);
            bundle.putInt(LayoutParam.WIDTH.name(), width);
            bundle.putInt(LayoutParam.HEIGHT.name(), height);
            bundle.putInt(LayoutParam.KEY_CODE.name(), keyCode);
            dest.writeBundle(bundle);
        }

        private final int x;
        private final int y;
        private final int width;
        private final int height;
        private final int keyCode;

        public int getHeight() {
            return height;
        }

        public int getKeyCode() {
            return keyCode;
        }

        public int getWidth() {
            return width;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

    }

    /** 定义PinPad数字键盘的按键码 */
    public static final int PIN_PAD_KEY_0 = 48;
    /**
     * Each digit key's code is 48 plus its digit; for example, key 7 is 55.
     */
    public static final int PIN_PAD_KEY_1 = 49;
    public static final int PIN_PAD_KEY_2 = 50;
    public static final int PIN_PAD_KEY_3 = 51;
    public static final int PIN_PAD_KEY_4 = 52;
    public static final int PIN_PAD_KEY_5 = 53;
    public static final int PIN_PAD_KEY_6 = 54;
    public static final int PIN_PAD_KEY_7 = 55;
    public static final int PIN_PAD_KEY_8 = 56;
    public static final int PIN_PAD_KEY_9 = 57;
    public static final int PIN_PAD_KEY_CLEAR = 101;
    public static final int PIN_PAD_KEY_ENTER = 13;
    public static final int PIN_PAD_KEY_CANCEL = 27;
    public static final int PIN_PAD_KEY_DIGIT = 42;
    public static final int PIN_PAD_NO_KEY = 0xFFFF;
}
