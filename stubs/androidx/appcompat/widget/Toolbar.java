/*
 * Stand-in for androidx.appcompat's Toolbar: the framework's android.widget.Toolbar under the AndroidX name, so
 * layouts can inflate it and screens can set title, navigation icon and listener.
 */
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Unlike AndroidX, whose Toolbar extends ViewGroup, this is a framework Toolbar.
 */
public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context) {
        super(context);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
