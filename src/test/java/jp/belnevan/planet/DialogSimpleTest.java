/*
 * Drives DialogSimple as a fragment dialog on a fresh MainActivity and reads the AlertDialog it
 * shows. show() sets the title, message, both button labels, initial input text and hint, and
 * records every state the listener reports. Tests check that OK copies the typed text into
 * getInputText(), while Cancel and the back key both report StateCancel and keep the initial text.
 */
package jp.belnevan.planet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogSimpleTest {
    private final List<Integer> heard = new ArrayList<>();
    private DialogSimple dialog;

    private AlertDialog show(String input) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        dialog = new DialogSimple();
        dialog.setString("Title", "Message", "OK", "Cancel");
        dialog.setStringExtra(input, "Hint");
        dialog.listener = state -> heard.add(state);
        // The dialog is created only when the looper runs the fragment transaction, so idle() must
        // come before the latest dialog is read.
        dialog.show(activity.getSupportFragmentManager(), "dialog");
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void okReadsBackTheTypedText() {
        AlertDialog shown = show("before");
        assertEquals("Title", shadowOf(shown).getTitle().toString());
        assertEquals("Message", shadowOf(shown).getMessage().toString());
        assertEquals("OK", shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Cancel", shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // The edit view sits inside the shown dialog's window, not in some detached view.
        assertSame(shown.getWindow().getDecorView(), dialog.editView.getRootView());
        assertEquals("before", dialog.editView.getText().toString());
        assertEquals("Hint", dialog.editView.getHint().toString());

        dialog.editView.setText("typed");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogSimple.StateOk, dialog.getState());
        assertEquals("typed", dialog.getInputText());
        assertEquals(Arrays.asList(DialogSimple.StateOk), heard);
    }

    @Test
    public void cancelAndBackKeyLeaveTheInput() {
        AlertDialog shown = show("before");
        dialog.editView.setText("typed");
        shown.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogSimple.StateCancel, dialog.getState());
        // Cancel keeps the text the dialog was given, "before", and drops what was typed.
        assertEquals("before", dialog.getInputText());

        // A second show() builds a new activity and a new DialogSimple, but heard keeps the
        // earlier StateCancel, so two entries are expected.
        shown = show("again");
        shown.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DialogSimple.StateCancel, dialog.getState());
        assertEquals(Arrays.asList(DialogSimple.StateCancel, DialogSimple.StateCancel), heard);
    }
}
