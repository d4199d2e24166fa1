/*
 * Copies the five string fields of an update-check reply into one UpdateCheck object.
 */
package com.sysavex.json;

import com.sysavex.model.UpdateCheck;

import org.json.JSONObject;

public class CheckUpdateParser extends JSONParser<JSONObject> {

    private UpdateCheck updateCheck;

    public CheckUpdateParser(String jsonData) {
        super(jsonData);
    }

    @Override
    public void parse(JSONObject jsonData) {
        // No class-cast hook is overridden here, so getUpdateCheck returns null until parse has
        // run; absent keys become empty strings.
        updateCheck = new UpdateCheck();
        updateCheck.newinver = jsonData.optString("newinver");
        updateCheck.version = jsonData.optString("version");
        updateCheck.uptype = jsonData.optString("uptype");
        updateCheck.download = jsonData.optString("download");
        updateCheck.description = jsonData.optString("description");
    }

    public UpdateCheck getUpdateCheck() {
        return updateCheck;
    }
}
