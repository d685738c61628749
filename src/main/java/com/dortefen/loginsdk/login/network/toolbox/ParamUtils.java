/*
 * Copies a NameValuePair array into a new ArrayList that, unlike the Arrays.asList view, can grow
 * and is not backed by the array.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import org.apache.http.NameValuePair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ParamUtils {

    /**
     * A new list in the order given.
     */
    public static List<NameValuePair> toList(NameValuePair[] pairs) {
        return new ArrayList<NameValuePair>(Arrays.asList(pairs));
    }
}
