package com.galvivo.ui

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import com.gcp.hivecore.Logger
import org.json.JSONObject

/**
 * A WebView that logs POST bodies and can add the common parameters via putCI.
 */
open class HiveWebView : WebView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    /**
     * Load the given data into this WebView using a 'post' request.
     * Note that in order for loading the WebView with post data to work,
     * the data must be posted to a site that can handle the 'post',
     * otherwise the resulting html could be wrong or WebView could display an error page.
     *
     * @param url The URL to be loaded.
     * @param postData The data that will be transmitted to the host when the page is loaded.
     */
    override fun postUrl(url: String, postData: ByteArray) {
        // The whole body is logged, decoded with the default charset.
        Logger.vL("[HiveWebView - POST] url=$url\\ndata=${String(postData)}")
        super.postUrl(url, postData)
    }

    /**
     * Load the given url, posting the common parameters as data.
     *
     * @param url The URL to be loaded.
     */
    fun loadUrlCI(url: String) {
        postUrlCI(url, null)
    }

    /**
     * Load the given data into this WebView using a 'post' request.\
     * The common parameters are added to the data; if `postData` is null, they are posted alone.\
     * If the data can't be built, the original `postData` is posted,
     * or the url is loaded using a 'GET' request when `postData` is null.\
     * Note that in order for loading the WebView with post data to work,
     * the data must be posted to a site that can handle the 'post',
     * otherwise the resulting html could be wrong or WebView could display an error page.
     *
     * @param url The URL to be loaded.
     * @param postData The data that will be transmitted to the host when the page is loaded.
     */
    fun postUrlCI(url: String, postData: ByteArray?) {
        val resultPostData = try {
            // postData must be the text of a JSON object. For example, {"a":1} is posted as
            // {"a":1} plus the common parameters. A null postData yields the common parameters
            // alone.
            val jsonObject = postData?.let { putCI(JSONObject(String(it))) }
                ?: putCI(JSONObject())
            jsonObject.toString().toByteArray()
        } catch (e: Exception) {
            e.printStackTrace()
            // If parsing or building fails, the original bytes are posted unchanged.
            postData
        }

        // The result is null only when postData was null and building failed. In that case the url
        // is loaded with GET.
        resultPostData?.let {
            postUrl(url, it)
        } ?: run {
            Logger.iL("[HiveWebView - GET] $url")
            loadUrl(url)
        }
    }

    /**
     * Add the common parameters (the app id and the game language) to the given object.
     *
     * @param jsonObject The object to add them to.
     * @return The same object.
     */
    fun putCI(jsonObject: JSONObject): JSONObject {
        jsonObject.put("appid", context.packageName)
        jsonObject.put("language", com.gcp.hivecore.Configuration.gameLanguage)
        return jsonObject
    }
}
