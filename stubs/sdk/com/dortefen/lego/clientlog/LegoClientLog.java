// Stand-in for the maker's client analytics module (com.dortefen.lego.clientlog.LegoClientLog): each event is
// written to the SDK's Logger instead of being sent to an analytics service.
package com.dortefen.lego.clientlog;

import android.content.Context;

import com.dortefen.loginsdk.log.Logger;

public class LegoClientLog {
    public static void writeClientLog(Context context, String page, String action, String... params) {
        Logger.logDetailed("clientlog", page, action, params);
    }
}
