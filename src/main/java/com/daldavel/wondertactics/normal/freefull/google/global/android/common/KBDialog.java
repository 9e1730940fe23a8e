/*
 * Builds and drives a top-anchored, title-less input bar: a single-line edit field, an optional
 * emoticon button, and Done and Cancel buttons, all sized as fractions of the screen. Every way of
 * finishing goes through dismiss or onTextCompleted. The textCompleted flag stops a Done path from
 * reporting twice: onTextCompleted reports the text with a trailing newline, then dismiss skips
 * its own report. Cancel, Back and the emoticon button go straight to dismiss, which reports the
 * plain text. show resets the flag and forces the soft keyboard up; dismiss hides it.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

public class KBDialog extends Dialog {
    private final KBView v;
    private final KBInputListener listener;
    private boolean textCompleted = false;
    private final Button doneButton;
    private final Button cancelButton;

    public KBDialog(Context context, KBInputListener listener, boolean useEmoticon) {
        super(context);
        super.getWindow().setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // requestFeature has to come before setContentView at the end of the constructor, as
        // Android rejects it once content is set.
        super.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        this.listener = listener;

        // Screen size in pixels of the default display; every child below is sized from these two
        // values.
        final int screenWidth = GetDeviceSize()[0];
        final int screenHeight = GetDeviceSize()[1];
        
        WindowManager.LayoutParams lp = super.getWindow().getAttributes();
        // Pushes the bar down from the top by 4% of the screen height, for example 80 px on a
        // screen 2000 px tall.
        lp.y = (int)(screenHeight  * 0.04f);
        getWindow().setAttributes(lp);

        // The bar spans the full width and 13% of the height, while each child is 12% high so it
        // fits inside.
        final ViewGroup.LayoutParams dialogLayoutParams = new ViewGroup.LayoutParams(screenWidth, (int) (screenHeight * 0.13f));

        ViewGroup.LayoutParams editLayoutParams = null;
        // With the emoticon button the field narrows from 70% to 62% of the width, so the row uses
        // 94% in all (0.62 + 0.06 + 0.12 + 0.14) instead of 96%.
        if (useEmoticon) {
            editLayoutParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.62f), (int) (screenHeight * 0.12f));
        } else {
            editLayoutParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.7f), (int) (screenHeight * 0.12f));
        }
        final ViewGroup.LayoutParams emoticonBtnLayoutParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.06f), (int) (screenHeight * 0.12f));
        final ViewGroup.LayoutParams doneBtnLayoutParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.12f), (int) (screenHeight * 0.12f));
        final ViewGroup.LayoutParams cancelBtnLayoutParams = new ViewGroup.LayoutParams((int) (screenWidth * 0.14f), (int) (screenHeight * 0.12f));

        final LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(dialogLayoutParams);

        v = new KBView(context);
        v.setGravity(Gravity.CENTER_VERTICAL);
        v.setLayoutParams(editLayoutParams);
        layout.addView(v);

        // Add emoticon button.
        if (useEmoticon) {
            final Resources mResources = context.getResources();
            final ImageButton emoticonButton = new ImageButton(context);
            // The icon is looked up by name at run time in the given package rather than through a
            // compiled resource constant.
            int emoticonBtnIconResourceId = mResources.getIdentifier("emoticon_btn_icon", "drawable", "com.daldavel.wondertactics.normal.freefull.google.global.android.common");
            emoticonButton.setImageResource(emoticonBtnIconResourceId);
            emoticonButton.setAdjustViewBounds(true);
            emoticonButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            emoticonButton.setLayoutParams(emoticonBtnLayoutParams);
            emoticonButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Tells the Unity object GameUI to open its emoticon popup, then closes the
                    // bar, which reports the current text without the Done newline.
                    UnityPlayer.UnitySendMessage("GameUI", "EmoticonPopupOn", "");
                    dismiss();
                }
            });
            layout.addView(emoticonButton);
        }

        doneButton = new Button(context);
        // Text size is in raw pixels at 4% of the screen height, the same size the edit field
        // uses.
        doneButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        doneButton.setText("Done");
        doneButton.setLayoutParams(doneBtnLayoutParams);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onTextCompleted();
            }
        });
        layout.addView(doneButton);

        cancelButton = new Button(context);
        cancelButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenHeight * 0.04f);
        cancelButton.setText("Cancel");
        cancelButton.setLayoutParams(cancelBtnLayoutParams);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(cancelButton);

        super.setContentView(layout);
        // Clearing FLAG_DIM_BEHIND leaves the game behind the bar undimmed.
        super.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    int[] GetDeviceSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        super.getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    public void setText(String text) {
        v.setText(text);
        // Puts the cursor after the last character so typing continues from the end.
        v.setSelection(v.length());
    }

    public void setHintText(String hint, int type) {
        // Uses the same type numbers as setKeyboardType for the hint color; any other type gets
        // gray.
        switch (type) {
        case 0:
            v.setHintTextColor(Color.argb(255,154,156,163));
            break;
        case 1:
            v.setHintTextColor(Color.argb(255,157, 136, 121));
            break;
        default:
            v.setHintTextColor(Color.GRAY);
        }
        v.setHint(hint);
    }

    public void setKeyboardType(int type) {
        // Types 0 and 1 and any unknown value give a plain text keyboard, and only 2 gives a
        // numeric one; the parameter is reused to hold the InputType value.
        switch (type) {
        case 0:
            type = InputType.TYPE_CLASS_TEXT;
            break;
        case 1:
            type = InputType.TYPE_CLASS_TEXT;
            break;
        case 2:
            type = InputType.TYPE_CLASS_NUMBER;
            break;
        default:
            type = InputType.TYPE_CLASS_TEXT;
        }
        v.setInputType(type);
    }

    public void setButtonTextByLanguageCode(String languageCode) {
        // Codes compare exactly; only the two listed codes get their own labels, and any other
        // code gets Done and Cancel.
        if (languageCode.equals("CHI")) {
            doneButton.setText("\u786E\u8BA4");
            cancelButton.setText("\u53D6\u6D88");
        } else if (languageCode.equals("KOR")) {
            doneButton.setText("\uC785\uB825");
            cancelButton.setText("\uCDE8\uC18C");
        } else {
            doneButton.setText("Done");
            cancelButton.setText("Cancel");
        }
    }

    public void show() {
        Log.d(AndroidKeyboard.logTag, "show()");
        // A reused dialog starts each showing unconfirmed, so Cancel and Back report the text again.
        textCompleted = false;
        super.show();
        // The field takes focus before the soft keyboard is forced up, so typed keys land in it.
        v.requestFocus();
        ((InputMethodManager) UnityPlayer.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void dismiss() {
        Log.d(AndroidKeyboard.logTag, "dismiss()");
        ((InputMethodManager) UnityPlayer.currentActivity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        // Reports the plain text only when onTextCompleted has not already reported the
        // newline-terminated version during this showing.
        if (textCompleted == false) {
            listener.onTextCompleted(v.getText().toString());
        }
        super.dismiss();
    }

    protected void onStop() {
        Log.d(AndroidKeyboard.logTag, "onStop()");
        super.onStop();
    }

    public void onTextCompleted() {
        Log.d(AndroidKeyboard.logTag, "onTextComplete()");
        // Set before reporting and dismissing, so dismiss does not report the text a second time.
        textCompleted = true;
        listener.onTextCompleted(v.getText().toString() + "\n");
        dismiss();
    }

    private class KBView extends EditText implements TextView.OnEditorActionListener {
        public KBView(Context context) {
            super(context);
            // The length filter below caps input at 512 characters.
            setMaxLines(1);
            setTextSize(TypedValue.COMPLEX_UNIT_PX, GetDeviceSize()[1] * 0.04f);
            setTextColor(Color.BLACK);
            setHintTextColor(Color.GRAY);
            setOnEditorActionListener(this);
            setEllipsize(TextUtils.TruncateAt.END);
            // No extract UI keeps the keyboard from opening a full-screen editor over the game;
            // the keyboard's action key is Done.
            setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_ACTION_DONE);
            setInputType(InputType.TYPE_CLASS_TEXT);
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(512);
            setFilters(filters);
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done and Send both confirm; other actions return false and fall through to default
            // handling.
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                onTextCompleted();
                return true;
            }
            return false;
        }

        @Override
        public boolean onKeyPreIme(int keyCode, KeyEvent event) {
            // Back is caught on key-up before the keyboard handles it and closes the bar as a
            // cancel, while Enter confirms like Done.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                onTextCompleted();
                return true;
            }
            return super.onKeyPreIme(keyCode, event);
        }

    }

}
