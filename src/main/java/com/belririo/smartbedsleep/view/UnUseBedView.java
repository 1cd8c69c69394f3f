/*
 * Declares callbacks that pass bed records as org.json objects, plus one that refreshes the bed
 * list from a JSON array.
 */
package com.belririo.smartbedsleep.view;

import org.json.JSONArray;
import org.json.JSONObject;

public interface UnUseBedView {
    void bindBed(JSONObject object);
    void showDelete(String bedTypeName, JSONObject object);
    void deleteBind(JSONObject object, int mac);
    void forwardSelectBedSpace(JSONObject object);

    void refreshBeds(JSONArray jsonArrayAPPTypes);
}
