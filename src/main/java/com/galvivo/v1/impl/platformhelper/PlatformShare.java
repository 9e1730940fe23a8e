/*
 * Collects a share request: a type code kept apart, plus subject, text and media files stored in
 * one map under their key constants and cast back on read.
 */
package com.galvivo.v1.impl.platformhelper;

import java.util.HashMap;
import java.util.Map;

public class PlatformShare {
    public static final String SHARE_TYPE = "shareType";
    public static final int SHARE_TEXT = 0x1;
    public static final int SHARE_MEDIA = 0x2;

    public static final String DATA_SUBJECT = "shareSubject";
    public static final String DATA_TEXT = "shareText";
    public static final String DATA_MEDIA = "shareMedia";

    /**
     * Defaults to 0, which matches neither share constant; setShareType checks no value.
     */
    private int shareType;

    private Map<String, Object> shareData = new HashMap<>();

    public void setShareType(int type) {
        this.shareType = type;
    }

    public int getShareType() {
        return this.shareType;
    }

    public void setSubject(String subject) {
        shareData.put(DATA_SUBJECT, subject);
    }

    public String getSubject() {
        // Null until setSubject stores a value.
        return (String) shareData.get(DATA_SUBJECT);
    }





    public void setText(String text) {
        shareData.put(DATA_TEXT, text);
    }

    public String getText() {
        return (String) shareData.get(DATA_TEXT);
    }




    public void setMedia(String[] files) {
        // Stores the caller's array itself, so later edits to it show in getMedia.
        shareData.put(DATA_MEDIA, files);
    }

    public String[] getMedia() {
        return (String[]) shareData.get(DATA_MEDIA);
    }
}
