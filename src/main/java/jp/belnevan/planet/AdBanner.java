/*
 * Creates a Google Mobile Ads banner or medium-rectangle view, loads it, and puts it into the
 * app's layout on request with a fade-in. The constructor posts the creation and load of the
 * AdView to the main looper. The ad listener then moves the shared atomic state from requesting to
 * loaded or failed. show() attaches the view at an anchor decoded from a packed attach code,
 * hide() detaches it and marks it used, and getViewExclusive() hands the bare view to a caller
 * instead. A used banner can be shown again, destroy() tears the view down on the UI thread, and
 * the newest rectangle is published through rect_static.
 */
package jp.belnevan.planet;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.concurrent.atomic.AtomicInteger;

// Google アドバナー ユーティリティ
public final class AdBanner {
    /**
     * Created on the main thread by the constructor's posted task, so it is null until that task
     * runs and again after destroy(). show(), hide() and removeView() return early while it is
     * null.
     */
    private AdView adview = null;               // 広告

    // 状態
    private static final int ST_IDLE	= 0;
    private static final int ST_REQ		= 1;
    private static final int ST_LOADED	= 2;
    private static final int ST_FAILED	= 3;
    private static final int ST_SHOW	= 4;
    private static final int ST_USED	= 5;
    /**
     * Shared between main-thread callbacks and callers on other threads. It is REQ at
     * construction, LOADED or FAILED from the listener, SHOW on show(), USED after hide() (or
     * after getViewExclusive() when it was SHOW), and IDLE again on destroy().
     */
    private AtomicInteger state;

    private FragmentActivity activity;          // アクティビティ
    private Handler handler;                    // 操作ハンドラ
    private String type;                        // プリント用アドの種別

    // 矩形広告のインスタンス
    public static AdBanner rect_static;

    // ロード中？
    public boolean isLoading() {
        return (state.get() == ST_REQ);
    }

    // 読み込み完了？
    public boolean isLoaded() {
        return (state.get() == ST_LOADED);
    }

    // 読み込み失敗？
    public boolean isFailed() {
        return (state.get() == ST_FAILED);
    }

    // 表示済み？
    public boolean isShown() {
        return (state.get() == ST_SHOW);
    }

    // 使用済み？
    public boolean isUsed() {
        return (state.get() == ST_USED);
    }

