/*
 * Concrete preference-backed store. It supplies the AlarmSettings the base class uses to resolve
 * JSON field names, plus a lazily built progress key. Listing latest chapters, purging and bulk
 * deleting are unsupported and throw UnsupportedOperationException.
 */
package app.network;

import app.coroutines.LazyFactory;
import app.coroutines.LazyValue;
import app.settings.AlarmSettings;

import java.util.ArrayList;
import java.util.List;

public final class EventStore extends PreferenceStoreBase {
    
    public final AlarmSettings settings = new AlarmSettings();
    public final LazyValue progressKey = LazyFactory.lazy( PlayableProgressKey.instance );
    
    @Override
    public final List listLatest(int maxNumOfChapters) { throw new UnsupportedOperationException(); }
    @Override
    public final int purge(long chapterId) { throw new UnsupportedOperationException(); }
    @Override
    public final int deleteAll(ArrayList chapters) { throw new UnsupportedOperationException(); }
    
}
