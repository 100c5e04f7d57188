/*
 * Key-value storage over one private SharedPreferences file and a files directory, using Gson to
 * store objects, maps and DataWrapper values as JSON strings. Every instance reads and writes the
 * static prefs, editor and filesDir. getInstance must therefore run with a Context before get,
 * getFileHelper or any instance method, or they see null. Most writers use apply, while
 * putStringSync uses commit. Readers fall back to an empty DataWrapper or map when a key is
 * absent.
 */
package com.mibefen.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import sdk.internal.ads.FileUtils;
import p.haeg.ads.AhDatabaseHelper;
import sdk.internal.ads.EventLogger;
import p.haeg.ads.ErrorLogger;
import sdk.internal.ads.DataWrapper;
import sdk.internal.ads.ReportType;
import sdk.internal.ads.AdUtils;

import com.google.gson.internal.$Gson$Types;

public class AHStorage {
    /**
     * Set by the constructor to the app files directory plus /GEFiles. readFile and markIfChecked
     * resolve file names against it.
     */
    public static String filesDir;
    public static AHStorage instance;
    public static SharedPreferences prefs;
    /**
     * One editor is shared by every write, so edits from different calls are saved together at the
     * next apply or commit.
     */
    public static SharedPreferences.Editor editor;
    public static AhDatabaseHelper fileHelper;



    public void putString(@NonNull String key, String value) {
        editor.putString(key, value).apply();

    }

    public void putStringSync(@NonNull String key, String value) {
        // commit writes synchronously and blocks until it finishes, unlike apply in putString, so
        // the value is on disk when this returns.
        editor.putString(key, value).commit();

    }

    @Nullable
    public String getString(@NonNull String key, String defValue) {
        return prefs.getString(key, defValue);

    }

    public <T> void putObject(@NonNull String key, T value, @NonNull Type type) {
        try {
            // SharedPreferences treats a null string as removing the key, so getObject later
            // returns an empty DataWrapper for it.
            if (value == null) {
                editor.putString(key, null).apply();
                return;
            }
            // Only JsonIOException is caught; any other runtime failure from Gson reaches the
            // caller.
            Gson gson = new GsonBuilder().create();
            String json = gson.toJson(value, type);
            putString(key, json);
        } catch (JsonIOException e) {
            ErrorLogger.log(e);
        }
    }

    public <K, V> void putMap(String key, Map<K, V> map, Class<K> kClass, Class<V> vClass) {
        // Uses Map<K,V> as the Gson type. A map that is not a HashMap is copied into one first, so
        // a TreeMap such as {a=1, b=2} is stored without its ordering.
        Type type = TypeToken.getParameterized(Map.class, kClass, vClass).getType();
        putObject(key, map instanceof HashMap ? map : new HashMap<>(map), type);
    }

    public <I> void putWrapper(@NonNull String key, @NonNull DataWrapper<I> wrapper) {
        try {
            // Any runtime failure while building the type or serialising is logged instead of
            // thrown.
            Type type = new TypeToken<DataWrapper<I>>() {
            }.getType();
            putObject(key, wrapper, type);
        } catch (RuntimeException e) {
            ErrorLogger.log(e);
        }
    }

    public void putDouble(@NonNull String key, @Nullable Double value) {
        // null is stored as 0. The value is narrowed to float, so 0.1 is stored as 0.1f, about
        // 0.10000000149 when read back through getFloat.
        if (value == null) {
            value = 0D;
        }
        editor.putFloat(key, value.floatValue()).apply();
    }

    /**
     * Stores the given value even though the parameter is named defValue.
     */
    public void setBoolean(@NonNull String key, boolean defValue) {
        editor.putBoolean(key, defValue).apply();
    }

    public void setLong(@NonNull String key, long defValue) {
        editor.putLong(key, defValue).apply();
    }

