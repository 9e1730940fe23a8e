/*
 * Lets Unity code show a one-line text input dialog on Android and poll it for the result. The
 * static entry points forward to the one instance. doOpen stores the request and posts a UI-thread
 * runnable that creates or reuses a KBDialog, shows it and moves the state from Opening to Opened.
 * The dialog reports back through onTextCompleted, which stores the text and marks the state
 * Closed, and callers then poll isDone, isCanceled and getText. A confirmed result carries a
 * trailing newline, which is how Done is told apart from Cancel.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * Process-wide singleton that connects the Unity-side static calls to one KBDialog. The static
 * entry points lock on the class, but the dialog itself is only touched inside UI-thread
 * runnables; the fields both threads use are volatile.
 */
public class AndroidKeyboard implements KBInputListener {
    public static final AndroidKeyboard instance = new AndroidKeyboard();
    static final String logTag = "AndroidKeyboard";
    enum DialogState { Closed, Opening, Opened }
    /**
     * Goes Closed to Opening on the calling thread in doOpen, then Opening to Opened on the UI
     * thread, and back to Closed from onTextCompleted or doClose.
     */
    volatile DialogState dialogState = DialogState.Closed;

    private volatile KBDialog inputDialog = null;
    /**
     * Holds the starting text while an open is pending and the dialog's final text afterwards; a
     * confirmed result ends with a newline.
     */
    private volatile String resultInputText = "";
    private String hintText = "";
    private int keyboardType = 0;
    private String languageCode = "";

    private AndroidKeyboard () {}

    public static synchronized void open(String aText, String aHint, int aType, String aLang) {
        instance.doOpen(aText, aHint, aType, aLang);
    }

    public static synchronized void close() {
        instance.doClose();
    }

    public static synchronized boolean isDone() {
        return instance.doIsDone();
    }

    public static synchronized boolean isCanceled() {
        return instance.doIsCanceled();
    }

    public static synchronized boolean isVisible() {
        return instance.doIsVisible();
    }

    public static synchronized String getText() {
        return instance.doGetText();
    }

    private Activity getActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * A request made while the state is Opened is dropped; the same check runs again inside the
     * runnable because the UI thread runs it later.
     */
    public void doOpen(String aText, String aHint, int aType, String aLang) {
        if (dialogState == DialogState.Opened) {
            Log.e(logTag, "open() Already visible. Ignore.");
            return;
        }

        resultInputText = aText;
        hintText = aHint;
        keyboardType = aType;
        languageCode = aLang;
        dialogState = DialogState.Opening;
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (inputDialog == null) {
                    // The emoticon choice is made only when the dialog is built, so it stays fixed
                    // until doClose drops the dialog.
                    boolean useEmoticon = (keyboardType == 0 || keyboardType == 1);
                    inputDialog = new KBDialog(getActivity(), AndroidKeyboard.this, useEmoticon);
                }
                if (dialogState == DialogState.Opened) {
                    Log.e(logTag, "open() Already visible. Ignore.");
                    return;
                }
                inputDialog.setButtonTextByLanguageCode(languageCode);
                inputDialog.setKeyboardType(keyboardType);
                inputDialog.show();
                // setText also moves the cursor to the end of the given text.
                inputDialog.setText(resultInputText);
                inputDialog.setHintText(hintText, keyboardType);
                dialogState = DialogState.Opened;
            }
        });
    }

    public void doClose() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (inputDialog == null) {
                    Log.e(logTag, "close() Already closed. Ignore.");
                    return;
                }
                inputDialog.dismiss();
                // Clearing the reference makes the next open build a fresh dialog, with the
                // emoticon choice for its own type.
                inputDialog = null;
                dialogState = DialogState.Closed;
            }
        });
    }

    public boolean doIsVisible() {
        return dialogState != DialogState.Closed;
    }

    public boolean doIsDone() {
        // True after Done and Cancel alike, and false while an open waits for the UI thread;
        // isCanceled() tells Done and Cancel apart by the trailing newline that only Done adds.
        return dialogState != DialogState.Opening && (inputDialog == null || !inputDialog.isShowing());
    }

    public boolean doIsCanceled() {
        // Example: Done with "abc" stores "abc\n", so this is false; Cancel with "abc" stores
        // "abc", so this is true.
        return doIsDone() && !resultInputText.endsWith("\n");
    }

    public String doGetText() {
        return resultInputText;
    }

    /**
     * KBDialog calls this on the UI thread when it closes, once with the newline on Done and once
     * without on the other exits.
     */
    public void onTextCompleted(String aText) {
        resultInputText = aText;
        dialogState = DialogState.Closed;
    }
}
