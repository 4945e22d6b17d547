/*
 * Runs StarMania under Robolectric and checks what native game code sees through its JNI_* entry
 * points. The tests cover the GL surface and the delayed banner, interstitial and rewarded-video
 * flows, store and link opening, the locale check, analytics logging and back press. The activity
 * and Unity Ads keep state in static fields that outlive a test in one JVM, so freshProcess resets
 * them and captures System.out before each test. restore waits for ad timer threads and drains the
 * main looper, so late callbacks land in their own test. Ad callbacks are posted to the main
 * looper, so tests call idle() before asserting their effects.
 */
package game.star.block.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Drives StarMania as Android launches it, with the JNI_* calls native code makes;
 * ShadowJNIHelper stands in for the native game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = StarManiaTest.ShadowJNIHelper.class)
public class StarManiaTest {
    /**
     * Collects what StarMania prints; printed() decodes it as UTF-8, the same charset the
     * PrintStream in freshProcess encodes with, so non-ASCII messages compare intact.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private final PrintStream systemOut = System.out;
    /**
     * Saved because onlyExactZhCnIsChineseSimplified changes the JVM-wide default, which restore
     * puts back.
     */
    private final Locale locale = Locale.getDefault();

    /**
     * Replaces JNIHelper.onRewardVideoComplete so a finished video's info is recorded here instead
     * of reaching native code; the list is static because the shadowed method is, and freshProcess
     * empties it.
     */
    @Implements(JNIHelper.class)
    public static class ShadowJNIHelper {
        static final List<String> rewards = new ArrayList<>();

        @Implementation
        protected static void onRewardVideoComplete(String info) {
            rewards.add(info);
        }
    }

    @Before
    public void freshProcess() {
        // The game's and the SDKs' static state starts empty in each new process.
        ReflectionHelpers.setStaticField(StarMania.class, "mAdView", null);
        // Null again so each start builds and loads its own interstitial rather than reusing one
        // already shown or loaded.
        ReflectionHelpers.setStaticField(StarMania.class, "mAdmobInterstitial", null);
        // UnityAds holds its ready placements and listener statically, so without this a test
        // would see readiness and events left by an earlier start.
        ReflectionHelpers.<Set<?>>getStaticField(UnityAds.class, "ready").clear();
        ReflectionHelpers.setStaticField(UnityAds.class, "listener", null);
        ShadowJNIHelper.rewards.clear();
        System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
    }

    @After
    public void restore() throws InterruptedException {
        // A start's 5 s ad timer must not fire into the next test.
        awaitAdTimer();
        System.setOut(systemOut);
        Locale.setDefault(locale);
    }

