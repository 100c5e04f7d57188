package com.cyleren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.telephony.CellIdentityNr;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.CellIdentityNrBuilder;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CylerenMappersTest {

    @Test
    public void jobResultRoundTripsWithItsTriggerType() throws Exception {
        JobResultJsonSerializer serializer = new JobResultJsonSerializer();
        TriggeredJobResult result = new TriggeredJobResult(7, 3, 1_700_000_000_000L, "daily", "JOB_RESULT",
                "https://results.example", "LOCATION_HAS_IMPROVED");
        JSONObject json = (JSONObject) serializer.toJson(result);
        TriggeredJobResult back = (TriggeredJobResult) serializer.fromJson(new JSONObject(json.toString()));
        assertEquals(7, back.id);
        assertEquals(3, back.taskId);
        assertEquals(1_700_000_000_000L, back.timestamp);
        assertEquals("daily", back.taskName);
        assertEquals("https://results.example", back.endpoint);
        assertEquals("LOCATION_HAS_IMPROVED", back.triggerType);

        json.remove("JOB_RESULT_TRIGGER_TYPE");
        try {
            serializer.fromJson(json);
            fail("a record without a trigger type must not parse");
        } catch (Exception e) {
            assertTrue(e instanceof JSONException);
        }
    }

    @Test
    public void nrIdentityMapsToJsonWithBandsOnlyWhereReadable() throws Exception {
        CellIdentityNr identity = CellIdentityNrBuilder.newBuilder()
                .setNci(123456789L).setPci(400).setTac(77).setNrarfcn(632628)
                .setMcc("214").setMnc(null).setBands(new int[] {78}).setAdditionalPlmns(List.of("21403"))
                .build();
        JSONObject full = (JSONObject) new NrCellIdentityJsonMapper(new DeviceSdk(35)).map(identity);
        assertEquals("nr", full.getString("type"));
        assertEquals("214", full.getString("mcc"));
        assertFalse(full.has("mnc"));
        assertEquals(123456789L, full.getLong("nci"));
        assertEquals(632628, full.getInt("nrarfcn"));
        assertEquals(78, full.getJSONArray("bands").getInt(0));
        assertEquals("21403", full.getJSONArray("additional_plmns").getString(0));

        JSONObject old = new NrCellIdentityJsonMapper(new DeviceSdk(29)).toNrJson(identity);
        assertFalse(old.has("bands"));
        assertFalse(old.has("additional_plmns"));
    }

    @Test
    public void wifiElementsMapToTheirKeyOrNothing() {
        WifiElementsMapper mapper = new WifiElementsMapper();
        assertEquals(Map.of("WF_INFORMATION_ELEMENTS", "dd0a0050f204"), mapper.map(new WifiInfoResult("dd0a0050f204")));
        assertTrue(((Map<?, ?>) mapper.map(new WifiInfoResult(null))).isEmpty());
    }

    @Test
    public void cursorRowMapperReadsColumnsSafely() {
        CursorRowMapper mapper = new CursorRowMapper() {
            @Override
            public String getTableName() {
                return "settings";
            }

            @Override
            public String getIdColumn() {
                return "id";
            }

            @Override
            public Object fromCursor(Cursor cursor) {
                return getString("key", cursor) + "=" + getLong("value", cursor);
            }

            @Override
            public ContentValues toContentValues(Object obj) {
                return new ContentValues();
            }
        };
        MatrixCursor cursor = new MatrixCursor(new String[] {"id", "key", "value", "flag"});
        cursor.addRow(new Object[] {4, "sdk_version", 88L, 1});
        cursor.addRow(new Object[] {5, "gdpr", 1L, 2});
        cursor.moveToFirst();
        assertEquals("sdk_version=88", mapper.fromCursor(cursor));
        assertEquals(4, CursorRowMapper.getInt("id", cursor));
        assertTrue(CursorRowMapper.getBoolean("flag", cursor));
        assertEquals(0L, mapper.getLong("missing", cursor));
        assertEquals(0L, mapper.getLong("key", cursor));
        assertNull(mapper.getString("missing", cursor));
        assertEquals(0, CursorRowMapper.getInt("missing", cursor));
        cursor.moveToNext();
        assertFalse(CursorRowMapper.getBoolean("flag", cursor));
    }

    @Test
    public void sleepKeepsTheInterruptFlag() {
        Thread.currentThread().interrupt();
        long start = System.nanoTime();
        ThreadUtils.sleep(5_000);
        assertTrue(Thread.interrupted());
        assertTrue(System.nanoTime() - start < 4_000_000_000L);
    }
}
