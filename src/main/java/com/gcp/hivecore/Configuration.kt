package com.gcp.hivecore

/**
 * Settings shared by the UI helpers.
 */
object Configuration {
    /**
     * The game's language tag (for example "ko"); empty keeps the device language.
     */
    var gameLanguage: String = ""
}
