package com.selrelix.kongxia;

import android.content.Context;

import com.facebook.soloader.SoLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host piece: the JVM host has no Android native libraries, so Fresco's native-library loader has nothing to
 * set up (it would fail on the host's missing native library directory); Fresco runs on its Java parts.
 */
@Implements(SoLoader.class)
public class ShadowSoLoader {

    @Implementation
    protected static void init(Context context, int flags) {
    }
}
