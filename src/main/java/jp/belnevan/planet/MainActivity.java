/*
 * Builds a bare FrameLayout as the whole content view on creation and publishes it through a
 * static getter, which returns null until the first onCreate; each later creation replaces it.
 */
package jp.belnevan.planet;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

// アプリの起動アクティビティ
public class MainActivity extends FragmentActivity {
    // 広告などを載せるレイアウト
    private static FrameLayout layout;

    public static FrameLayout getLayout() {
        return layout;
    }

    // 生成時
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new FrameLayout(this);
        setContentView(layout);
    }
}
