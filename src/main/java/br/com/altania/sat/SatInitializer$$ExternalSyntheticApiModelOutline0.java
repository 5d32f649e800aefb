/*
 * Static helpers that each wrap one platform call: building a NotificationChannelGroup, a
 * MediaMuxer or a TracingConfig builder, looking up a class in a ClassValueCtorCache$cache$1, and
 * setting the keyboard navigation cluster flag on an AppBarLayout. Two helpers have empty bodies.
 */
package br.com.altania.sat;

import android.app.NotificationChannelGroup;
import android.media.MediaMuxer;
import android.webkit.TracingConfig;

import com.google.android.material.appbar.AppBarLayout;

import java.io.FileDescriptor;
import java.io.IOException;

import kotlinx.coroutines.internal.ClassValueCtorCache$cache$1;

public final /* synthetic */ class SatInitializer$$ExternalSyntheticApiModelOutline0 {
    public static /* synthetic */ NotificationChannelGroup m(String str, CharSequence charSequence) {
        return new NotificationChannelGroup(str, charSequence);
    }

    /**
     * Passes the IOException from the MediaMuxer constructor straight to the caller.
     */
    public static /* synthetic */ MediaMuxer m(FileDescriptor fileDescriptor, int i) throws IOException {
        return new MediaMuxer(fileDescriptor, i);
    }

    public static /* synthetic */ TracingConfig.Builder m() {
        return new TracingConfig.Builder();
    }

    public static /* synthetic */ Object m(
            ClassValueCtorCache$cache$1 classValueCtorCache$cache$1, Class cls) {
        return classValueCtorCache$cache$1.get(cls);
    }

    /**
     * Does nothing, as does m$1.
     */
    public static /* synthetic */ void m_3() {}

    public static /* synthetic */ void m(AppBarLayout appBarLayout, boolean z) {
        appBarLayout.setKeyboardNavigationCluster(z);
    }

    public static /* synthetic */ void m$1() {}
}
