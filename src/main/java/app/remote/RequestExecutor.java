/*
 * Sends a sync request to the server side by dispatching on the request's runtime type. Most
 * branches build a Gson JSON object from the request's fields and pass its string form to
 * Playable.insert, along with a preference key, a literal tag and a config key. The Playable is
 * created once in the constructor and shared by every call. Three branches skip building a
 * payload: ClearRequest and TuneReplaceAdapter call dedicated Playable methods, and RefreshRequest
 * calls launch. The continuation passes through unchanged, and the adapter's result is returned as
 * an Object.
 */
package app.remote;

import java.util.Map;

import kotlin.NoWhenBranchMatchedException;

import app.coroutines.n_2;
import app.coroutines.t_2;

import rf.K_2;

import app.monitor.ControlMapper;
import app.monitor.EventPayloadBuilder;

import app.homescreen.StoreClearAdapter;

import app.tune.SettingsHolder;
import app.tune.Playable;
import app.tune.RefreshRequest;
import app.tune.TuneReplaceAdapter;

import app.lazy.PrefKeys;
import app.homescreen.SingletonOne;
import app.homescreen.SingletonTwo;
import app.homescreen.TagBase;
import app.params.RequestParams;
import analytics.CityInfo;
import app.lookup.LookupRequestBuilder;
import app.sync.SyncRequest;
import app.clear.ClearRequest;
import app.config.ConfigKeys;
import app.search.SearchQuery;
import app.values.PairRequest;
import app.values.SingleValueRequest;
import app.quad.QuadValueRequest;
import app.keys.QuadValueKeys;

public final class RequestExecutor
{
    /**
     * Kept on the executor, and also handed to the Playable that does the actual inserts.
     */
    public final CityInfo cityInfo;

    /**
     * Built once per executor, so every execute call goes through the same adapter and its
     * keyScope.
     */
    public final Playable insertAdapter;

    public RequestExecutor(CityInfo cityInfo, LookupRequestBuilder lookupRequestBuilder, Ef.a_2 firstCallback, String label, Ef.a_2 secondCallback)
    {
        this.cityInfo = cityInfo;
        // The callbacks are passed to Playable in swapped order, secondCallback before
        // firstCallback, and label goes last.
        this.insertAdapter = new Playable(cityInfo, lookupRequestBuilder, secondCallback, firstCallback, label);
    }

