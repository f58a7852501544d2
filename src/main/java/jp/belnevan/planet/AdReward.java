/*
 * Loads a rewarded video ad, plays it on request, and tracks its progress and whether the reward
 * was earned. The constructor posts a task to the main looper that fetches the SDK's
 * rewarded-video instance, registers this object as its listener and starts the load. The listener
 * callbacks then move the atomic state to loaded or failed, to shown when the video opens, and to
 * used when it closes or the user leaves the app. onRewarded sets the public rewarded flag, and
 * play() proceeds only from the loaded state.
 */
package jp.belnevan.planet;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.concurrent.atomic.AtomicInteger;

// 動画リワード利用広告
public final class AdReward implements RewardedVideoAdListener {
    private RewardedVideoAd ad;                     // 動画リワード広告

    // 状態
    public final int ST_IDLE	= 0;
    public final int ST_REQ	= 1;
    public final int ST_LOADED	= 2;
    public final int ST_FAILED	= 3;
    public final int ST_SHOWN	= 4;
    public final int ST_USED	= 5;
    /**
     * Starts at IDLE, and the constructor leaves it there. It changes only through the listener
     * callbacks and destroy().
     */
    private AtomicInteger state = new AtomicInteger( ST_IDLE );
    /**
     * Set by onRewarded and never cleared in this class, so a caller reading it after the video
     * closes learns whether the reward was earned.
     */
    public boolean rewarded = false;

    private FragmentActivity activity;          // アクティビティ
    private Handler handler;                    // 操作ハンドラ

    // コンストラクタ
    public AdReward(FragmentActivity act, final String ad_id) {
        activity = act;
        handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                // 動画リワード広告インスタンス取得
                ad = MobileAds.getRewardedVideoAdInstance(activity);
                // Without an instance the task stops: no listener is set, no load starts, and the
                // state stays IDLE.
                if( ad == null ) {
                    return;
                }
                // getInstance() returns the AdReward, because inside the anonymous Runnable the
                // keyword this would name the Runnable.
                ad.setRewardedVideoAdListener(getInstance());

                // 動画広告リクエストの設定
                AdRequest req = new AdRequest.Builder()
                        .addTestDevice("7A6B4CB31B89286FF2C591E0637E9F99")		// P8
                        .addTestDevice("BE699ECFC03BDE4E06CC089B6DCCCB6F")      // A23
                        .addTestDevice("B439C518A9955D263A7B0C616FA0C695")      // XPERIA A2
                        .addTestDevice("796A8A6C734B293DE2DAD38CB905A4D1")      // XPERIA SO-02G
                        .addTestDevice("BF35292A6263016F814E2D676C5CABBE")      // ZenFone 5
                        .build();
                // 動画広告読み込み開始
                ad.loadAd( ad_id, req );

                DebugLog.Log( "Admob Reward New & Request" );
            }
        } );
    }

    // クリーンアップ
    public void destroy() {
        if( ad == null ) return;
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // The SDK's destroy runs on the UI thread. The state has already been reset to
                // IDLE by the time this task runs.
                ad.destroy(activity);
                ad = null;
            }
        } );
        state.set( ST_IDLE );
        DebugLog.Log( "Admob Reward Release" );
    }

    // 動画再生
    public void play() {
        if( ad == null ) return;
        // Plays only from LOADED. While loading, after a failure, or once shown or used, it
        // returns silently.
        if( !isPrepared() ) {
            return;
        }
        handler.post( new Runnable(){
            @Override
            public void run() {
                ad.show();
                DebugLog.Log( "Admob Reward Show" );
            }
        } );
    }

    // 読み込み中？
    public boolean isLoading() {
        return state.get() == ST_REQ;
    }
    // 読み込み完了？
    public boolean isPrepared() {
        return state.get() == ST_LOADED;
    }
    // 読み込み失敗？
    public boolean isFailed() {
        return state.get() == ST_FAILED;
    }
    // 使用済み？
    public boolean isUsed() {
        return state.get() == ST_USED;
    }

    // リスナー
    @Override
    public void onRewarded(RewardItem reward) {
        rewarded = true;
        DebugLog.Log( "Admob Reward Rewarded" );
    }
    @Override
    public void onRewardedVideoAdLoaded() {
        state.set( ST_LOADED );
        DebugLog.Log( "Admob Reward Loaded" );
    }
    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        state.set( ST_FAILED );
        DebugLog.Log( "Admob Reward Failed" );
    }
    @Override
    public void onRewardedVideoAdOpened() {
        // Once the video opens, isPrepared() turns false, so further play() calls are rejected.
        state.set( ST_SHOWN );
        DebugLog.Log( "Admob Reward Show" );
    }
    @Override
    public void onRewardedVideoStarted() {
    }
    @Override
    public void onRewardedVideoAdClosed() {
        // Closing marks the ad used whether or not the reward was earned; the rewarded flag tells
        // which.
        state.set( ST_USED );
        DebugLog.Log( "Admob Reward Used" );
    }
    @Override
    public void onRewardedVideoAdLeftApplication() {
        state.set( ST_USED );
        DebugLog.Log( "Admob Reward Used" );
    }
    @Override
    public void onRewardedVideoCompleted() {
    }

    // リスナー登録用に自身を返す
    private AdReward getInstance() {
        return this;
    }
}
