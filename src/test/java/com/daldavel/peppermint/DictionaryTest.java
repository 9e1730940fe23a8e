/*
 * Tests the static URL-query parsers and isNumeric of Dictionary, plus
 * PeppermintCallbackJSON.getJSON. getJSON writes into the Dictionary it is given and returns that
 * same object. The three parsers behave differently. The plain parser percent-decodes values. The
 * login-scheme parser keeps raw values. The all-scheme parser rejects a URL that has a second '?'.
 */
package com.daldavel.peppermint;

import static org.junit.Assert.*;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {

    @Test
    public void queryDictionaryDecodesQuery() throws Exception {
        // "k=b=c" keeps everything after the first '='. The repeated x keeps its last value. The
        // bare "z" adds no key, which leaves three keys. The "y" value shows %41 becoming A and
        // '+' becoming a space.
        Dictionary d = Dictionary.queryDictionary("c2shub://h/p?k=b=c&x=1&x=2&y=%41+c2shub&z");
        assertEquals("b=c", d.getString("k"));
        assertEquals("2", d.getString("x"));
        assertEquals("A http", d.getString("y"));
        assertEquals(3, d.length());
    }

    @Test
    public void queryDictionaryWithoutQueryOrUrl() {
        // A missing or empty query gives null, while an unrecognised scheme gives an empty
        // Dictionary.
        assertNull(Dictionary.queryDictionary("c2shub://h/p"));
        assertNull(Dictionary.queryDictionary("c2shub://h/p?"));
        assertEquals(0, Dictionary.queryDictionary("nope://h/p?a=1").length());
    }

    @Test
    public void loginSchemeSplitsOnce() throws Exception {
        // "b=1=2" and the empty "c=" are both dropped, and "%41" stays undecoded. A second
        // "login?" in the URL makes the result empty.
        Dictionary d = Dictionary.queryDictionaryForHandleLoginScheme("app://login?a=%41&b=1=2&c=");
        assertEquals("%41", d.getString("a"));
        assertEquals(1, d.length());
        assertEquals(0, Dictionary.queryDictionaryForHandleLoginScheme("app://login?a=1&login?b=2").length());
    }

    @Test
    public void allSchemeNeedsOneQuestionMark() throws Exception {
        // The later "a" wins and "b=1=2" is dropped. A URL with two '?' gives an empty result.
        Dictionary d = Dictionary.queryDictionaryForAllScheme("app://x?a=1&b=1=2&a=3");
        assertEquals("3", d.getString("a"));
        assertEquals(1, d.length());
        assertEquals(0, Dictionary.queryDictionaryForAllScheme("app://x?a=1?b=2").length());
    }

    @Test
    public void isNumeric() {
        // These cases allow a leading minus and a fraction, but only with digits on both sides of
        // the point.
        assertTrue(Dictionary.isNumeric("-12.5"));
        assertTrue(Dictionary.isNumeric("7"));
        assertFalse(Dictionary.isNumeric("1."));
        assertFalse(Dictionary.isNumeric(".5"));
    }

    @Test
    public void getJSONReadsErrorCode() throws Exception {
        Dictionary params = new Dictionary();
        params.put("error_code", "12");
        params.put("error_msg", "bad");
        // The string error_code "12" is stored back as the int 12, and a missing code becomes 0.
        JSONObject j = new PeppermintCallbackJSON().getJSON("auth", params);
        assertSame(params, j);
        assertEquals("auth", j.getString("type"));
        assertEquals(12, j.get("error_code"));
        assertEquals("bad", j.getString("error_msg"));
        assertEquals(0, new PeppermintCallbackJSON().getJSON("logout", new Dictionary()).get("error_code"));
    }
}
