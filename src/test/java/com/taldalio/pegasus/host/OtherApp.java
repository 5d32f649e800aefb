package com.taldalio.pegasus.host;

import android.app.Instrumentation;
import android.content.Intent;

/** Another app reached by Intent, played by the host from the request's own data. */
public interface OtherApp {
    /** The result the other app returns for this request; null when this app does not answer this Intent. */
    Instrumentation.ActivityResult answer(Intent request);
}
