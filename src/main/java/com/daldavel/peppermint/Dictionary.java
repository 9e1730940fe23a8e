/*
 * Turns URL strings into Dictionary objects (a JSONObject subclass) that map query parameter names
 * to string values. queryDictionary parses the string with java.net.URL and URL-decodes each pair
 * through decodeUrl. The two scheme-specific methods split the raw string instead and keep values
 * as written.
 */
package com.daldavel.peppermint;

import com.daldavel.peppermint.util.PeppermintLog;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Dictionary extends JSONObject {

    public static Dictionary queryDictionary(String url) {
        // Every occurrence of "c2shub" is replaced, wherever it appears in the string, not only at
        // the start.
        url = url.replace("c2shub","http");
        try {
            final URL url_ = new URL(url);
            final String query = url_.getQuery();
            // A URL without a query gives null, while an unparseable URL gives an empty
            // Dictionary, so callers must handle both.
            if (query == null || query.length() == 0) {
                return null;
            }
            return decodeUrl(query);
        } catch (MalformedURLException ifex) {
            return new Dictionary();
        }
    }

    private static Dictionary decodeUrl(final String s) {
        Dictionary params = new Dictionary();
        if (s != null) {
            final String array[] = s.split("&");
            for (final String parameter : array) {
                // The limit of 2 keeps later '=' signs in the value, so "k=a=b" maps k to "a=b".
                // Parts without '=' are skipped, and a repeated key keeps its last value.
                final String v[] = parameter.split("=", 2);
                if (v.length == 2) {
                    try {
                        // Both halves are decoded as UTF-8, so "%20" and "+" become spaces.
                        final String key = URLDecoder.decode(v[0], "UTF-8");
                        try {
                            final String val = URLDecoder.decode(v[1], "UTF-8");
                            try { params.put(key, val); } catch (JSONException e) { e.printStackTrace(); };
                        } catch (UnsupportedEncodingException ex) { ex.printStackTrace(); }
                    } catch (UnsupportedEncodingException ex) { ex.printStackTrace(); }
                }
            }
        }

        return params;
    }

    public static Dictionary queryDictionaryForHandleLoginScheme(String url) {
        PeppermintLog.i("queryDictionaryForHandleLoginScheme");

        Dictionary result = new Dictionary();
        // Only a string with exactly one "login?" followed by text splits into two parts;
        // otherwise the result stays empty.
        String split_array[] = url.split("login\\?");
        if (split_array.length == 2) {
            String params[] = split_array[1].split("&");
            for (String param : params) {
                // Without a limit, "a=b=c" splits into three parts and "a=" into one, so both are
                // dropped.
                String key_value[] = param.split("=");
                if (key_value.length == 2) {
                    try {
                        result.put(key_value[0], key_value[1]);
                        PeppermintLog.i("queryDictionaryForHandleLoginScheme key : " + key_value[0] + ", value : " + key_value[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    public static Dictionary queryDictionaryForAllScheme(String url) {
        PeppermintLog.i("queryDictionaryForAllScheme");

        Dictionary result = new Dictionary();
        // Any second '?' gives three parts and leaves the result empty.
        String split_array[] = url.split("\\?");
        if (split_array.length == 2) {
            String params[] = split_array[1].split("&");
            for (String param : params) {
                String key_value[] = param.split("=");
                if (key_value.length == 2) {
                    try {
                        result.put(key_value[0], key_value[1]);
                        PeppermintLog.i("queryDictionaryForAllScheme key : " + key_value[0] + ", value : " + key_value[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }
	
	public static boolean isNumeric(String str) {
		// For example "-3.5" and "42" match, but "3.", ".5" and "+3" do not.
		return str.matches("-?\\d+(\\.\\d+)?"); // match a number with optional '-' and decimal
	}

}
