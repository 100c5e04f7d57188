/*
 * Converts a list of Android cell-info objects into a JSON array string by choosing one
 * per-technology mapper for each element and appending that mapper's json field. WCDMA and NR
 * cells are recognised only when the device configuration reports support for them, while CDMA,
 * GSM and LTE are matched by type alone. A null or empty list does not rebuild anything and
 * returns the text of the last array built.
 */
package com.cyleren;

import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoTdscdma;
import android.telephony.CellInfoWcdma;

import java.util.List;

import org.json.JSONArray;

public final class CellInfoListJson {
    public final List cellInfos;
    public final DeviceSdk config;
    /**
     * Most recently built array; it starts empty, so toJsonString returns "[]" until a non-empty
     * list has been serialised.
     */
    public JSONArray cachedArray = new JSONArray();

    public CellInfoListJson(List cellInfos, DeviceSdk config) {
        this.cellInfos = cellInfos;
        this.config = config;
    }

    public final String toJsonString() {
        List list = cellInfos;
        if (list != null && !list.isEmpty()) {
            JSONArray array = new JSONArray();
            for (Object cell : list) {
                CellInfoJson mapper = null;

                // The checks run in a fixed order and the first match wins; an element of any
                // other type gets no mapper and is left out of the array.
                boolean matchedWcdma = false;
                if (config.isWcdmaSupported()) {
                    matchedWcdma = cell instanceof CellInfoWcdma;
                }
                if (matchedWcdma) {
                    mapper = new WcdmaCellInfoJson((CellInfoWcdma) cell, config);
                } else {
                    boolean matchedNr = false;
                    if (config.isNrSupported()) {
                        matchedNr = cell instanceof CellInfoNr;
                    }
                    if (matchedNr) {
                        mapper = new NrCellInfoJson((CellInfoNr) cell, config);
                    } else {
                        boolean matchedTdscdma = false;
                        if (config.isNrSupported()) {
                            matchedTdscdma = cell instanceof CellInfoTdscdma;
                        }
                        if (matchedTdscdma) {
                            mapper = new TdscdmaCellInfoJson((CellInfoTdscdma) cell, config);
                        } else if (cell instanceof CellInfoCdma) {
                            mapper = new CdmaCellInfoJson((CellInfoCdma) cell, config);
                        } else if (cell instanceof CellInfoGsm) {
                            mapper = new GsmCellInfoJson((CellInfoGsm) cell, config);
                        } else if (cell instanceof CellInfoLte) {
                            mapper = new LteCellInfoJson((CellInfoLte) cell, config);
                        }
                    }
                }
                if (mapper != null) {
                    array.put(mapper.json);
                }
            }

            // Replaced only after the whole list is mapped, so a non-empty list with no matching
            // elements still replaces the cache with an empty array.
            cachedArray = array;
        }

        return cachedArray.toString();
    }
}
