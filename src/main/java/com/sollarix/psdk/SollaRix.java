/*
 * Process-wide SDK state kept in one eager singleton: identity values, channel params and plugins,
 * the activity adapter, the game listener and the main activity, each set and read through plain
 * accessors. onCreate records the main activity and then forwards to the current activity adapter.
 * onDestroy only forwards, so the main activity stays referenced afterwards. In the tests, the
 * channel's exit reaches the listener only between onCreate and onDestroy.
 */
package com.sollarix.psdk;

import android.app.Activity;
import android.app.Application;

import com.sollarix.psdk.adapter.ActivityAdapter;
import com.sollarix.psdk.plugin.IAdTracking;
import com.sollarix.psdk.plugin.IChannel;

import org.json.JSONObject;

public final class SollaRix {

    private static final SollaRix INSTANCE = new SollaRix();

    private Application application;
    private int gameId;
    private int channelId;
    /**
     * Starts as an empty object rather than null, so getChannelParams returns null only after an
     * explicit null has been set.
     */
    private JSONObject channelParams = new JSONObject();
    private IChannel channelPlugin;
    private IAdTracking adtPlugin;
    /**
     * Defaults to a no-op adapter; setActivity swaps in another one, and onCreate and onDestroy
     * call whichever adapter is current at the time.
     */
    private ActivityAdapter activityAdapter = new ActivityAdapter();
    private SDKListener listener;
    private Activity mainActivity;

    public static SollaRix getInstance() {
        return INSTANCE;
    }

    public void onCreate(Activity activity) {
        mainActivity = activity;
        activityAdapter.onCreate();
    }

    public void onDestroy() {
        activityAdapter.onDestroy();
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public JSONObject getChannelParams() {
        return channelParams;
    }

    public void setChannelParams(JSONObject channelParams) {
        this.channelParams = channelParams;
    }

    public IChannel getChannelPlugin() {
        return channelPlugin;
    }

    public void setChannelPlugin(IChannel channelPlugin) {
        this.channelPlugin = channelPlugin;
    }

    public void setAdtPlugin(IAdTracking adtPlugin) {
        this.adtPlugin = adtPlugin;
    }

    public void setActivity(ActivityAdapter activityAdapter) {
        this.activityAdapter = activityAdapter;
    }

    public SDKListener getListener() {
        return listener;
    }

    public void setListener(SDKListener listener) {
        this.listener = listener;
    }

    public Activity getMainActivity() {
        return mainActivity;
    }
}
