/*
 * Proxy hooks that the host application forwards for base-context attach, create and configuration
 * changes.
 */
package com.sollarix.psdk.plugin;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The game's own application, named by the meta-data FFP_PLUGIN_PROXY_APP.
 */
public interface IApplication {

    void onProxyAttachBaseContext(Context context);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration configuration);
}