    // コンストラクタ
    public AdBanner(FragmentActivity act, final String ad_id, int size) {
        state = new AtomicInteger(ST_IDLE);
        // An out-of-range size falls back to 2, the standard banner; for example size 9 is treated
        // as 2. Index 6 is the only rectangle, and the only size that registers rect_static.
        if( size < 0 || size > 6 ) size = 2;
        // サイズ 0:Smart Banner 1:Smart Banner 2:Banner 3:Large Banner 4:Full Banner 5:LeaderBoard 6:Medium Rectangle
        final AdSize[] sizes = { AdSize.SMART_BANNER, AdSize.SMART_BANNER, AdSize.BANNER,
                AdSize.LARGE_BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD, AdSize.MEDIUM_RECTANGLE };
        final AdSize adsize = sizes[size];

        // The type string is used only in log lines.
        type = (size == 6) ? "Rectangle" : "Banner";	// 種別名
        // rect_static keeps the newest rectangle. destroy() clears it only if it still points at
        // this instance.
        if( size == 6 ) rect_static = this;
        handler = new Handler( Looper.getMainLooper() );

        activity = act;							// アクティビティ

        // REQ is set before the view exists, so isLoading() is already true while the creation
        // task is still queued.
        state.set(ST_REQ);
        DebugLog.Log(String.format("Admob %s New & Request", type));
        // スレッドに対して通知する
        handler.post( new Runnable() {
            @Override
            public void run() {
                // アドビューの設定
                adview = new AdView(activity);
                adview.setAdUnitId(ad_id);
                adview.setAdSize(adsize);

                // リスナーの設定
                adview.setAdListener( new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Runs on the main thread. From here on, show() may attach the view.
                        state.set(ST_LOADED);
                        DebugLog.Log(String.format( "Admob %s Loaded", type ));
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // No method in this class requests the ad again, so after a failure show()
                        // keeps returning early.
                        state.set(ST_FAILED);
                        DebugLog.Log(String.format( "Admob %s Failed", type ));
                    }

                    @Override
                    public void onAdOpened() {
                    }

                    @Override
                    public void onAdLeftApplication() {
                    }

                    @Override
                    public void onAdClosed() {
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
                adview.loadAd(req);
            }
        });
    }

    // クリーンアップ
    public void destroy() {
        // Nothing is torn down when the view was never created, and the state and rect_static are
        // then left unchanged.
        if( adview == null ) return;
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // アドの親を切断、消去する
                ViewGroup parent = (ViewGroup)adview.getParent();
                if( parent != null ) parent.removeView( adview );
                adview.destroy();
                adview = null;
                if( rect_static == AdBanner.this ) rect_static = null;
            }
        });

        // The state returns to IDLE at once, before the posted teardown has run.
        state.set(ST_IDLE);
        DebugLog.Log("Admob " + type + " Release" );
    }

    // 表示
    public void show(final int attach, final float fx, final float fy) {
        // ロードされていないなら抜ける
        if( adview == null || ((state.get() != ST_LOADED) && (state.get() != ST_USED)) ) return;
        // Only a LOADED or USED banner gets here, so a hidden banner can be shown again. SHOW is
        // set on the calling thread before the layout work is posted.
        state.set( ST_SHOW );

        // アドメインスレッドへ
        handler.post( new Runnable() {
            @Override
            public void run() {
                // 親から切断、消去する
                ViewGroup parent = (ViewGroup)adview.getParent();
                // Detaching first lets show() move a view that is already attached, since addView
                // rejects a child that still has a parent.
                if( parent != null ) parent.removeView(adview);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;

                // 位置調整
                // 横(下位4bit) 0:中央 1:左 2:右 3:中央から左寄せ 4:中央から右寄せ
                // 縦(上位4bit) 0x00:中央 0x10:上 0x20:下 0x30:中央から上寄せ 0x40:中央から下寄せ
                // The low nibble picks the horizontal mode and the high nibble the vertical one.
                // For example, attach 0x21 gives hor 1 (left) and ver 0x20 (bottom).
                int hor = attach & 0x0f;
                int ver = attach & 0xf0;
                Display display = activity.getWindowManager().getDefaultDisplay();
                Point point = new Point();
                display.getSize( point );
                // These are extra margins for the off-centre modes. Each one is a quarter of the
                // screen size in pixels.
                int mL = 0;
                int mR = 0;
                int mT = 0;
                int mB = 0;
                // Mode 3 keeps centre gravity but adds a right margin, which moves the view left
                // of centre. On a 1080-pixel-wide screen, mR is 270, so the view sits 270 pixels
                // left of centre; mode 4 mirrors this with a left margin.
                if( hor == 3 ) {
                    mR = point.x / 4;
                    hor = 0;
                }
                if( hor == 4 ) {
                    mL = point.x / 4;
                    hor = 0;
                }
                // Mode 0x30 adds a bottom margin of a quarter of the screen height under vertical
                // centring, which raises the view. Mode 0x40 mirrors this with a top margin.
                if( ver == 0x30 ) {
                    mB = point.y / 4;
                    ver = 0;
                }
                if( ver == 0x40 ) {
                    mT = point.y / 4;
                    ver = 0;
                }
                // Vertical codes other than 0 (centre) and 0x20 (bottom) fall through to top, so
                // 0x10 and an unknown code such as 0x50 both pin the view to the top. Horizontal
                // codes other than 0 and 2 likewise pin it to the left.
                int gravity_v = Gravity.TOP;
                if( ver == 0 ) gravity_v = Gravity.CENTER_VERTICAL;
                else if( ver == 0x20 ) gravity_v = Gravity.BOTTOM;
                int gravity_h = Gravity.LEFT;
                if( hor == 0 ) gravity_h = Gravity.CENTER_HORIZONTAL;
                else if( hor == 2 ) gravity_h = Gravity.RIGHT;
                params.gravity = gravity_v | gravity_h;
                try {
                    float fdx = fx;
                    // FrameLayout centring offsets a child by its left margin minus its right
                    // margin. The margins below are dx and -dx, which would give 2*dx, so halving
                    // fx keeps the net shift at fx; for example, fx 40 gives dx 20 and a 40-pixel
                    // shift.
                    if ((params.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) fdx /= 2;
                    int dx = (int)fdx;
                    int dy = (int)fy;
                    // Each offset is applied with opposite signs on the two sides of its axis, so
                    // the view moves by the offset under either gravity. The quarter margins from
                    // the off-centre modes are added on top.
                    params.setMargins(dx + mL, dy + mT, -dx + mR, -dy + mB);
                } catch (Exception ignored) {}

                // アニメ（フェードイン）はじめ
                AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
                anim.setDuration(500);
                // fillAfter keeps the final alpha of 1 once the 500 ms fade has ended.
                anim.setFillAfter( true );

                // FrameLayoutに追加
                MainActivity.getLayout().addView( adview, params );
                adview.requestLayout();

                // 表示化と黒色
                adview.setVisibility(View.VISIBLE);
                adview.setBackgroundColor(Color.BLACK);
                adview.startAnimation( anim );
                adview.invalidate();    // 描画を促す

                // プリント
                DebugLog.Log( String.format( "Admob %s Show", type ));
            }
        } );
    }

    // FrameLayoutから隠す
    public void hide() {
        // USED is set before the posted removal runs, so isShown() turns false at once and show()
        // is allowed again.
        if( adview == null ) return;
        // アドメインスレッドへ
        state.set( ST_USED );
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) adview.getParent();
                // If the view is already detached, for example by removeView() or
                // getViewExclusive(), nothing is removed and nothing is logged.
                if (parent == null) return;
                parent.removeView(adview);
                DebugLog.Log(String.format("Admob %s Hide", type));
            }
        });
    }

    // 排他用にView(AdView)を返す
    public View getViewExclusive() {
        // This runs directly on the calling thread, not through the handler, so it belongs on the
        // UI thread. The view must already have been created by the constructor's posted task.
        removeView();
        // Only a banner in SHOW becomes USED; a LOADED one keeps its state. Either way, a later
        // show() is still accepted.
        if( state.get() == ST_SHOW ) {
            // 使用済みとする
            state.set( ST_USED );
        }
        adview.requestFocus();
        adview.requestLayout();

        // 表示と背景黒色
        adview.setVisibility( View.VISIBLE );
        adview.setBackgroundColor( Color.BLACK );
        AlphaAnimation anim = new AlphaAnimation(0.f, 1.f);
        anim.setDuration( 250 );
        anim.setFillAfter( true );
        adview.startAnimation( anim );
        // The caller places the detached view in its own layout. A later show() or removeView()
        // detaches it again.
        return adview;
    }

    // View(AdView)を親から外す
    public void removeView() {
        // Detaches the view at once on the calling thread and, unlike hide(), leaves the state
        // unchanged.
        if( adview == null ) return;
        ViewGroup parent = (ViewGroup)adview.getParent();
        if( parent != null ) parent.removeView( adview );
    }
}
