/*
 * Shows a fullscreen, dimmed share dialog with one button per supported messaging app installed on
 * the device, plus buttons to copy the invite and send it by SMS. When the dialog is first
 * created, init asks getInstallSNSAppList for the share types. It drains that queue in enum order
 * into up to three button rows, then sets margins and the popup width from named dimen resources.
 * A tap reaches onClick, which routes on the button's SnsType to sendText, shareFacebook,
 * copyClipBoard or sendSms. Each of these builds its text through getInviteString or
 * getInviteLink, which tag the link with that type's number, and dismissing the dialog reports
 * back to the listener passed to the constructor.
 */
package com.daldavel.module.view.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.galvivo.v1.ConfigurationV1;
import com.galvivo.v1.ResultAPI;
import com.galvivo.v1.base.Resource;
import com.galvivo.v1.base.ShadowLayout;

import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;

public class PromotionUAShareDialog extends Dialog implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult on the main activity; onActivityResult only
     * logs them back.
     */
    private static final int REQUEST_CODE_SEND_TEXT = 1626;
    private static final int REQUEST_CODE_SEND_SMS = 1627;

    /**
     * Callback given to the constructor: it gets a PromotionShareFailed result when both message
     * and link are empty, and a default ResultAPI each time the dialog is dismissed.
     */
    public interface PromotionShareListener {
        void onPromotionShare(ResultAPI rs);
    }

    /**
     * Share targets: the first six values hold the package name matched against installed launcher
     * activities, while URL, SMS and DEFAULT hold plain labels that match no package.
     */
    public enum SnsType {
        KAKAO("com.kakao.talk"),
        LINE("jp.naver.line.android"),
        FACEBOOK("com.facebook.katana"),
        WHATSAPP("com.whatsapp"),
        MESSENGER("com.facebook.orca"),
        WECHAT("com.tencent.mm"),
        URL("URL"),
        SMS("SMS"),
        DEFAULT("DEFAULT");

        private String type;

        SnsType(String type) {
            this.type = type;
        }

        public String getValue() {
            return type;
        }

        /**
         * Linear search over values() comparing the stored string; any string that matches no
         * value falls back to URL rather than DEFAULT.
         */
        public static SnsType getEnum(String value) {
            for (SnsType e : values()) {
                if (value.equals(e.getValue()))
                    return e;
            }
            return URL;
        }

        /**
         * sns type을 각 센터별로 설정한 번호에 따라 전달
         * 카카오 : 20
         * 라인 : 21
         * 왓츠앱 : 22
         * 페이스북 : 23
         * 메신저 : 24
         * 위챗 : 25
         * 기본(sns type 이외 설정) : 10
         * SMS : 13
         * 클립보드 : 14
         */
        public String getSnsTypeNumber() {
            // The returned number becomes the "st" query parameter that getInviteLink adds to the
            // invite link, so each share path tags its link differently.
            switch (this) {
                case KAKAO:
                    return "20";
                case LINE:
                    return "21";
                case FACEBOOK:
                    return "23";
                case WHATSAPP:
                    return "22";
                case MESSENGER:
                    return "24";
                case WECHAT:
                    return "25";
                case URL:
                    return "14";
                case SMS:
                    return "13";
                case DEFAULT:
                default:
                    return "10";
            }
        }
    }

    /**
     * Set false by the constructor and by the dismiss listener.
     */
    boolean isShowing;
    String inviteMessage;
    String inviteLink;
    /**
     * Filled in init and drained there by one remove() per button, so it is empty once the buttons
     * are built.
     */
    Queue<SnsType> snsTypeQueue = null;
    Activity activity = null;

    public PromotionUAShareDialog(String inviteMessage, String inviteLink, final PromotionShareListener listener) {
        // Uses the translucent fullscreen theme, so the window covers the screen and the dim set
        // below darkens the content behind the popup.
        super(ConfigurationV1.getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        this.inviteMessage = null;
        this.inviteLink = null;
        this.isShowing = false;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lpWindow = getWindow().getAttributes();
        lpWindow.dimAmount = 0.8f;
        getWindow().setAttributes(lpWindow);

        this.inviteMessage = inviteMessage;
        this.inviteLink = inviteLink;

        // With neither a message nor a link there is nothing to share, so the listener gets a
        // failure and no dismiss listener is installed.
        if (TextUtils.isEmpty(inviteMessage) && TextUtils.isEmpty(inviteLink)) {
            listener.onPromotionShare(new ResultAPI(-1, ResultAPI.Code.PromotionShareFailed));
            return;
        }

        // Every dismissal reports a default ResultAPI, including one triggered by the close
        // button, so the caller learns the dialog closed but not which share was chosen.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowing = false;
                if (listener != null) {
                    listener.onPromotionShare(new ResultAPI());
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dialog.onCreate runs when the dialog is first shown, so the app scan and button layout
        // happen then, not in the constructor.
        init();
    }

    private void init() {

        // The queue always holds at least URL and SMS, so btnTotalSize ranges from 2 to 8.
        snsTypeQueue = getInstallSNSAppList();
        int btnTotalSize = snsTypeQueue.size();

        Context context = ConfigurationV1.getContext();
        // Device class and orientation come from bool resources looked up by name, and they choose
        // the row capacity below.
        boolean bIsTablet = context.getResources().getBoolean(context.getResources().getIdentifier("com_galvivo_sdk_is_tablet", "bool", context.getPackageName()));
        boolean bIsPortrait = context.getResources().getBoolean(context.getResources().getIdentifier("com_galvivo_sdk_is_portrait", "bool", context.getPackageName()));

        // The content view must be set before any findViewById call, or those lookups find
        // nothing.
        setContentView(Resource.getLayoutId(ConfigurationV1.getContext(), "promotion_ua_dialog"));
        ConstraintLayout mainView = (ConstraintLayout) findViewById(Resource.getViewId(context, "promotion_ua_root"));

        TextView textView = (TextView) findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_textview_share"));
        textView.setText(Resource.getString(ConfigurationV1.getContext(), "hive_promotion_share_title"));

        RelativeLayout closebtn = (RelativeLayout) findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_btn_close"));
        closebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        LinearLayout firstBottomLayout = (LinearLayout)findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_bottom_body_row1"));
        // Each row is emptied so it holds only the buttons generated in the loop below.
        firstBottomLayout.removeAllViews();

        LinearLayout secondBottomLayout = (LinearLayout)findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_bottom_body_row2"));
        secondBottomLayout.removeAllViews();

        LinearLayout thirdBottomLayout = (LinearLayout)findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_bottom_body_row3"));
        thirdBottomLayout.removeAllViews();

        View inflateView;
        PromotionUAShareButton shareButton;
        ShadowLayout btnShadowLayout;
        LinearLayout.LayoutParams param;

        int dimenId;
        String btnMargin = "";

        int topMargin = 0;

        for (int i = 0; i < btnTotalSize; i++) {
            // Row capacity is set in every branch: 3 on a portrait phone, 5 on a landscape phone,
            // 4 on a tablet; the margin step uses it to find the first button of each row.
            final int MAX_BTN_COUNT_PER_LINE;

            inflateView = View.inflate(context, context.getResources().getIdentifier("promotion_ua_dialog_btn", "layout", context.getPackageName()), null);
            btnShadowLayout = (ShadowLayout) inflateView;

            shareButton = (PromotionUAShareButton) inflateView.findViewById(Resource.getViewId(context, "promotion_ua_share_button"));
            // remove() yields the smallest remaining enum, so the buttons appear in declaration
            // order whatever order they were added in.
            shareButton.setButtonSNSType(snsTypeQueue.remove());
            shareButton.setOnClickListener(this);

            if (!bIsTablet) {
                // On a portrait phone, indices 0–2 go to row 1, 3–5 to row 2 and 6–7 to row 3; for
                // example, with all 8 types, SMS at index 7 lands in row 3. Only rows 2 and 3 are
                // made visible here.
                if (bIsPortrait) {
                    MAX_BTN_COUNT_PER_LINE = 0x03;
                    if(i >= 0x06) {
                        thirdBottomLayout.addView(inflateView);
                        thirdBottomLayout.setVisibility(View.VISIBLE);
                    } else if (i >= 0x03) {
                        secondBottomLayout.addView(inflateView);
                        secondBottomLayout.setVisibility(View.VISIBLE);
                    } else if(i < 0x03) {
                        firstBottomLayout.addView(inflateView);
                    }
                } else {
                    // On a landscape phone, indices 0–4 fill row 1 and the rest (at most 3) go to
                    // row 2.
                    MAX_BTN_COUNT_PER_LINE = 0x05;
                    if(i >= 0x05) {
                        secondBottomLayout.addView(inflateView);
                        secondBottomLayout.setVisibility(View.VISIBLE);
                    } else if(i < 0x05) {
                        firstBottomLayout.addView(inflateView);
                    }
                }

            } else {
                // On a tablet, indices 0–3 fill row 1 and 4–7 go to row 2.
                MAX_BTN_COUNT_PER_LINE = 0x04;
                if(i >= 4) {
                    secondBottomLayout.addView(inflateView);
                    secondBottomLayout.setVisibility(View.VISIBLE);
                } else if(i < 4) {
                    firstBottomLayout.addView(inflateView);
                }
            }

            // The params are read after addView, so they are the LinearLayout params the row
            // assigned, and the margin change edits them in place.
            param = (LinearLayout.LayoutParams) btnShadowLayout.getLayoutParams();
            if (btnTotalSize >= 3) {
                // Every button except the first in its row gets a left gap; for example, in
                // portrait index 4 gives 4 % 3 = 1 and gets the gap, while index 3 gives 0 and
                // starts row 2 flush.
                if (i % MAX_BTN_COUNT_PER_LINE != 0) {
                    btnMargin = "com_galvivo_sdk_ua_share_3btn_left_margin";
                    dimenId = context.getResources().getIdentifier(btnMargin, "dimen", context.getPackageName());
                    if (dimenId > 0) {
                        param.setMargins(context.getResources().getDimensionPixelSize(dimenId), 0, 0, 0);
                    }
                }
            } else if (btnTotalSize < 3) {
                // Fewer than 3 means exactly the two fixed buttons, so only the second one (index
                // 1) gets the two-button gap.
                if (i % 2 != 0) {
                    btnMargin = "com_galvivo_sdk_ua_share_2btn_left_margin";
                    dimenId = context.getResources().getIdentifier(btnMargin, "dimen", context.getPackageName());
                    if (dimenId > 0) {
                        param.setMargins(context.getResources().getDimensionPixelSize(dimenId), 0, 0, 0);
                    }
                }
            }
        }

        // The root's params are cast to FrameLayout params, and their width is changed in place by
        // the width step below.
        FrameLayout.LayoutParams paramMain = (FrameLayout.LayoutParams) mainView.getLayoutParams();

        // 0 means the dimen is missing, and the margin stays 0.
        dimenId = context.getResources().getIdentifier("com_galvivo_sdk_ua_share_btn_area_top_margin", "dimen", context.getPackageName());
        if (dimenId > 0) {
            topMargin = context.getResources().getDimensionPixelSize(dimenId);
        }

        // The row block is shifted as a whole only when there are 3 or more buttons and the area
        // dimen exists.
        if (btnTotalSize >= 3) {

            String btnAreaMargin = "com_galvivo_sdk_ua_share_3btn_area_left_margin";
            dimenId = context.getResources().getIdentifier(btnAreaMargin, "dimen", context.getPackageName());
            if (dimenId > 0) {
                int margin = context.getResources().getDimensionPixelSize(dimenId);
                setBottomBodyMargin(topMargin, margin);
            }
        }

        // A phone with 5 or more buttons takes the 5-button width. Otherwise, 4 or more buttons
        // (any tablet count from 4, or a phone with exactly 4) takes the 4-button width, and fewer
        // keep the layout's own width.
        if (!bIsTablet && btnTotalSize >= 5) {
            String btnWidth = "com_galvivo_sdk_ua_share_popup_5btn_width";
            dimenId = context.getResources().getIdentifier(btnWidth, "dimen", context.getPackageName());
            if (dimenId > 0) {
                paramMain.width = context.getResources().getDimensionPixelSize(dimenId);
            }
        } else if (btnTotalSize >= 4) {
            String btnWidth = "com_galvivo_sdk_ua_share_popup_4btn_width";
            dimenId = context.getResources().getIdentifier(btnWidth, "dimen", context.getPackageName());
            if (dimenId > 0) {
                paramMain.width = context.getResources().getDimensionPixelSize(dimenId);
            }
        }
    }

    /**
     * Applies the same left margin to all three rows but keeps row 1's top margin at 0, so only
     * rows 2 and 3 are spaced down from the row above.
     */
    private void setBottomBodyMargin(int top, int left) {

        for (int i = 1; i <= 3; i++) {
            LinearLayout layout = (LinearLayout)findViewById(Resource.getViewId(ConfigurationV1.getContext(), "promotion_ua_share_bottom_body_row" + i));

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)layout.getLayoutParams();


            int tMargin = top;
            if (i == 1) {
                tMargin = 0;
            }

            params.setMargins(left, tMargin, 0, 0);
        }
    }

    // 프라이어리티큐는 enum 선언 순서대로 정렬된다
    private Queue<SnsType> getInstallSNSAppList() {

        // Types are added only after the scan, so each one appears at most once even if an app has
        // several launcher activities.
        Queue<SnsType> queue = new PriorityQueue<>();

        PackageManager pm = ConfigurationV1.getContext().getPackageManager();
        // Only apps with a launcher activity are seen, because the query matches MAIN with the
        // LAUNCHER category.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> snsAppList = pm.queryIntentActivities(intent, 0);

        boolean isKakao = false;
        boolean isLine = false;
        boolean isWhatsapp = false;
        boolean isFacebook = false;
        boolean isMessenger = false;
        boolean isWechat = false;

        for (ResolveInfo entry : snsAppList) {
            ActivityInfo info = entry.activityInfo;

            if (info != null && !TextUtils.isEmpty(info.packageName)) {

                if (SnsType.KAKAO.getValue().equals(info.packageName)) {
                    isKakao = true;

                } else if (SnsType.LINE.getValue().equals(info.packageName)) {
                    isLine = true;

                } else if (SnsType.FACEBOOK.getValue().equals(info.packageName)) {
                    isFacebook = true;

                } else if (SnsType.WHATSAPP.getValue().equals(info.packageName)) {
                    isWhatsapp = true;

                } else if (SnsType.MESSENGER.getValue().equals(info.packageName)) {
                    isMessenger = true;

                } else if (SnsType.WECHAT.getValue().equals(info.packageName)) {
                    isWechat = true;
                }
            }

        }
        
        // The add order here does not matter, because the priority queue orders by enum ordinal.
        if(isKakao) queue.add(SnsType.KAKAO);
        if(isLine) queue.add(SnsType.LINE);
        if(isFacebook) queue.add(SnsType.FACEBOOK);
        if(isWhatsapp) queue.add(SnsType.WHATSAPP);
        if(isMessenger) queue.add(SnsType.MESSENGER);
        if(isWechat) queue.add(SnsType.WECHAT);

        //링크복사, 문자보내기는 무조건 넣는다.
        queue.add(SnsType.URL);
        queue.add(SnsType.SMS);

        return queue;
    }

    @Override
    public void onClick(View v) {
        SnsType type = ((PromotionUAShareButton) v).getButtonSNSType();

        // DEFAULT is never put in the queue, so no button carries it and the switch has no case
        // for it.
        switch (type) {
            case KAKAO:
            case LINE:
            case WHATSAPP:
            case MESSENGER:
            case WECHAT:
                sendText(type); // 텍스트 보내기
                break;
            case FACEBOOK:
                shareFacebook();    //페이스북 공유
                break;
            case URL:   // 클립보드로 링크 복사
                copyClipBoard();
                break;
            case SMS:   // 문자 보내기
                sendSms();
                break;
        }
    }

    /**
     * Appends st=<type number> to the link, so a link with no query gains "?st=20" for KAKAO, and
     * one that already has a query gains "&st=20". An empty or null link is returned unchanged.
     */
    private String getInviteLink(SnsType snsType) {
        String link = inviteLink;
        if (TextUtils.isEmpty(link))
            return link;
        Uri uri = Uri.parse(link);

        if (uri != null)
            link = uri.buildUpon().appendQueryParameter("st", snsType.getSnsTypeNumber()).toString();
        return link;
    }

    private String getInviteString() {
        return getInviteString(SnsType.DEFAULT);
    }

    /**
     * Joins the message and the tagged link with a newline. If only one of them is non-empty it is
     * returned alone, and if both are empty the result is null.
     */
    private String getInviteString(SnsType snsType) {
        String inviteString = null;
        if (!TextUtils.isEmpty(inviteMessage))
            inviteString = inviteMessage;
        String link = getInviteLink(snsType);

        if (!TextUtils.isEmpty(link)) {
            if (!TextUtils.isEmpty(inviteString))
                inviteString += "\n" + link;
            else
                inviteString = link;
        }

        return inviteString;
    }


    private void sendText(SnsType snsType) {

        // 선택에 따라서 떠야하는 인텐트 화면이 다름
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getInviteString(snsType));
        sendIntent.setType("text/plain");

        // Each type routed here holds a non-empty package name, so the send intent targets that
        // app and the chooser lists only its matching activities.
        final String packageName = snsType.getValue();
        if (!TextUtils.isEmpty(packageName)) {
            sendIntent.setPackage(packageName);
        }

        String shareString = Resource.getString(ConfigurationV1.getContext(), "hive_promotion_share_selectapp");

        try {
            // The chooser is started from the main activity rather than this dialog, and a failure
            // to start is swallowed, so the tap then does nothing visible.
            ConfigurationV1.getMainActivity().startActivityForResult(Intent.createChooser(sendIntent, shareString), REQUEST_CODE_SEND_TEXT);
        } catch (Exception ignored) {
        }
    }

    private void shareFacebook() {
        // Nothing happens when the SDK reports it cannot show a link share.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(ConfigurationV1.getMainActivity());

            // The invite message is used as the post's hashtag, and the content URL carries st=23.
            ShareHashtag hashtag = new ShareHashtag.Builder()
                    .setHashtag(this.inviteMessage)
                    .build();

            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                    .setShareHashtag(hashtag)
                    .setContentUrl(Uri.parse(this.getInviteLink(SnsType.FACEBOOK))).build();

            shareDialog.show(shareLinkContent);
        }
    }

    @SuppressWarnings("deprecation")
    private void copyClipBoard() {
        Context c = ConfigurationV1.getContext();
        ClipboardManager clipBoard = (ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE);

        // The clipboard gets the full invite text, message plus link tagged st=14, not the link
        // alone.
        ClipData clipData = ClipData.newPlainText("label", getInviteString(SnsType.URL));
        clipBoard.setPrimaryClip(clipData);

        // The toast tells the user the copy succeeded, since copying gives no other visible
        // feedback.
        Toast toast = Toast.makeText(c, Resource.getString(c, "hive_promotion_share_clipboard"), Toast.LENGTH_SHORT);
        toast.show();
    }

    private void sendSms() {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // "sms:" has no recipient, so the messaging app opens for the user to pick one, with the
        // body prefilled from the sms_body extra and the link tagged st=13.
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", getInviteString(SnsType.SMS));
        try {
            ConfigurationV1.getMainActivity().startActivityForResult(intent, REQUEST_CODE_SEND_SMS);
        } catch (Exception ignored) {
        }
    }

    /**
     * Only logs the codes; it runs only if the host activity forwards its results here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("UAShare", "PromotionUAShareDialog onActivityResult requestCode : " + requestCode + ", resultCode : " + resultCode);
    }
}
