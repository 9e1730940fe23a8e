/*
 * Checks that HiveWebView's CI methods add the app id and game language to the data they post.
 */
package com.galvivo.ui;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HiveWebViewTest {
    private String posted;

    @Test
    public void postsDataWithCommonParameters() throws Exception {
        HiveWebView web = new HiveWebView(RuntimeEnvironment.getApplication()) {
            @Override
            public void postUrl(String url, byte[] postData) {
                super.postUrl(url, postData);
                posted = url + " " + new String(postData);
            }
        };
        String common = "\"appid\":\"" + web.getContext().getPackageName() + "\",\"language\":\"\"";
        // A JSON body gets the two fields added before its closing brace, a null body becomes just
        // those fields, and loadUrlCI posts them as well.
        web.postUrlCI("https://example.com/p", "{\"a\":1}".getBytes());
        assertEquals("https://example.com/p {\"a\":1," + common + "}", posted);
        web.postUrlCI("https://example.com/p", null);
        assertEquals("https://example.com/p {" + common + "}", posted);
        web.loadUrlCI("https://example.com/l");
        assertEquals("https://example.com/l {" + common + "}", posted);
        // A body that is not JSON is posted unchanged.
        web.postUrlCI("https://example.com/p", "a=1".getBytes());
        assertEquals("https://example.com/p a=1", posted);
    }
}
