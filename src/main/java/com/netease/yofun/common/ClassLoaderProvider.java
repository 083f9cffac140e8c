/*
 * Hands back the class loader of the given application by plain delegation, with no caching.
 */
package com.netease.yofun.common;

import android.app.Application;

public final class ClassLoaderProvider {

    public static ClassLoader getClassLoader(Application application) {
        return application.getClassLoader();
    }
}
