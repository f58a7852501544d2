/*
 * Loads one full-screen interstitial ad and shows it on request. The constructor marks the shared
 * state as requesting and posts the creation and load of the ad to the main looper. The listener
 * then records loaded or failed, and it marks the ad used when the ad closes or the user leaves
 * the app. show() proceeds only from the loaded state, so a shown or used ad is not shown again by
 * it.
 */
package jp.belnevan.planet;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.concurrent.atomic.AtomicInteger;

// Google アドインタースィショナル ユーティリティ
public final class AdInterstitial {
    // 広告
    private InterstitialAd ad = null;

    // 状態
    private static final int ST_IDLE	= 0;
    private static final int ST_REQ		= 1;
    private static final int ST_LOADED	= 2;
    private static final int ST_FAILED	= 3;
    private static final int ST_SHOW	= 4;
    private static final int ST_USED	= 5;
    /**
     * Written by callers and by main-thread listener callbacks, hence atomic. It is REQ at
     * construction, LOADED or FAILED after the load, SHOW from show(), USED on close or on leaving
     * the app, and IDLE after destroy().
     */
    private AtomicInteger state;
    private Handler handler;                    // 操作ハンドラ

    // ロード中？
    public boolean isLoading() {
        return state.get() == ST_REQ;
    }
    // 読み込み完了？
    public boolean isLoaded() {
        return state.get() == ST_LOADED;
    }
    // 読み込み失敗？
    public boolean isFailed() {
        return state.get() == ST_FAILED;
    }
    // 表示済み？
    public boolean isShown() {
        return state.get() == ST_SHOW;
    }
    // 使用済み？
    public boolean isUsed() {
        return state.get() == ST_USED;
    }

    // コンストラクタ
    public AdInterstitial(FragmentActivity act, final String ad_id) {
        state = new AtomicInteger( ST_IDLE );
        // REQ is set before the posted task creates the ad, so ad stays null while isLoading() is
        // already true.
        state.set(ST_REQ);
        DebugLog.Log( "Admob Interstitial New & Request" );
        handler = new Handler( Looper.getMainLooper() );
        handler.post( new Runnable() {
            @Override
            public void run() {
                // アド作成
                ad = new InterstitialAd(act);
                ad.setAdUnitId(ad_id);

                // リスナーの設定
                ad.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        state.set( ST_LOADED );
                        DebugLog.Log( "Admob Interstitial Loaded" );
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        state.set( ST_FAILED );
                        DebugLog.Log( "Admob Interstitial Failed" );
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                        // Leaving the app through the ad counts as used, the same as closing it.
                        state.set( ST_USED );
                    }

                    @Override
                    public void onAdClosed() {
                        state.set( ST_USED );
                    }
                } );

                // 広告リクエストの設定
                AdRequest req = new AdRequest.Builder()
                        .addTestDevice("7A6B4CB31B89286FF2C591E0637E9F99")		// P8
                        .addTestDevice("BE699ECFC03BDE4E06CC089B6DCCCB6F")      // A23
                        .addTestDevice("B439C518A9955D263A7B0C616FA0C695")      // XPERIA A2
                        .addTestDevice("796A8A6C734B293DE2DAD38CB905A4D1")      // XPERIA SO-02G
                        .addTestDevice("BF35292A6263016F814E2D676C5CABBE")      // ZenFone 5
                        .build();

                // 広告読み込み開始
                ad.loadAd(req);
            }
        } );
    }

    // クリーンアップ
    public void destroy() {
        // 広告の消去
        ad = null;
        // Only the reference and the state are dropped. IDLE is not LOADED, so show() does nothing
        // afterwards.
        state.set(ST_IDLE);
        DebugLog.Log( "Admob Interstitial Release" );
    }

    // 表示
    public void show() {
        // Returns while the posted creation has not run yet (ad is null) or the load has not
        // succeeded. A failed, shown or used ad is ignored.
        if (ad == null || !isLoaded()) return;
        // SHOW is set on the calling thread, so a second call made before the posted show runs is
        // rejected.
        state.set( ST_SHOW );
        DebugLog.Log( "Admob Interstitial Show" );
        handler.post( new Runnable(){
            @Override
            public void run() {
                // 広告を表示する
                ad.show();
            }
        } );
    }
}
