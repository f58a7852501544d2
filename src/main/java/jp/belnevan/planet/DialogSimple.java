/*
 * Shows a simple alert dialog built from public fields set beforehand: a title, a message, OK and
 * cancel labels, and either a custom view or a text field pre-filled from input_text. An atomic
 * state moves from none to shown when the dialog is displayed. The buttons, the back key or a
 * cancel then move it to OK or cancel, and onDismiss reports the final state to the listener.
 * Typed text is copied back into input_text only on OK, and resetState() returns the state to none
 * so the instance can be reused.
 */
package jp.belnevan.planet;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.concurrent.atomic.AtomicInteger;

// ダイアログの派生-簡単表示と選択
public final class DialogSimple extends DialogFragment {
    public EditText editView;
    /**
     * Written from the button, key and cancel callbacks, and read through getState() from any
     * thread.
     */
    private AtomicInteger _state;
    public int getState() {
        return _state.get();
    }

    /**
     * Returns the same value as getState().
     */
    public int getStateOrdinal() { return _state.get(); }
    public void resetState() { _state.set( StateNone ); }

    // ボタン状態の定数
    public static final int StateNone	= 0;
    public static final int StateShow	= 1;
    public static final int StateOk		= 2;
    public static final int StateCancel	= 3;

    // リスナーインターフェイス(変更時に呼ばれる)
    public interface Listner {
        void onEvent(int state);
    }
    /**
     * Optional. It is called from onDismiss with the state at that moment, for example StateOk
     * after OK.
     */
    public Listner listener;

    // ダイアログ用引数
    public String input_text, place_holder;
    public String title;			// タイトル
    public String ok, cancel;		// ボタン文字列
    public String message;			// ダイアログメッセージ
    public View view;

    // 文字列を設定する
    public void setString(String _title, String _message, String _ok, String _cancel) {
        // All these strings are read in onCreateDialog, so they must be set before show(). A null
        // title, message or ok omits that part of the dialog.
        title = _title;
        message = _message;
        ok = _ok;
        cancel = _cancel;
    }

    // 標準の文字使用
    public void setStringExtra(String _inputText, String _placeHolder) {
        input_text = _inputText;
        place_holder = _placeHolder;
    }
    public String getInputText() {
        return input_text;
    }

    // コンストラクタ
    public DialogSimple() {
        editView = null;
        _state = new AtomicInteger( StateNone );
    }

    // ダイアログの生成
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A newly built dialog is shown.
        _state.set( StateShow );
        // StateShow is set here as well, which covers dialogs created without going through this
        // class's show().
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // タイトル
        if( title != null ) {
            builder.setTitle( title );
        }
        // 追加メッセージ
        if( message != null )
            builder.setMessage( message );

        if( view != null ) {
            builder.setView(view);
        }
        // 追加ボタン
        if( ok != null )
            builder.setPositiveButton( ok,   new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    _state.set(StateOk);
                    // With a text field, OK copies its current text into input_text, which
                    // getInputText() then returns. A cancel leaves the original text in place.
                    if( editView != null ) {
                        input_text = editView.getText().toString();
                    }
                    dialog.dismiss();
                }
            } );
        // キャンセルボタン
        if( cancel != null && cancel.length() > 0 )
            builder.setNegativeButton( cancel,  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only reached when cancel was non-empty; an empty string, like null, gives no
                    // negative button.
                    _state.set(StateCancel);
                    dialog.dismiss();
                }
            } );

        // テキストがある？
        if( input_text == null ) {
            // Without input_text there is no field, and any earlier editView is dropped so that OK
            // does not read a stale one.
            editView = null;
        } else {
            // 標準の文字入力
            editView = new EditText(getActivity());
            editView.setText( input_text );
            if( place_holder != null ) editView.setHint( place_holder );
            // Setting the field replaces any custom view set earlier, since the builder keeps only
            // the last view.
            builder.setView( editView );
        }

        // キーリスナー
        builder.setOnKeyListener( new DialogInterface.OnKeyListener(){
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch( keyCode ) {
                // Back marks the state as cancel and dismisses, then returns false so the default
                // back handling still runs.
                case KeyEvent.KEYCODE_BACK:
                    _state.set( StateCancel );
                    dialog.dismiss();
                    return false;     // 既定の通過
                // The search key is consumed, so it has no effect while the dialog is up.
                case KeyEvent.KEYCODE_SEARCH:
                    return true;      // 何もしない
                }
                return false;         // 既定の通過
            }
        });

        // 出来上がったら返す
        return builder.create();
    }

    // ダイアログキャンセル
    @Override
    public void onCancel(DialogInterface dialog) {
        // A cancel, such as a touch outside the dialog, marks the state as cancel before the
        // dismissal notifies the listener.
        _state.set( StateCancel );
        super.onCancel( dialog );
    }

    // ダイアログ消去
    @Override
    public void onDismiss(DialogInterface dialog) {
        // The listener sees whatever state was set last. A dismissal with no button, back key or
        // cancel reports StateShow.
        if( listener != null ) {
            listener.onEvent(_state.get());
        }
        super.onDismiss( dialog );
    }

    // 表示した時
    @Override
    public void show(FragmentManager manager, final String tag) {
        // 表示状態へ
        _state.set( StateShow );
        // メインスレッドからの処理
        new Handler(Looper.getMainLooper()).post(new Runnable(){
            @Override
            public void run() {
                // super.show runs later on the main looper. The state was already set to StateShow
                // on the caller's thread.
                DialogSimple.super.show(manager, tag);
            }
        });
    }
}
