/*
 * Tests AndroidKeyboard, a static input bar. open(text, hint, type, lang) shows a dialog that
 * holds an EditText, an optional emoticon button, Done and Cancel, and the outcome is read back
 * through getText, isDone, isCanceled and isVisible. The state is static, so setUp closes any bar
 * left over from an earlier test. Every open or close is followed by idling the main looper, so
 * that the dialog has actually appeared or gone before the test checks it. The button labels
 * depend on the language code, and the input type depends on the type argument.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import static org.junit.Assert.*;
import static android.view.KeyEvent.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AndroidKeyboardTest {
    @Before
    public void setUp() {
        Robolectric.buildActivity(MainActivity.class).setup();
        close(); // the singleton outlives each test's activity
    }

    private static void close() {
        AndroidKeyboard.close();
        ShadowLooper.idleMainLooper();
    }

    private static Dialog open(int type, String lang) {
        AndroidKeyboard.open("hi", "Name", type, lang);
        ShadowLooper.idleMainLooper();
        // The most recently shown dialog is the bar that was just opened.
        return ShadowDialog.getLatestDialog();
    }

    /** The i-th view of the input bar: edit, [emoticon,] Done, Cancel. */
    private static View at(Dialog d, int i) {
        // The content view's first child is the bar layout, and i indexes its children.
        return ((ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
    }

    private static String text(Dialog d, int i) {
        return ((TextView) at(d, i)).getText().toString();
    }

    /**
     * Checks a finished bar: the expected text, done set, the given cancel flag, not visible, and
     * the dialog dismissed.
     */
    private static void assertResult(String text, boolean canceled) {
        assertEquals(text, AndroidKeyboard.getText());
        assertTrue(AndroidKeyboard.isDone());
        assertEquals(canceled, AndroidKeyboard.isCanceled());
        assertFalse(AndroidKeyboard.isVisible());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openShowsBarWithKoreanLabelsTextAndHint() {
        // Type 0 includes the emoticon button at index 1, which moves Done and Cancel to indexes 2
        // and 3.
        Dialog d = open(0, "KOR");
        assertTrue(d.isShowing());
        assertTrue(AndroidKeyboard.isVisible());
        assertFalse(AndroidKeyboard.isDone());
        assertFalse(AndroidKeyboard.isCanceled());
        assertEquals("hi", text(d, 0));
        assertEquals("Name", ((EditText) at(d, 0)).getHint().toString());
        assertEquals(R.drawable.emoticon_btn_icon, shadowOf(((ImageButton) at(d, 1)).getDrawable()).getCreatedFromResId());
        assertEquals("\uC785\uB825", text(d, 2));
        assertEquals("\uCDE8\uC18C", text(d, 3));
    }

    @Test
    public void doneAddsNewlineAndIsNotCanceled() {
        Dialog d = open(0, "KOR");
        ((EditText) at(d, 0)).append("!");
        at(d, 2).performClick();
        // Done appends a newline to the typed text, so "hi" plus "!" gives "hi!\n".
        assertResult("hi!\n", false);
    }

    @Test
    public void cancelKeepsTextWithoutNewlineAndIsCanceled() {
        at(open(0, "KOR"), 3).performClick();
        // Cancel also sets done, and it keeps the text without adding a newline.
        assertResult("hi", true);
    }

    @Test
    public void reopenedAfterDoneCancelsAgain() {
        // After a confirmed bar, reopening and cancelling reports cancelled, so the flags of the
        // earlier result do not carry over.
        at(open(0, "KOR"), 2).performClick();
        at(open(0, "KOR"), 3).performClick();
        assertResult("hi", true);
    }

    @Test
    public void openFromEngineThreadIsNotDoneBeforeTheBarShows() throws Exception {
        // When open runs off the main thread, done and cancelled both stay false until the looper
        // shows the bar, so a caller polling between the two never reads a finished result.
        Thread engine = new Thread(() -> AndroidKeyboard.open("hi", "Name", 0, "KOR"));
        engine.start();
        engine.join();
        assertFalse(AndroidKeyboard.isDone());
        assertFalse(AndroidKeyboard.isCanceled());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(AndroidKeyboard.isDone());
    }

    @Test
    public void emoticonNotifiesGameUiAndCloses() {
        Dialog d = open(0, "KOR");
        ShadowLog.clear();
        at(d, 1).performClick();
        // The emoticon click sends one message under the Unity tag, with object, method and an
        // empty parameter separated by tabs, and then closes the bar as cancelled.
        assertEquals("GameUI\tEmoticonPopupOn\t", ShadowLog.getLogsForTag("Unity").get(0).msg);
        assertResult("hi", true);
    }

    @Test
    public void closeDismisses() {
        open(0, "KOR");
        close();
        // Closing from code counts as a cancel.
        assertResult("hi", true);
    }

    @Test
    public void imeDoneAndEnterConfirmBackCancelsOnKeyUp() {
        ((EditText) at(open(0, "KOR"), 0)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertResult("hi\n", false);
        close();
        ((EditText) at(open(0, "KOR"), 0)).onKeyPreIme(KEYCODE_ENTER, new KeyEvent(ACTION_DOWN, KEYCODE_ENTER));
        assertResult("hi\n", false);
        close();
        EditText e = (EditText) at(open(0, "KOR"), 0);
        // BACK acts only on key-up, so the bar stays visible after the key-down.
        e.onKeyPreIme(KEYCODE_BACK, new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
        assertTrue(AndroidKeyboard.isVisible());
        e.onKeyPreIme(KEYCODE_BACK, new KeyEvent(ACTION_UP, KEYCODE_BACK));
        assertResult("hi", true);
    }

    @Test
    public void typeTwoIsNumericCodesPickLabelsAndOpenWhileVisibleIsIgnored() {
        // Type 2 uses numeric input and has no emoticon button, which puts Done and Cancel at
        // indexes 1 and 2. The "CHI" code selects its own labels.
        Dialog d = open(2, "CHI");
        EditText e = (EditText) at(d, 0);
        assertEquals(InputType.TYPE_CLASS_NUMBER, e.getInputType());
        assertEquals("\u786E\u8BA4", text(d, 1));
        assertEquals("\u53D6\u6D88", text(d, 2));
        // A second open while the bar is visible changes neither the text nor the labels.
        AndroidKeyboard.open("other", "", 0, "KOR"); // ignored while visible
        assertEquals("hi", text(d, 0));
        assertEquals("\u786E\u8BA4", text(d, 1));
        close();
        // The lowercase "kor" gives the English labels. Type 1 uses text input and still includes
        // the emoticon button, because Done sits at index 2.
        d = open(1, "kor");
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) at(d, 0)).getInputType());
        assertEquals("Done", text(d, 2));
        assertEquals("Cancel", text(d, 3));
    }
}
