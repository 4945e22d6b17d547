/*
 * Hosts the Cocos2d-x game activity and serves ads, store links and locale queries to native code.
 * onCreate starts analytics, the AdMob SDK and Unity Ads, then after 5 seconds posts MSG_INIT_AD
 * so the handler builds the banner and interstitial; show and hide requests before that find null
 * views and do nothing. The JNI_ methods that show or hide ads wrap a message id in a Bundle and
 * post it to myHandler, whose handleMessage dispatches to the static ad helpers. Every helper goes
 * through the static instance set in onCreate, and a completed Unity video is reported back
 * through JNIHelper.
 */
package game.star.block.puzzle;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class StarMania extends Cocos2dxActivity{
    /**
     * Set in onCreate before super.onCreate; every static helper and JNI_ method dereferences it,
     * so none may run before the activity is created.
     */
    private static StarMania instance;
    /**
     * Null until MSG_INIT_AD is handled and again after onDestroy, which is why the show and hide
     * helpers check it.
     */
    private static AdView mAdView;
    /**
     * Null until MSG_INIT_AD is handled; the same object is reloaded after each close instead of
     * being recreated.
     */
    private static InterstitialAd mAdmobInterstitial;
    /**
     * Every message sent to myHandler must carry this key, because a missing key reads as 0, which
     * is MSG_INIT_AD.
     */
    private static final String AD_MESSAGE_STR = "AD_MESSAGE";//广告信息id,用于接收C++调用java方法传递进来的广告信息id
    private static final int MSG_INIT_AD = 0;//初始化广告
    private static final int MSG_HIDE_BANNER = 1;//隐藏banner
    private static final int MSG_SHOW_BANNER = 2;//显示Admob banner
    private static final int MSG_CACHE_ADMOB_INTERSTITIAL = 3;//缓存google插屏
    private static final int MSG_CACHE_CB_STATIC = 4;//缓存chartboost静态
    private static final int MSG_CACHE_CB_REWARDED_VIDEO = 5;//缓存chartboost奖励视频
    private static final int MSG_SHOW_FULLSCREEN_AD = 6;//显示全屏广告
    private static final int MSG_SHOW_REWARDED_VIDEO = 7;// 显示奖励视频

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that initializes this class, not on the timer or native thread that sends them.
     */
    static MyHandler myHandler = new MyHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned first so the timer task and the static ad helpers can reach this activity.
        instance = this;
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // A non-root instance returns here, before any analytics or ad setup of its own.
        if (!isTaskRoot()) {
            return;
        }

        //友盟数据统计
        UMConfigure.init(instance, UMConfigure.DEVICE_TYPE_PHONE, "");

        //  初始化广告
        MobileAds.initialize(this, Const.ADMOB_APP_ID);
        // Unity Ads starts at once, unlike the AdMob views, which wait for the delayed message.
        initUnityAds();
        //延时5秒后通过handler初始化banner和插页广告
        final Timer timer = new Timer();
        // One-shot task: after 5000 ms it posts MSG_INIT_AD from the timer thread, and cancelling
        // the timer inside run lets that thread end.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putInt(AD_MESSAGE_STR, MSG_INIT_AD);
                msg.setData(data);
                myHandler.sendMessage(msg);
                //取消调度
                timer.cancel();
            }
        }, 5000);
    }

    private static void initAdmobBanner() {
        // 初始化Admob banner
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Maps Const.BANNER_POSITION to gravity; for example 5 gives CENTER_HORIZONTAL | BOTTOM,
        // and any other value keeps the default gravity.
        switch(Const.BANNER_POSITION){
            case 1:
                params.gravity = Gravity.START | Gravity.TOP;
                break;
            case 2:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                break;
            case 3:
                params.gravity = Gravity.TOP | Gravity.END;
                break;
            case 4:
                params.gravity = Gravity.BOTTOM | Gravity.START;
                break;
            case 5:
                params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                break;
            case 6:
                params.gravity = Gravity.BOTTOM | Gravity.END;
                break;
            default:
                break;
        }

        mAdView = new AdView(instance);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(Const.ADMOB_BANNER_ID);
        // addContentView lays the banner over the GL view already set as content instead of
        // replacing it.
        instance.addContentView(mAdView, params);

        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
        // onAdLoaded sets the banner visible again, so a hide handled before the load finishes is
        // undone once the ad arrives.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println("Admob Banner加载失败, 错误原因:");
                // Known codes print their constant name after the header; any other code prints
                // only the header.
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        System.out.println("ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        System.out.println("ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        System.out.println("ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        System.out.println("ERROR_CODE_NO_FILL");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println("ADMOB_Banner广告加载完成!");
                mAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    private static void initAdmobInterstitial() {
        //初始化Admob 插页广告
        mAdmobInterstitial = new InterstitialAd(instance);
        mAdmobInterstitial.setAdUnitId(Const.ADMOB_INTERSTITIAL_ID);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdmobInterstitial.loadAd(adRequest);
        // Closing an interstitial starts loading the next one at once and makes the banner
        // visible, whatever state it was in before.
        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {

                //加载下一个全屏广告
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobInterstitial.loadAd(adRequest);
                //关闭全屏广告后显示banner
                ad_ShowBanner();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
                System.out.println("Admob全屏加载失败, 错误原因:");
                switch (errorCode) {
                    case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                        System.out.println("ERROR_CODE_INTERNAL_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_INVALID_REQUEST:
                        System.out.println("ERROR_CODE_INVALID_REQUEST");
                        break;
                    case AdRequest.ERROR_CODE_NETWORK_ERROR:
                        System.out.println("ERROR_CODE_NETWORK_ERROR");
                        break;
                    case AdRequest.ERROR_CODE_NO_FILL:
                        System.out.println("ERROR_CODE_NO_FILL");
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                System.out.println("ADMOB_全屏广告加载完成!");
            }


        };
        mAdmobInterstitial.setAdListener(adListener);
    }

    // 初始化Unity广告
    private static void initUnityAds() {
        // Only a COMPLETED finish calls back into native code; skipped or failed plays send
        // nothing, and ready, start and error events are only logged.
        UnityAds.initialize(instance, Const.UNITYADS_GAME_ID, new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {
                System.out.println("Unity广告加载完成~"+s);

                // Ready events for other placements are logged and otherwise ignored.
                if(s.equals(Const.UNITYADS_PLACEMENT)){
                    if(UnityAds.isReady(Const.UNITYADS_PLACEMENT)) {
                        System.out.println("unity ads ready");
                    }
                }

            }

            @Override
            public void onUnityAdsStart(String s) {
                System.out.println("Unity广告开始播放~");
            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                if(finishState==UnityAds.FinishState.COMPLETED){
                    System.out.println("Unity广告播放Complete~");
                    //回调,成功观看广告
                    JNIHelper.onRewardVideoComplete("");
                }
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
                System.out.println("Unity Ads Error~");
            }

        });

    }


    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // Requests RGB565 colour with no alpha, a 16-bit depth buffer and the 8-bit stencil
        // buffer.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // 创建带8位模板缓冲的EGL配置
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16,8);

        return glSurfaceView;
    }

    /**
     * The null checks here and in ad_HideBanner make show and hide do nothing before the delayed
     * init and after onDestroy.
     */
    private static void ad_ShowBanner() {
        if (mAdView != null) {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    private static void ad_HideBanner() {
        if (mAdView != null) {
            // GONE, unlike INVISIBLE, also frees the space the banner took in the layout.
            mAdView.setVisibility(View.GONE);
        }
    }

    /**
     * When no interstitial is loaded yet, this shows nothing and starts a fresh load, so a later
     * call can show it.
     */
    private static void ad_ShowInterstitial() {
        System.out.print("ad show interstitial");
        if (mAdmobInterstitial != null) {
            if (mAdmobInterstitial.isLoaded()) {
                mAdmobInterstitial.show();
            } else {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdmobInterstitial.loadAd(adRequest);
            }
        }
    }

    /**
     * The outcome returns through the Unity listener's onUnityAdsFinish; native code can query
     * JNI_isRewardedVideoReady before asking for this.
     */
    private static void ad_ShowRewardedVideo() {
        UnityAds.show(instance, Const.UNITYADS_PLACEMENT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying and nulling the banner turns later show and hide messages into no-ops.
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
    }

    @Override
    public void onBackPressed() {
        System.out.println("back pressed....");
        super.onBackPressed();
    }

    //C++调用java的JNI接口，用handler的方式传递广告相关的消息id
    public static void JNI_showBanner() {
        System.out.println("C++ CALL SHOW BANNER ADS");
        // Posting to the handler instead of calling ad_ShowBanner directly moves the view change
        // onto the handler's thread, whatever thread native code calls from.
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(AD_MESSAGE_STR, MSG_SHOW_BANNER);
        msg.setData(data);
        myHandler.sendMessage(msg);
    }

    public static void JNI_hideBanner() {
        System.out.println("C++ CALL HIDE BANNER ADS");
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(AD_MESSAGE_STR, MSG_HIDE_BANNER);
        msg.setData(data);
        myHandler.sendMessage(msg);
    }

    public static void JNI_showFullScreenAd() {
        System.out.println("jni: show full screen ad.");
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(AD_MESSAGE_STR, MSG_SHOW_FULLSCREEN_AD);
        msg.setData(data);
        myHandler.sendMessage(msg);
    }

    //打开应用商店评分页面
    public static void JNI_OpenVoteUs() {
        try {
            // Tries the store app's market scheme first; when no activity handles it, the catch
            // opens the same package page over the web.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Const.PACKAGE_NAME));
            instance.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + Const.PACKAGE_NAME));
            instance.startActivity(intent);
        }
    }

    //JNI一个参数传递进来链接，本地打开浏览器进入对应网址,打开Google Play跳转对应的推荐游戏包名页面
    public static void JNI_ShowMoreGame(String str, int index) {
        // Opens str with whichever app handles ACTION_VIEW for that URI.
        Uri uri = Uri.parse(str);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        instance.startActivity(intent);
    }

    //是否为简体中文
    public static int JNI_IsChineseSimplified() {
        // Locale.equals compares language, country, script and variant, so zh_CN gives 1 while
        // zh_TW or plain zh gives 0.
        boolean isZh_CN = Locale.getDefault().equals(Locale.SIMPLIFIED_CHINESE);
        return isZh_CN ? 1 : 0;
    }


    public static int JNI_isRewardedVideoReady() {
        // Returns 1 or 0 instead of a boolean for the native caller.
        return UnityAds.isReady(Const.UNITYADS_PLACEMENT) ? 1 : 0;
    }

    public static void JNI_showRewardedVideo(){
        System.out.println("jni: show rewarded video...");
        Message msg = new Message();
        Bundle data = new Bundle();
        data.putInt(AD_MESSAGE_STR, MSG_SHOW_REWARDED_VIDEO);
        msg.setData(data);
        myHandler.sendMessage(msg);
    }


    //静态内部类,不持有外部类引用
    static class MyHandler extends Handler{
        public MyHandler(){};
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            // getInt returns 0 when the key is absent, which dispatches as MSG_INIT_AD and would
            // build a second banner and interstitial.
            int msgid = data.getInt(AD_MESSAGE_STR);
            // Any id without a case here falls to default and does nothing.
            switch (msgid) {
                case MSG_INIT_AD:
                    //  初始化Banner广告
                    initAdmobBanner();
                    // 初始化插页广告
                    initAdmobInterstitial();
                    break;
                case MSG_HIDE_BANNER:
                    ad_HideBanner();
                    break;
                case MSG_SHOW_BANNER:
                    ad_ShowBanner();
                    break;
                case MSG_SHOW_FULLSCREEN_AD:
                    ad_ShowInterstitial();
                    break;
                case MSG_SHOW_REWARDED_VIDEO:
                    ad_ShowRewardedVideo();
                    break;
                default:
                    break;
            }
        }
    }


}
