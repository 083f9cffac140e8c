/*
 * Exposes one process-wide HubApi, which is created eagerly as an ApiDispatcher when this class
 * loads.
 */
package com.netease.yofun.external;

import com.netease.yofun.dispatch.ApiDispatcher;

public final class Api {

    private static final HubApi INSTANCE = new ApiDispatcher();

    public static HubApi getInstance() {
        return INSTANCE;
    }
}
