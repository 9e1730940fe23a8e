package com.galvivo.ui

/**
 * A HiveUiActivity that keeps what is behind it visible (declared with a translucent theme in the
 * manifest).
 */
class HiveUiNonClearActivity : HiveUiActivity()