    public boolean getBoolean(@NonNull String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public float getFloat(@NonNull String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    public long getLong(@NonNull String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public void remove(@NonNull String key) {
        editor.remove(key).apply();
    }

    public void removeAll(String... keys) {
        // An empty call returns without touching the editor. Otherwise all keys are removed in one
        // batched apply.
        if (keys.length < 1)
            return;
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    @NonNull
    public <T> DataWrapper<T> getObject(String key, Class<T> t) {
        DataWrapper<T> result;
        try {
            // The catch block repeats the same read and parse. A second Gson failure there reaches
            // the outer handler, which logs it and returns an empty DataWrapper.
            try {
                Gson gson = new GsonBuilder().create();
                String jiso = prefs.getString(key, null);
                if (jiso == null) {
                    return new DataWrapper<>();
                }
                // Builds the type DataWrapper<T> from the Class argument; for example,
                // getObject(k, String.class) parses the JSON as DataWrapper<String>.
                result = gson.fromJson(jiso, $Gson$Types.newParameterizedTypeWithOwner(null, DataWrapper.class, t));

            } catch (JsonSyntaxException | JsonIOException e) {
                Gson gson = new GsonBuilder().create();
                String jiso = prefs.getString(key, null);
                if (jiso == null) {
                    return new DataWrapper<>();
                }
                result = gson.fromJson(jiso, $Gson$Types.newParameterizedTypeWithOwner(null, DataWrapper.class, t));
            }
            return result;

        } catch (RuntimeException e) {
            ErrorLogger.log(e);
            // Besides the error log, reports a DEBUG event that carries the exception description.
            EventLogger.log(ReportType.DEBUG, AdUtils.describeException(e));
            return new DataWrapper<>();
        }
    }

    public <K, V> Map<K, V> getMap(String key, Class<K> k, Class<V> v) {
        try {
            Gson gson = new GsonBuilder().create();
            String jiso = prefs.getString(key, null);
            if (jiso == null) {
                return new HashMap<>();
            }
            // Parses as HashMap<K,V>. Unlike getObject, only JsonSyntaxException triggers the
            // retry, and a second failure or any other exception reaches the caller.
            return gson.fromJson(jiso, $Gson$Types.newParameterizedTypeWithOwner(null, HashMap.class, k, v));

        } catch (JsonSyntaxException e) {
            Gson gson = new GsonBuilder().create();
            String jiso = prefs.getString(key, null);
            if (jiso == null) {
                return new HashMap<>();
            }
            return gson.fromJson(jiso, $Gson$Types.newParameterizedTypeWithOwner(null, HashMap.class, k, v));
        }
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void markIfChecked(String fileName, String fileVersion, String keyFileCheckedSuccessfully, String keyFileCheckTimeStamp) {
        // Only a valid file updates the keys: the flag becomes true and the timestamp becomes the
        // current time in milliseconds. An invalid file leaves both keys unchanged.
        boolean isJarOk = FileUtils.isFileValid(filesDir, fileVersion, fileName);
        if (isJarOk) {
            this.setBoolean(keyFileCheckedSuccessfully, true);
            this.setLong(keyFileCheckTimeStamp, System.currentTimeMillis());

        }
    }

    @NonNull
    public String readFile(@NonNull String fileName,@NonNull String fileWriteOk) {
        try{
            return FileUtils.readFile(filesDir, fileName);
        }catch (Exception e){
            // A failure is reported as FILE_CORRUPTED only when the fileWriteOk flag is true.
            // Either way the error is logged and an empty string is returned, so callers cannot
            // tell a failed read from an empty file.
            if(getBoolean(fileWriteOk,false)){
                EventLogger.log(ReportType.FILE_CORRUPTED, "Couldn't read local file: '" + filesDir + "/" + fileName + "'\n" + e.getMessage());
            }
            ErrorLogger.log(e);
        }
        return "";
    }

    @NonNull
    public static AHStorage get() {
        return instance;
    }

    public static AHStorage getInstance(@NonNull Context context) {
        // Only the first call uses its Context. Later calls return the stored instance whatever
        // Context they pass.
        if (instance == null) {
            instance = new AHStorage.Builder(context).build();
            fileHelper = AhDatabaseHelper.getInstance(context);
        }
        return instance;
    }

    @NonNull
    public static AhDatabaseHelper getFileHelper(){
        return fileHelper;
    }

    public AHStorage(@NonNull Context context) {
        // Each construction reassigns the static prefs, editor and filesDir, so the most recently
        // built instance decides where all instances read and write.
        prefs = context.getSharedPreferences("com_geoedge_storage", Context.MODE_PRIVATE);
        editor = prefs.edit();
        filesDir = context.getFilesDir() + "/GEFiles";
    }

    public static class Builder {
        public final WeakReference<Context> contextRef;

        public Builder(@NonNull Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            // Keeps the application context rather than the caller's, and build reads it back from
            // the WeakReference.
            this.contextRef = new WeakReference<>(context.getApplicationContext());
        }

        public AHStorage build() {
            return new AHStorage(contextRef.get());
        }
    }
}
