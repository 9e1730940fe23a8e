/*
 * Receives the final text each time a KBDialog closes; a confirmed result ends with a newline.
 */
package com.daldavel.wondertactics.normal.freefull.google.global.android.common;

public interface KBInputListener {
    public void onTextCompleted(String resultText);
}
