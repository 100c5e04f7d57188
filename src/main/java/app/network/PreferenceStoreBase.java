/*
 * Persists event records in SharedPreferences, one entry per record. Each entry is keyed by the
 * decimal form of the record's id, and its value is a JSON object whose field names are resolved
 * through the subclass's AlarmSettings. getEvents gathers the stored keys, limits their count and
 * loads each one. Insert and upsert both go through saveEvent, which first reads any existing
 * entry. loadEvent and saveEvent cast this to EventStore, so another subclass gets
 * ClassCastException there. The chapter lookups and deletes are unsupported.
 */
package app.network;

import android.content.SharedPreferences;

import app.collections.CollectionSizes;
import app.collections.CollectionUtils;
import app.keys.ExtraKey;
import app.model.BaseEntity;
import app.model.KeyNames;
import app.navigation.EventRecord;
import app.settings.AlarmSettings;
import app.storage.EntityStore;
import app.store.KeyMappedPreferences;
import app.text.KeyParts;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public abstract class PreferenceStoreBase implements EntityStore {
    
    /**
     * Must be set before any call; every method dereferences it without a null check.
     */
    public SharedPreferences preferences;
    
    @Override
    public final List getEvents(int maxNumOfEvents) {
        Set events;
        // Key-mapped preferences hold encoded keys in their delegate, so each raw key is decoded
        // with the current key alias to recover the event id that loadEvent expects.
        if (preferences instanceof KeyMappedPreferences) {
            KeyMappedPreferences mapped = (KeyMappedPreferences) preferences;
            Iterable keys = CollectionUtils.toSet( mapped.delegate.getAll().keySet() );
            ArrayList decodedKeys = new ArrayList<>(CollectionSizes.sizeOrDefault(keys, 10));
            for (String key : (Iterable<String>) keys) {
                decodedKeys.add(mapped.keyCodec.decode((String) mapped.keyAlias.getValue(), key));
            }
            events = CollectionUtils.toSet( decodedKeys );
        } else {
            events = CollectionUtils.toSet( preferences.getAll().keySet() );
        }
        
        // The limit is applied to keys before loading, and keys that load as null are skipped, so
        // the result can hold fewer than maxNumOfEvents records.
        Iterable eventList = CollectionUtils.take(events, maxNumOfEvents);
        
        
        List<EventRecord> loadedEvents = new ArrayList<>();
        for (String eventId : (Iterable<String>) eventList) {
            EventRecord event = this.loadEvent(eventId);
            if (event != null) {
                loadedEvents.add(event);
            }
        }
        
        return loadedEvents;
    }
    @Override
    public final List insertAll(
      
        List data
    ) {
        // Each element must be a BaseEntity. Ids come back in input order, one per element, and an
        // element whose id is already stored gets the stored record's id with nothing rewritten.
        List<Long> ids = new ArrayList<>(CollectionSizes.sizeOrDefault(data, 10));
        
        for ( Object event : data ) {
            ids.add( insertIfAbsent( (BaseEntity) event ) );
        }
        
        return ids;
    }
    @Override
    public final BaseEntity lookup(
      String eventId, long playPositionMs
    ) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final BaseEntity lookup(String eventId, int playCount) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final List findByKey(int maxNumOfChapters, String eventId) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final BaseEntity findById(long chapterId) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final int delete(long chapterId) {
        throw new UnsupportedOperationException();
    }
    @Override
    public final long insertIfAbsent(
      BaseEntity event
    ) {
        // Leaves an existing entry unchanged and returns the id stored in it.
        return saveEvent( event, false );
    }
    @Override
    public final long upsert(
      BaseEntity event
    ) {
        // Always rewrites the entry, whether or not one already exists.
        return saveEvent( event, true );
    }
    /**
     * Returns null when no string is stored under the key. The four numeric fields are read
     * unconditionally, while level, title and extra may be absent or JSON null and then become
     * null in the record.
     */
    public final EventRecord loadEvent( String eventId ) {
        
        String eventString = preferences.getString( eventId, null );
        
        EventRecord event;
        
        if (eventString != null) {
            EventStore store = (EventStore) this;
            JsonObject json = JsonParser.parseString( eventString ).getAsJsonObject();
            AlarmSettings settings = store.settings;
            // Names are resolved with the store's settings, so reads only find fields written by
            // saveEvent under the same settings.
            String waveKey = KeyNames.resolve( "wave", settings );
            int id = json.x( KeyNames.resolve( "opened", settings ) ).getAsInt();
            int kind = json.x( KeyNames.resolve( "local", settings ) ).getAsInt();
            long start = json.x( KeyNames.resolve( "large", settings ) ).getAsLong();
            long end = json.x( KeyNames.resolve( "add_event_reminder", settings ) ).getAsLong();
            JsonElement waveElement;
            if ( !json.has( waveKey ) || ( waveElement = json.x( waveKey ) ) instanceof JsonNull ) {
                waveElement = null;
            }
            Integer level = waveElement != null ? Integer.valueOf( waveElement.getAsInt() ) : null;
            KeyParts parts = KeyParts.INSTANCE;
            String alpha = KeyParts.alpha;
            String beta = KeyParts.beta;
            String gamma = KeyParts.gamma;
            String delta = KeyParts.delta;
            String epsilon = KeyParts.epsilon;
            // The title key must be built from exactly the same KeyParts sequence as in saveEvent,
            // or stored titles are never read back.
            String textKey = alpha + beta + gamma + alpha + delta + epsilon + KeyParts.zeta + beta + KeyParts.eta + epsilon + gamma + delta + KeyParts.theta + KeyParts.iota;
            JsonElement textElement;
            if ( !json.has( textKey ) || ( textElement = json.x( textKey ) ) instanceof JsonNull ) {
                textElement = null;
            }
            String title = textElement != null ? textElement.getAsString() : null;
            String extraKey = ExtraKey.value();
            JsonElement extraElement;
            if ( !json.has( extraKey ) || ( extraElement = json.x( extraKey ) ) instanceof JsonNull ) {
                extraElement = null;
            }
            String extra = extraElement != null ? extraElement.getAsString() : null;
            event = new EventRecord( id, kind, start, end, level, title, extra );
        } else {
            event = null;
        }
        
        return event;
    }
    /**
     * With onlyUpdate true the entry is always written. With false it is written only when no
     * entry exists for the entity's id. The entity must be an EventRecord.
     */
    public final long saveEvent(
      BaseEntity entity, boolean onlyUpdate
    ) {
        
        // Example: inserting id 42 while key "42" already holds a record returns that record's id
        // and writes nothing; upserting the same entity replaces the JSON and returns 42.
        EventRecord event = loadEvent( String.valueOf( entity.getId() ) );
        
        long id;
        if ( event != null && !onlyUpdate ) {
            id = event.id;
        } else {
            SharedPreferences.Editor editor = preferences.edit();
            String key = String.valueOf( entity.getId() );
            EventStore store = (EventStore) this;
            EventRecord record = (EventRecord) entity;
            AlarmSettings settings = store.settings;
            JsonObject json = new JsonObject();
            json.addProperty( KeyNames.resolve( "opened", settings ), record.id );
            json.addProperty( KeyNames.resolve( "local", settings ), record.kind );
            json.addProperty( KeyNames.resolve( "large", settings ), record.start );
            json.addProperty( KeyNames.resolve( "add_event_reminder", settings ), record.end );
            // Null optional fields are left out of the JSON rather than written as null, and
            // loadEvent turns a missing field back into null.
            if ( record.level != null ) {
                json.addProperty( KeyNames.resolve( "wave", settings ), record.level );
            }
            if ( record.title != null ) {
                KeyParts parts = KeyParts.INSTANCE;
                String alpha = KeyParts.alpha;
                String beta = KeyParts.beta;
                String gamma = KeyParts.gamma;
                String delta = KeyParts.delta;
                String epsilon = KeyParts.epsilon;
                json.addProperty( alpha + beta + gamma + alpha + delta + epsilon + KeyParts.zeta + beta + KeyParts.eta + epsilon + gamma + delta + KeyParts.theta + KeyParts.iota, record.title );
            }
            if ( record.extra != null ) {
                json.addProperty( ExtraKey.value(), record.extra );
            }
            // commit writes synchronously. Its boolean result is ignored, so the entity's id is
            // returned even if the write did not succeed.
            editor.putString( key, json.toString() ).commit();
            id = entity.getId();
        }
        
        return id;
    }
}
