package com.gcp.hivecore

import android.content.Context
import java.util.Locale

object HiveContext {
    /**
     * Returns the context with the given language applied to its resources, or the context
     * unchanged when the language is empty.
     */
    fun wrap(context: Context, language: String): Context {
        if (language.isEmpty()) return context
        val config = android.content.res.Configuration(context.resources.configuration)
        config.setLocale(Locale.forLanguageTag(language))
        return context.createConfigurationContext(config)
    }
}
