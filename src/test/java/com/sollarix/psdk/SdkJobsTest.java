/*
 * Checks each SDK job against a local hub server under Robolectric: app start and channel choice,
 * hub info and headers, splash, lifecycle, init, login, logout, pay, exit, logging and the crash
 * handler. Every test gets a fresh server that knows this app id and the u1/t1 pair, a cleared
 * PackInApiImpl account and paid flag, a listener that records answers into events, and a main
 * activity passed to onCreate. Asynchronous hub answers are awaited with GameStart.idleUntil.
 * tearDown calls onDestroy and stops the server, which frees the port for the next test.
 */
package com.sollarix.psdk;

import static com.sollarix.psdk.GameStart.NOTIFY;
import static com.sollarix.psdk.GameStart.idleUntil;
import static com.sollarix.psdk.GameStart.payment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.netease.yofun.common.HubEnv;
import com.netease.yofun.dispatch.ApiDispatcher;
import com.netease.yofun.dispatch.ConfigManager;
import com.netease.yofun.external.Api;
import com.netease.yofun.external.Lgs;
import com.netease.yofun.external.data.ApiInfo;
import com.netease.yofun.server.HubServer;
import com.netease.yofun.wrapper.PackInApiImpl;
import com.sollarix.channel.MuMuImpl;
import com.sollarix.channel.SplashActivity;
import com.sollarix.psdk.bean.RoleInfo;
import com.sollarix.psdk.plugin.IChannel;
import com.sollarix.utils.CrashHandler;
import com.sollarix.utils.SDKLogger;
import com.sollarix.utils.SDKUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SdkJobsTest {

    /**
     * Holds answers in arrival order, formatted by GameStart.Answers; each test starts with the
     * list empty.
     */
    private final List<String> events = new ArrayList<>();
    private HubServer server;
    private Activity activity;
    private IChannel channel;

    @Before
    public void setUp() throws Exception {
        server = startServer(Set.of(HubEnv.getHubAppId()));
        // Clears static state left by earlier tests, so no account is signed in and pay is unpaid.
        PackInApiImpl.setAccount(null, null);
        PackInApiImpl.setPaid(false);
        SollaRix.getInstance().setListener(new GameStart.Answers(events::add));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SollaRix.getInstance().onCreate(activity);
        channel = SollaRix.getInstance().getChannelPlugin();
    }

    @After
    public void tearDown() {
        SollaRix.getInstance().onDestroy();
        server.stop();
    }

    private HubServer startServer(Set<String> apps) throws Exception {
        // Binds the port of the configured hub URL, so only one server can run at a time, and
        // tests stop the old server before starting another.
        return new HubServer(URI.create(HubEnv.getHubUrl()).getPort(), apps, Map.of("u1", "t1"));
    }

    /**
     * Forces a fresh config fetch and waits until its callback has run, whatever the outcome; the
     * tests use it both to set the cached config and to send a request whose headers they can
     * inspect.
     */
    private void reloadConfig() throws Exception {
        boolean[] done = {false};
        ConfigManager.reloadConfig((code, msg, config) -> done[0] = true);
        idleUntil(() -> done[0]);
    }

    @Test
    public void appStartPicksTheChannelFromItsParams() {
        // The channel class comes from the params asset, and an unknown class name gives null
        // instead of throwing.
        assertTrue(channel instanceof MuMuImpl);
        assertEquals("ffp_main_act_mumu", SollaRix.getInstance().getChannelParams().optString("launchAction"));
        assertEquals(7, SollaRix.getInstance().getChannelId());
        assertNull(SDKUtils.initPlugin("com.sollarix.channel.NoSuchChannel"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void appStartStopsWithoutGameId() {
        Application application = RuntimeEnvironment.getApplication();
        // Removing the game id from the manifest meta-data and rerunning onCreate must make app
        // start throw.
        shadowOf(application.getPackageManager()).getInternalMutablePackageInfo(application.getPackageName())
                .applicationInfo.metaData.remove("FFP_GAME_ID");
        application.onCreate();
    }

    @Test
    public void hubAttachStampsInfoAndSendsChannelHeaders() throws Exception {
        ApiInfo info = Api.getInstance().getInfo();
        // A length of 36 is the standard hyphenated text form of a UUID.
        assertEquals("aebf10001", info.getHubAppId());
        assertEquals(36, info.getHubDeviceId().length());
        // Every hub request carries the channel headers, so a single config fetch is enough to
        // inspect them.
        reloadConfig();
        assertEquals("mumu", server.lastHeaders.getFirst("X-Param-channel"));
        assertEquals("1.0.0", server.lastHeaders.getFirst("X-Param-channel-cv"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void hubApplicationBeforeAttachThrows() {
        // A dispatcher that was never attached to an application throws here.
        new ApiDispatcher().getApplication();
    }

    @Test
    public void splashStartsTheLaunchAction() throws Exception {
        ShadowActivity splash = shadowOf(Robolectric.buildActivity(SplashActivity.class).setup().get());
        idleUntil(() -> splash.peekNextStartedActivity() != null);
        assertEquals("ffp_main_act_mumu", splash.getNextStartedActivity().getAction());
    }

    @Test
    public void mainActivityLifecycleRegistersTheChannelAction() {
        // After onDestroy the channel's exit reaches no listener, and after a new onCreate it
        // does, so the activity lifecycle controls that link.
        SollaRix.getInstance().onDestroy();
        channel.exit();
        assertEquals(List.of(), events);
        SollaRix.getInstance().onCreate(activity);
        channel.exit();
        assertEquals(List.of("onExit"), events);
    }

    @Test
    public void initReportsSuccess() {
        channel.init();
        // Init answers synchronously, so no idling is needed.
        assertEquals(List.of("onInit 1000"), events);
    }

    @Test
    public void loginOfKnownAccountReachesLoginVerify() throws Exception {
        PackInApiImpl.setAccount("u1", "t1");
        String[] verified = {null};
        // Once the hub accepts the pair, the verify callback receives the uid and token as JSON.
        channel.login(result -> verified[0] = result);
        idleUntil(() -> verified[0] != null);
        JSONObject login = new JSONObject(verified[0]);
        assertEquals("u1", login.getString("uid"));
        assertEquals("t1", login.getString("token"));
    }

    @Test
    public void loginFailuresReachTheListener() throws Exception {
        // Without an account the failure is reported at once, and no request ever reaches the
        // server, as the null headers show.
        channel.login(result -> fail("verified without an account"));
        assertEquals(List.of("onLogin 1001 no account signed in"), events);
        assertNull(server.lastHeaders);

        events.clear();
        PackInApiImpl.setAccount("u1", "wrong");
        channel.login(result -> fail("verified a wrong token"));
        // A wrong token fails on the server, and the logout follows only after the main looper has
        // advanced 400 ms.
        idleUntil(() -> !events.isEmpty());
        assertEquals(List.of("onLogin 1001 invalid token"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(List.of("onLogin 1001 invalid token", "onLogout"), events);
    }

    @Test
    public void switchLoginAndLogoutReportLogout() {
        // Both calls report onLogout synchronously.
        channel.switchLogin();
        channel.logout();
        assertEquals(List.of("onLogout", "onLogout"), events);
    }

    @Test
    public void payAnswersUnpaidUnlessPaid() throws Exception {
        // The first pay answers unpaid; after setPaid the same order succeeds and reports its
        // order id.
        channel.pay(new RoleInfo(), payment(NOTIFY));
        idleUntil(() -> events.size() == 1);
        PackInApiImpl.setPaid(true);
        channel.pay(new RoleInfo(), payment(NOTIFY));
        idleUntil(() -> events.size() == 2);
        assertEquals(List.of("onPay 1001 unpaid", "onPay 1000 order-1"), events);
    }

    @Test
    public void payWithBadChannelInfoNeverReachesTheChannel() {
        PackInApiImpl.setPaid(true);
        // Null, malformed and key-less channel info each fail synchronously before the channel
        // pays, with one answer per attempt.
        for (String channelInfo : new String[] {null, "{notifyUrl", "{}"}) {
            channel.pay(new RoleInfo(), payment(channelInfo));
            assertTrue(events.remove(0).startsWith("onPay 1001 create order failed: "));
        }
        assertEquals(List.of(), events);
    }

    @Test
    public void payPrecheckFailsOnInvalidConfigOrDownServer() throws Exception {
        PackInApiImpl.setPaid(true);
        // A server that knows only another app id returns a config that fails the app id check, so
        // precheckPay reports invalid config.
        server.stop();
        server = startServer(Set.of("another-app"));
        reloadConfig();
        channel.pay(new RoleInfo(), payment(NOTIFY));
        idleUntil(() -> events.size() == 1);
        assertEquals(List.of("onPay 1001 invalid config"), events);

        // With the server down the request throws, HttpClient answers -1 with the exception text,
        // and pay passes that text on.
        server.stop();
        channel.pay(new RoleInfo(), payment(NOTIFY));
        idleUntil(() -> events.size() == 2);
        assertTrue(events.get(1), events.get(1).startsWith("onPay 1001 java.net.ConnectException"));
    }

    @Test
    public void exitReportsExit() {
        // This channel reports an exit UI, and exit answers onExit synchronously.
        assertTrue(channel.hasExitUI());
        channel.exit();
        assertEquals(List.of("onExit"), events);
    }

    @Test
    public void debugModeSwitchesBothLogs() {
        // Both loggers are in debug mode at this point, as the expected first two lines show.
        ShadowLog.clear();
        Lgs.d("hub on");
        SDKLogger.d("sdk", "sdk on");
        // Hub debug mode controls Lgs, as the missing "hub off" line shows, while Lgs.e still
        // prints.
        Api.getInstance().setDebugMode(false);
        SDKLogger.setDebug(false);
        Lgs.d("hub off");
        SDKLogger.d("sdk", "sdk off");
        Lgs.e("hub error");
        assertEquals(List.of("hub on", "sdk on", "hub error"),
                ShadowLog.getLogs().stream().map(log -> log.msg).collect(Collectors.toList()));
    }

    @Test
    public void crashHandlerLogsAndHandsOn() throws Exception {
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // App start has already installed the crash handler as the default.
        assertSame(CrashHandler.getInstance(), installed);
        List<Throwable> handedOn = new ArrayList<>();
        // Installs a recording handler and then calls init again, so the recorder becomes the
        // handler that crashes are handed on to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> handedOn.add(throwable));
        CrashHandler.getInstance().init(activity);
        RuntimeException crash = new RuntimeException("crash");
        Thread thread = new Thread(() -> {
            throw crash;
        });
        thread.start();
        thread.join();
        // Restores the original default handler so that later tests keep it.
        Thread.setDefaultUncaughtExceptionHandler(installed);
        // The crash was both handed on and logged with its throwable under the CrashHandler tag.
        assertEquals(List.of(crash), handedOn);
        assertSame(crash, ShadowLog.getLogsForTag("CrashHandler").get(0).throwable);
    }
}
