/*
 * When the splash ends, starts the activity whose intent action is the channel parameter
 * launchAction, falling back to a default action, with no transition animation.
 */
package com.sollarix.channel;

import android.content.Intent;

import com.sollarix.psdk.SollaRix;
import com.netease.yofun.external.BaseSplashActivity;

/**
 * 闪屏结束后跳转到渠道参数launchAction指定的页面
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onSplashEnd() {
        String launchAction = SollaRix.getInstance().getChannelParams().optString("launchAction", "ffp_main_act_mumu");
        startActivity(new Intent(launchAction));
        overridePendingTransition(0, 0);
    }
}
