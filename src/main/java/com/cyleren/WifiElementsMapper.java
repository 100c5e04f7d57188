/*
 * Turns a WifiInfoResult into a string map that holds its raw information elements under
 * WF_INFORMATION_ELEMENTS. When that field is null, the map comes back empty rather than holding a
 * null value.
 */
package com.cyleren;

import java.util.HashMap;

public final class WifiElementsMapper implements ValueMapper {

    @Override
    public final Object map(Object obj) {
        WifiInfoResult wifiElements = (WifiInfoResult) obj;
        HashMap<String, String> map = new HashMap<>();
        String rawData = wifiElements.informationElements;
        if (rawData != null) {
            map.put("WF_INFORMATION_ELEMENTS", rawData);
        }
        return map;
    }
}