    /**
     * Joins each thread named with java.util.Timer's default "Timer-" prefix; join returns when
     * the thread ends or after 10 s, so a timer thread that stays alive costs at most 10 s. The
     * idle afterwards runs whatever the timer posted to the main thread.
     */
    private static void awaitAdTimer() throws InterruptedException {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) {
                thread.join(10_000);
            }
        }
        idle();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, including ones posted while it runs, such as a
        // reload started by a close callback.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static StarMania start() {
        // setup() drives create, start, post-create, resume and visible, as a normal launch would.
        return Robolectric.buildActivity(StarMania.class).setup().get();
    }

    private static ViewGroup content(StarMania activity) {
        return activity.findViewById(android.R.id.content);
    }

    private static AdView banner() {
        return ReflectionHelpers.getStaticField(StarMania.class, "mAdView");
    }

    private String printed() {
        return out.toString(StandardCharsets.UTF_8);
    }

    /**
     * Keeps only the message text, in logging order, so tests compare exact event sequences.
     */
    private static List<String> umengLog() {
        return ShadowLog.getLogsForTag("Umeng").stream().map(log -> log.msg)
                .collect(Collectors.toList());
    }

    /**
     * Pops the oldest recorded activity start; if nothing was started the result is null and
     * getData() throws NullPointerException.
     */
    private static Uri nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity().getData();
    }

    @Test
    public void startShowsGlSurfaceThenBannerAtBottomCentreAfterFiveSeconds() throws Exception {
        StarMania activity = start();
        View surface = content(activity).getChildAt(0);
        assertTrue(surface instanceof Cocos2dxGLSurfaceView);
        Object chooser = ReflectionHelpers.getField(surface, "mEGLConfigChooser");
        // The surface is expected to ask EGL for an 8-bit stencil buffer.
        assertEquals(8, (int) ReflectionHelpers.getField(chooser, "mStencilSize"));
        // Before the 5 s timer fires, only the GL surface is in the content view.
        assertEquals(1, content(activity).getChildCount());

        awaitAdTimer();
        View banner = content(activity).getChildAt(1);
        assertTrue(banner instanceof AdView);
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM,
                ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void bannerHidesAndShowsOnNativeRequest() throws Exception {
        start();
        awaitAdTimer();
        StarMania.JNI_hideBanner();
        idle();
        assertEquals(View.GONE, banner().getVisibility());
        StarMania.JNI_showBanner();
        idle();
        assertEquals(View.VISIBLE, banner().getVisibility());
    }

    @Test
    public void fullScreenAdShowsLoadedOneThenLoadsNextAndShowsBanner() throws Exception {
        start();
        awaitAdTimer();
        StarMania.JNI_hideBanner();
        StarMania.JNI_showFullScreenAd();
        idle();
        // Only the closed interstitial shows the hidden banner again.
        assertEquals(View.VISIBLE, banner().getVisibility());
        // show() cleared loaded, so true here shows that a fresh load was started and completed
        // during the same idle.
        InterstitialAd next = ReflectionHelpers.getStaticField(StarMania.class, "mAdmobInterstitial");
        assertTrue(next.isLoaded());
    }

    @Test
    public void fullScreenAdWithNoneLoadedOnlyStartsALoad() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // With no active network, every ad load fails with ERROR_CODE_NETWORK_ERROR.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        start();
        awaitAdTimer();
        assertTrue(printed().contains("ERROR_CODE_NETWORK_ERROR"));
        // split with limit -1 keeps trailing empty pieces, so pieces minus one counts occurrences:
        // exactly one failure, from the interstitial load made at start.
        assertEquals(1, printed().split("Admob全屏加载失败", -1).length - 1);

        StarMania.JNI_hideBanner();
        StarMania.JNI_showFullScreenAd();
        idle();
        // With nothing loaded there is no close callback, so the banner stays hidden; the count
        // rising to 2 shows a new load was started instead.
        assertEquals(View.GONE, banner().getVisibility());
        assertEquals(2, printed().split("Admob全屏加载失败", -1).length - 1);
    }

    @Test
    public void notTaskRootSetsUpNoAnalyticsNorAdsAndAdCallsDoNothing() throws Exception {
        ActivityController<StarMania> controller = Robolectric.buildActivity(StarMania.class);
        shadowOf(controller.get()).setIsTaskRoot(false);
        StarMania activity = controller.setup().get();
        awaitAdTimer();
        StarMania.JNI_showBanner();
        StarMania.JNI_hideBanner();
        StarMania.JNI_showFullScreenAd();
        StarMania.JNI_showRewardedVideo();
        idle();

        // Only the surface remains: no banner was added even after waiting for the timer.
        assertEquals(1, content(activity).getChildCount());
        assertEquals(0, StarMania.JNI_isRewardedVideoReady());
        // A start that is not the task root must not initialise analytics.
        assertFalse(umengLog().contains("init"));
    }

    @Test
    public void completedRewardedVideoReachesNativeCode() {
        start();
        // Start posts Unity Ads initialisation; this idle runs it and marks both placements ready.
        idle();
        assertEquals(1, StarMania.JNI_isRewardedVideoReady());
        StarMania.JNI_showRewardedVideo();
        idle();
        // A completed video reports one reward, with an empty info string.
        assertEquals(List.of(""), ShadowJNIHelper.rewards);
    }

    @Test
    public void skippedVideoGrantsNoReward() {
        start();
        idle();
        IUnityAdsListener listener = ReflectionHelpers.getStaticField(UnityAds.class, "listener");
        // Called directly and synchronously, so no idle is needed before the check.
        listener.onUnityAdsFinish(Const.UNITYADS_PLACEMENT, UnityAds.FinishState.SKIPPED);
        assertTrue(ShadowJNIHelper.rewards.isEmpty());
    }

    @Test
    public void rateUsOpensStoreElseTheSamePageOnTheWeb() {
        start();
        Application app = RuntimeEnvironment.getApplication();
        // Makes startActivity throw ActivityNotFoundException for intents that no activity
        // resolves.
        shadowOf(app).checkActivities(true);
        Uri market = Uri.parse("market://details?id=" + Const.PACKAGE_NAME);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=" + Const.PACKAGE_NAME);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);

        // Only the web URI resolves, so the market intent fails and the web page is expected to
        // open instead.
        StarMania.JNI_OpenVoteUs();
        assertEquals(web, nextStarted());

        // Once the market URI resolves too, the store link is expected to be preferred.
        shadowOf(app.getPackageManager())
                .addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), browser);
        StarMania.JNI_OpenVoteUs();
        assertEquals(market, nextStarted());
    }

    @Test
    public void moreGamesOpensTheGivenLink() {
        start();
        StarMania.JNI_ShowMoreGame("https://play.google.com/store/apps/dev?id=1", 2);
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=1"), nextStarted());
    }

    @Test
    public void onlyExactZhCnIsChineseSimplified() {
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals(1, StarMania.JNI_IsChineseSimplified());
        Locale.setDefault(Locale.TRADITIONAL_CHINESE);
        // TRADITIONAL_CHINESE is zh-TW: the language matches but the country does not, so the
        // answer is 0.
        assertEquals(0, StarMania.JNI_IsChineseSimplified());
    }

    @Test
    public void analyticsInitAtStartAndSessionsPaired() {
        ActivityController<StarMania> controller = Robolectric.buildActivity(StarMania.class).setup();
        // setup already resumed once, so this sequence gives two resume/pause pairs after a single
        // init.
        controller.pause().resume().pause();
        assertEquals(List.of("init " + Const.PACKAGE_NAME + " device type 1",
                "onResume StarMania", "onPause StarMania",
                "onResume StarMania", "onPause StarMania"), umengLog());
    }

    @Test
    public void backPressLogsAndFinishesByDefault() {
        StarMania activity = start();
        activity.onBackPressed();
        assertTrue(printed().contains("back pressed...."));
        // Back press is expected to finish the activity after logging.
        assertTrue(activity.isFinishing());
    }
}
