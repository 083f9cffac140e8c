/*
 * Drives the SDK end to end under Robolectric, acting as the game would. It starts a local hub
 * server on the port of the configured hub URL and runs the splash screen. It then calls init,
 * login, pay and exit on the channel and prints each answer as it arrives. The hub's HTTP calls
 * finish on worker threads and report back on the main looper, so each step waits in idleUntil for
 * the expected number of answers before the next step starts.
 */
package com.sollarix.psdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.yofun.common.HubEnv;
import com.netease.yofun.server.HubServer;
import com.netease.yofun.wrapper.PackInApiImpl;
import com.sollarix.channel.SplashActivity;
import com.sollarix.psdk.bean.Payment;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * The start, not a test: plays the game's part against the hub server stand-in, printing each answer.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    /**
     * Channel info JSON carrying the notifyUrl key that pay needs; SdkJobsTest reuses it.
     */
    static final String NOTIFY = "{\"notifyUrl\":\"https://game.example/notify\"}";

    // the game's listener: each answer as a line
    static class Answers implements SDKListener {

        /**
         * Receives one line per callback, such as "onInit 1000".
         */
        private final Consumer<String> out;

        Answers(Consumer<String> out) {
            this.out = out;
        }

        @Override
        public void onInit(int code) {
            out.accept("onInit " + code);
        }

        @Override
        public void onLogin(int code, String msg) {
            out.accept("onLogin " + code + " " + msg);
        }

        @Override
        public void onPay(int code, String msg) {
            out.accept("onPay " + code + " " + msg);
        }

        @Override
        public void onLogout() {
            out.accept("onLogout");
        }

        @Override
        public void onExit() {
            out.accept("onExit");
        }
    }

    /**
     * Runs the main looper until done, while the hub's requests run on their own threads.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs at most 500 rounds of 10 ms, about five seconds, and then returns even if the work
        // is not done, which leaves the caller's later checks to fail.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static Payment payment(String channelInfo) {
        Payment payment = new Payment();
        // A successful pay reports order-1 back as its message in SdkJobsTest; the price is fixed
        // at 600.
        payment.setOrderId("order-1");
        payment.setProductPrice(600);
        payment.setChannelInfo(channelInfo);
        return payment;
    }

    @Test
    public void start() throws Exception {
        // The server listens on the hub URL's port and is given this app's id and one uid and
        // token pair.
        HubServer server = new HubServer(URI.create(HubEnv.getHubUrl()).getPort(), Set.of(HubEnv.getHubAppId()),
                Map.of("player1", "s3cret"));
        List<String> answers = new ArrayList<>();
        Consumer<String> print = answer -> {
            System.out.println(answer);
            answers.add(answer);
        };
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The splash hands off by starting another activity, and that activity's action names the
        // launch target.
        idleUntil(() -> splash.peekNextStartedActivity() != null);
        print.accept("splash started " + splash.getNextStartedActivity().getAction());

        SollaRix.getInstance().setListener(new Answers(print));
        SollaRix.getInstance().onCreate(Robolectric.buildActivity(Activity.class).setup().get());
        IChannel channel = SollaRix.getInstance().getChannelPlugin();
        channel.init();
        // the account the user types into the channel's sign-in
        PackInApiImpl.setAccount("player1", "s3cret");
        channel.login(result -> print.accept("doLoginVerify " + result));
        // The splash line and onInit make two answers, so this waits for the one answer that login
        // produces.
        idleUntil(() -> answers.size() == 3);
        channel.pay(new RoleInfo(), payment(NOTIFY));
        // The fourth answer is the pay result.
        idleUntil(() -> answers.size() == 4);
        channel.exit();
        SollaRix.getInstance().onDestroy();
        server.stop();
    }
}
