/*
 * Maps an Android CellIdentityNr to a flat JSONObject tagged with type "nr" that holds the PLMN
 * codes, cell identity, channel, PCI, TAC, bands and additional PLMNs. putOpt drops keys whose
 * value is null, so an absent MCC or MNC string leaves out that key instead of writing null. Bands
 * and additional PLMNs are read only when the configuration reports band support.
 */
package com.cyleren;

import android.telephony.CellIdentityNr;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NrCellIdentityJsonMapper implements ValueMapper {
    public final DeviceSdk config;

    public NrCellIdentityJsonMapper(DeviceSdk config) {
        this.config = config;
    }

    @Override
    public final Object map(Object value) {
        // The cast throws ClassCastException for any value that is not a CellIdentityNr.
        return toNrJson((CellIdentityNr) value);
    }

    public final JSONObject toNrJson(CellIdentityNr value) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", "nr");
            obj.putOpt("mcc", value.getMccString());
            obj.putOpt("mnc", value.getMncString());
            // nci is a long and so never null, hence plain put.
            obj.put("nci", value.getNci());
            // These int values are boxed and never null, so putOpt always writes them.
            obj.putOpt("nrarfcn", value.getNrarfcn());
            obj.putOpt("pci", value.getPci());
            obj.putOpt("tac", value.getTac());

            int[] rawBands = null;
            if (config.isNrBandsSupported()) {
                rawBands = value.getBands();
            }

            // A null band array leaves this null and the key is omitted, while an empty array
            // writes [].
            JSONArray bandsArray = null;
            if (rawBands != null) {
                bandsArray = new JSONArray();
                for (int band : rawBands) {
                    bandsArray.put(band);
                }
            }
            obj.putOpt("bands", bandsArray);

            Iterable<String> rawAdditionalPlmns = null;
            // Gated by the same band-support check as the bands, so both keys are present or
            // absent together.
            if (config.isNrBandsSupported()) {
                rawAdditionalPlmns = value.getAdditionalPlmns();
            }

            JSONArray additionalPlmnsArray = null;
            if (rawAdditionalPlmns != null) {
                additionalPlmnsArray = new JSONArray();
                for (String plmn : rawAdditionalPlmns) {
                    additionalPlmnsArray.put(plmn);
                }
            }
            obj.putOpt("additional_plmns", additionalPlmnsArray);

            return obj;
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows the checked exception unchanged, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
