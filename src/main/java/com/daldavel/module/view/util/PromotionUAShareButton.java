/*
 * Sets a share button's label and fill from its share type. While pressed, the button shows a
 * darker shade of that fill. The text is black or white depending on the fill's brightness. The
 * type that was set last is kept and read back unchanged.
 */
package com.daldavel.module.view.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A share button: its word and colour show which app it shares to, a darker shade while pressed.
 */
public class PromotionUAShareButton extends Button {
    /**
     * DEFAULT until setButtonSNSType is called; the constructor leaves the button's own look
     * untouched.
     */
    private PromotionUAShareDialog.SnsType snsType = PromotionUAShareDialog.SnsType.DEFAULT;

    public PromotionUAShareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonSNSType(PromotionUAShareDialog.SnsType type) {
        snsType = type;
        int color;
        // Any type not listed, DEFAULT included, gets the generic label and fill.
        switch (type) {
            case KAKAO: setText("Kakao"); color = 0xFFFEE500; break;
            case LINE: setText("LINE"); color = 0xFF06C755; break;
            case FACEBOOK: setText("Facebook"); color = 0xFF1877F2; break;
            case WHATSAPP: setText("WhatsApp"); color = 0xFF075E54; break;
            case MESSENGER: setText("Messenger"); color = 0xFF8E24AA; break;
            case WECHAT: setText("WeChat"); color = 0xFFB2EBF2; break;
            case URL: setText("Link"); color = 0xFF607D8B; break;
            case SMS: setText("SMS"); color = 0xFFFF9800; break;
            default: setText("Share"); color = 0xFFBDBDBD; break;
        }
        // The channels are split once and serve both the pressed shade and the text brightness;
        // for example, r=g=b=200 weighs to 200, which is above 150, so the text is black.
        int r = Color.red(color), g = Color.green(color), b = Color.blue(color);
        StateListDrawable background = new StateListDrawable();
        // Each channel is scaled by 7/10 with integer division, so 200 becomes 140 and 255 becomes
        // 178; the pressed state goes first because a StateListDrawable uses the first matching
        // state set, and the empty set matches every state.
        background.addState(new int[]{android.R.attr.state_pressed},
                new ColorDrawable(Color.rgb(r * 7 / 10, g * 7 / 10, b * 7 / 10)));
        background.addState(new int[0], new ColorDrawable(color));
        setBackground(background);
        // Dark text on light colours, white text on dark ones.
        setTextColor((r * 299 + g * 587 + b * 114) / 1000 > 150 ? Color.BLACK : Color.WHITE);
    }

    public PromotionUAShareDialog.SnsType getButtonSNSType() {
        return snsType;
    }
}
