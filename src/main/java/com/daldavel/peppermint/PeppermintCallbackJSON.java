/*
 * Builds callback objects holding a type, an integer error_code and an error_msg, either from
 * separate values or by adding them to a parsed Dictionary.
 */
package com.daldavel.peppermint;

import org.json.JSONException;
import org.json.JSONObject;

public class PeppermintCallbackJSON {

    public JSONObject getJSON(String type, int error_code, String error_msg) {
        Dictionary result = new Dictionary();

        try {
            result.put("type", type);
            result.put("error_code", error_code);
            result.put("error_msg", error_msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }

    public JSONObject getJSON(String type, Dictionary params) {

        try {
            params.put("type", type);
            // A String "12" becomes the int 12 and an absent code becomes 0; a non-numeric string
            // throws NumberFormatException, which is not caught here.
            params.put("error_code", params.has("error_code") ? Integer.parseInt((String) params.get("error_code")) : 0);

            String error_msg = null;
            if( params.has("error_msg") )
            {
                error_msg = (String) params.get("error_msg");
            }
            if( error_msg != null ) {
                params.put("error_msg", error_msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Returns the caller's own Dictionary, changed in place.
        return params;
    }

}