    // Builds the payload for the given request type and hands it to the insert adapter.
    public final Object execute(SyncRequest request, vf.d_2 continuation)
    {
        Object obj;
        Playable insertAdapter = this.insertAdapter;
        // Calling getClass on the local throws NullPointerException if the adapter is null, so a
        // missing adapter fails here before any branch runs.
        insertAdapter.getClass();
        // The first matching instanceof wins. A null request matches no branch and reaches the
        // final throw.
        if(request instanceof ClearRequest) {
            obj = insertAdapter.handle((ClearRequest)request, continuation);
        } else if(request instanceof RequestParams) {
            RequestParams params = (RequestParams)request;
            // The config key is scoped by the adapter's keyScope and becomes the fifth argument to
            // insert, not a key in the JSON.
            String configKey = ConfigKeys.get("disable_ads", insertAdapter.keyScope);

            String configKey1 = PrefKeys.key("enjoy_no");

            String configKey2 = PrefKeys.key("close");
            String configKey3 = PrefKeys.key("controls");
            String configKey4 = PrefKeys.key("subscribe");
            String configKey5 = PrefKeys.key("changed");
            String configKey6 = PrefKeys.key("feed");
            String configKey7 = PrefKeys.key("large");
            String configKey8 = PrefKeys.key("artist_display_name");
            String configKey9 = PrefKeys.key("interest_id");

            com.google.gson.JsonObject json = new com.google.gson.JsonObject();

            Integer num = params.firstNumber;
            // Gson stores a null Number as JsonNull, so this key is always present even when
            // firstNumber is null.
            json.addProperty(configKey2, num);

            Iterable iterable = params.elements;
            EventTracker eventObject = EventTracker.instance;
            com.google.gson.JsonArray elementArray = new com.google.gson.JsonArray();

            // Each element is mapped through EventTracker and cast to JsonElement, keeping the
            // list order. An empty list still writes an empty array under configKey3.
            for (Object element : iterable) {
                elementArray.add((com.google.gson.JsonElement) eventObject.invoke(element));
            }

            json.add(configKey3, elementArray);
            // Unlike the controls array, this key is left out entirely when numbers is empty. For
            // example, [3, 7] is written as [3,7], and intValue narrows each Number, so 2.9 would
            // become 2.
            if (!params.numbers.isEmpty()) {
                Iterable iterable2 = params.numbers;
                com.google.gson.JsonArray numberArray = new com.google.gson.JsonArray();

                for (Number number : (Iterable<Number>) iterable2) {
                    numberArray.add(number.intValue());
                }

                json.add(configKey4, numberArray);
            }

            Integer num2 = params.optionalNumber;
            // optionalNumber is written only when it is non-null. The fields that follow are
            // written as JsonNull when they are null.
            if (num2 != null) {
                int intValue = num2.intValue();
                json.addProperty(configKey5, Integer.valueOf(intValue));
            }

            Integer num3 = params.secondNumber;
            json.addProperty(configKey6, num3);

            Long longValue = params.longValue;
            json.addProperty(configKey7, longValue);

            String str = params.text;
            json.addProperty(configKey8, str);

            String str2 = params.extraText;
            json.addProperty(configKey9, str2);

            String p = json.toString();

            // The payload goes in as a compact JSON string. The trailing argument is 80 in every
            // insert here except the QuadValueRequest branch, which passes 16.
            obj = Playable.insert(insertAdapter, configKey1, "enjoy_no", p,
                    configKey, K_2.i(), null, continuation, 80);
        } else if(request instanceof SearchQuery) {
            SearchQuery queryParams = (SearchQuery)request;
            // The config key uses the adapter's scope, while the payload keys below use the
            // query's own keyScope, so the same field names can map to different keys per query.
            String configKey10 = ConfigKeys.get("disable_ads", insertAdapter.keyScope);

            String configKey11 = PrefKeys.key("origin_of_search");

            String configKey12 = ConfigKeys.get("alarm_iv", queryParams.keyScope);
            String configKey13 = ConfigKeys.get("radios", queryParams.keyScope);
            String configKey14 = ConfigKeys.get("remove", queryParams.keyScope);
            String configKey15 = ConfigKeys.get("share", queryParams.keyScope);
            String configKey16 = ConfigKeys.get("total", queryParams.keyScope);
            String configKey17 = ConfigKeys.get("radio_stations", queryParams.keyScope);
            String configKey18 = ConfigKeys.get("radios_cities", queryParams.keyScope);
            String configKey19 = ConfigKeys.get("radios_genres", queryParams.keyScope);
            String configKey20 = ConfigKeys.get("rater_enabled", queryParams.keyScope);
            String configKey21 = ConfigKeys.get("duplicate", queryParams.keyScope);
            String configKey22 = ConfigKeys.get("interest_id", queryParams.keyScope);

            com.google.gson.JsonObject queryJson = new com.google.gson.JsonObject();

            Iterable iterable3 = queryParams.elements;
            ControlMapper eventObject2 = ControlMapper.instance;
            com.google.gson.JsonArray controlArray = new com.google.gson.JsonArray();

            // ControlMapper is a shared instance, and each result is cast to JsonElement in list
            // order.
            for (Object element : iterable3) {
                controlArray.add((com.google.gson.JsonElement) eventObject2.invoke(element));
            }

            queryJson.add(configKey12, controlArray);

            queryJson.addProperty(configKey13, queryParams.firstText);

            queryJson.addProperty(configKey14, queryParams.secondText);

            queryJson.addProperty(configKey15, queryParams.thirdText);

            queryJson.addProperty(configKey16, queryParams.fourthText);

            queryJson.addProperty(configKey17, queryParams.fifthText);

            queryJson.addProperty(configKey18, queryParams.number);

            queryJson.addProperty(configKey19, queryParams.sixthText);

            queryJson.addProperty(configKey20, queryParams.seventhText);

            Iterable iterable4 = queryParams.entries;
            // A fresh builder is made for each call and given the whole query, so the mapping of
            // entries can depend on the query's other fields.
            EventPayloadBuilder payloadBuilder = new EventPayloadBuilder(queryParams);
            com.google.gson.JsonArray entryArray = new com.google.gson.JsonArray();

            for (Object entry : iterable4) {
                entryArray.add((com.google.gson.JsonElement) payloadBuilder.invoke(entry));
            }

            queryJson.add(configKey21, entryArray);

            queryJson.addProperty(configKey22, queryParams.extraText);

            String p2 = queryJson.toString();

            obj = Playable.insert(insertAdapter, configKey11, "origin_of_search", p2,
                    configKey10, K_2.i(), null, continuation, 80);
        } else if (request instanceof PairRequest) {
            // This branch sends no JSON body. The two values travel as named pairs in the map
            // argument instead.
            n_2[] pairArr = new n_2[2];
            PairRequest pairRequest = (PairRequest) request;
            // The config key here comes from "device_type" rather than the "disable_ads" key used
            // by the other insert branches.
            String configKey23 = ConfigKeys.get("device_type", this.insertAdapter.keyScope);
            String configKey24 = PrefKeys.key("download_progress_percentage");

            String key = PrefKeys.key("favorites");
            pairArr[0] = t_2.a(key, pairRequest.first);

            String key2 = PrefKeys.key("current");
            pairArr[1] = t_2.a(key2, pairRequest.second);

            Map ofPairs = K_2.l(pairArr);
            String jSONObject = "";
            obj = Playable.insert(insertAdapter, configKey24, "download_progress_percentage", jSONObject, configKey23, ofPairs, null, continuation, 80);
        } else if (request instanceof RefreshRequest) {
            // No payload is built. launch receives SingletonTwo and a new SettingsHolder that
            // wraps this adapter and passes null.
            obj = insertAdapter.launch(SingletonTwo.instance, new SettingsHolder(insertAdapter, null), continuation);
        } else if (request instanceof SingleValueRequest) {
            SingleValueRequest singleValueRequest = (SingleValueRequest) request;
            String configKey25 = ConfigKeys.get("disable_ads", this.insertAdapter.keyScope);
            String key3 = PrefKeys.key("end_time");

            com.google.gson.JsonObject valueJson = new com.google.gson.JsonObject();
            String key4 = PrefKeys.key("extra_selected_country");

            Integer country = singleValueRequest.value;
            // A null value is stored as JsonNull. For example, a value of 5 gives an object with a
            // single property set to 5.
            valueJson.addProperty(key4, country);

            String p3 = valueJson.toString();

            obj = Playable.insert(insertAdapter, key3, "end_time", p3,
                    configKey25, K_2.i(), null, continuation, 80);
        } else if (request instanceof TuneReplaceAdapter) {
            TuneReplaceAdapter tuneReplaceAdapter = (TuneReplaceAdapter) request;
            tuneReplaceAdapter.getClass();
            // None of the request's fields are read. The call depends only on SingletonOne and the
            // continuation.
            obj = insertAdapter.runOther(SingletonOne.instance, continuation);
        } else if (request instanceof QuadValueRequest) {
            QuadValueRequest quadRequest = (QuadValueRequest) request;
            String configKey26 = ConfigKeys.get("disable_ads", this.insertAdapter.keyScope);
            String key5 = PrefKeys.key("app_opened_by_reminder");

            com.google.gson.JsonObject quadJson = new com.google.gson.JsonObject();

            // The four property names come from QuadValueKeys rather than PrefKeys, and the values
            // are written in order: first, second, third, fourth.
            String firstKey = QuadValueKeys.firstKey();
            quadJson.addProperty(firstKey, quadRequest.values.first);
            String secondKey = QuadValueKeys.secondKey();
            quadJson.addProperty(secondKey, quadRequest.values.second);
            String thirdKey = QuadValueKeys.thirdKey();
            quadJson.addProperty(thirdKey, quadRequest.values.third);
            String fourthKey = QuadValueKeys.fourthKey();
            quadJson.addProperty(fourthKey, quadRequest.values.fourth);

            String p4 = quadJson.toString();

            Map ofPairs2 = K_2.i();
            TagBase tag = quadRequest.tag;
            StoreClearAdapter tagAdapter = null;
            // The tag is optional. When present it is wrapped with false, and otherwise null is
            // passed to insert in that argument position.
            if (tag != null) {
                tagAdapter = new StoreClearAdapter(tag, false);
            }

            // This is the only insert that passes a non-null sixth argument, and its trailing
            // argument is 16 instead of 80.
            obj = Playable.insert(insertAdapter, key5, "app_opened_by_reminder", p4,
                    configKey26, ofPairs2, tagAdapter, continuation, 16);
        } else {
            // Any SyncRequest type not matched above, or a null request, ends here with
            // NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }

        // Whatever the adapter call returned is passed back unchanged to the caller.
        return obj;
    }
}
