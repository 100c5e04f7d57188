/*
 * Implements LocationClient by calling provider methods through reflection. Each operation reads a
 * method name from SettingsHolder and maps each argument to the parameter class used for lookup.
 * Both are then handed to invokeReflective. The target object and its class are resolved lazily
 * through LocationServicesMethodLookup and ClassForNameLookup. Request specs are copied into a
 * play-services LocationRequest before the call. An error recorded in the outcome becomes a failed
 * Task, while reflection failures are rethrown unchecked.
 */
package app.network;

import android.app.PendingIntent;
import android.content.Context;
import android.os.Looper;

import app.collections.MapFactory;
import app.collections.SingletonMap;
import app.coroutines.Failures;
import app.coroutines.LazyFactory;
import app.coroutines.LazyValue;
import app.coroutines.Outcome;
import app.coroutines.PairFactory;
import app.location.request.LocationRequestSpec;
import app.location.source.LocationUpdateCallback;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.Map;

public final class ReflectiveLocationClient implements LocationClient {
  
  public final Context context;
  public final SettingsHolder config;
  /**
   * Neither lookup runs in the constructor; a failing lookup surfaces from the first location
   * operation that reads these values.
   */
  public final LazyValue client = LazyFactory.lazy(new LocationServicesMethodLookup(this) );
  public final LazyValue clientClass = LazyFactory.lazy(new ClassForNameLookup(this) );
  
  public ReflectiveLocationClient(Context context, SettingsHolder config) {
    this.context = context;
    this.config = config;
  }
  
  @Override
  public Task requestLocationUpdates(LocationRequestSpec request, PendingIntent pendingIntent) {
    String method = ( String ) config.requestUpdatesMethod.getValue();
    
    // Copies the spec onto a new LocationRequest. Expiration duration and update count are set
    // only when the spec provides them, otherwise the request keeps its own defaults.
    LocationRequest locRequest = LocationRequest.create();
    locRequest.setInterval( request.interval );
    locRequest.setSmallestDisplacement( request.smallestDisplacement );
    locRequest.setPriority( request.priority );
    locRequest.setFastestInterval( request.fastestInterval );
    locRequest.setMaxWaitTime( request.maxWaitTime );
    
    if( request.expirationDuration != null ) {
      locRequest.setExpirationDuration( request.expirationDuration.longValue() );
    }
    
    if( request.numUpdates != null ) {
      locRequest.setNumUpdates( request.numUpdates.intValue() );
    }
    
    // Keys are the arguments and values their declared parameter types, listed in the target
    // method's parameter order; invokeReflective reads both sides of this one map to build
    // matching arrays.
    Map map = MapFactory.mapOf(
      PairFactory.pair( locRequest, LocationRequest.class ),
      PairFactory.pair( pendingIntent, PendingIntent.class )
    );
    
    return this.invokeReflective( method, map );
  }
  @Override
  public Task requestLocationUpdatesWithCallback(
    LocationRequestSpec request,
    LocationUpdateCallback callback,
    Looper looper
  ) {
    
    String method = ( String ) config.requestUpdatesMethod.getValue();
    
    LocationRequest locRequest = LocationRequest.create();
    locRequest.setInterval( request.interval );
    locRequest.setSmallestDisplacement( request.smallestDisplacement );
    locRequest.setPriority( request.priority );
    locRequest.setFastestInterval( request.fastestInterval );
    locRequest.setMaxWaitTime( request.maxWaitTime );
    
    if( request.expirationDuration != null ) {
      locRequest.setExpirationDuration( request.expirationDuration.longValue() );
    }
    
    if( request.numUpdates != null ) {
      locRequest.setNumUpdates( request.numUpdates.intValue() );
    }
    
    // The callback is declared as LocationCallback, which selects that overload. Invoking it then
    // needs the callback to be a LocationCallback instance.
    Map map = MapFactory.mapOf(
      PairFactory.pair( locRequest, LocationRequest.class ),
      PairFactory.pair( callback, LocationCallback.class ),
      PairFactory.pair( looper, Looper.class )
    );
    
    return this.invokeReflective( method, map );
  }
  
  @Override
  public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
    String method = ( String ) config.currentLocationMethod.getValue();
    
    Map map = MapFactory.mapOf(
      PairFactory.pair( priority, int.class ),
      PairFactory.pair( cancellationToken, CancellationToken.class )
    );
    
    return this.invokeReflective( method, map );
  }
  
  @Override
  public Task getLastLocation() {
    String method = ( String ) config.lastLocationMethod.getValue();
    
    // An empty map selects the no-argument overload of the named method.
    Map map = MapFactory.emptyMap();
    
    return this.invokeReflective( method, map );
  }
  
  @Override
  public Task flushLocations() {
    String method = ( String ) config.flushMethod.getValue();
    
    Map map = MapFactory.emptyMap();
    
    return this.invokeReflective( method, map );
  }
  
  @Override
  public Task removeLocationUpdates(PendingIntent pendingIntent) {
    String method = ( String ) config.removeUpdatesMethod.getValue();
    
    Map map = SingletonMap.of(
      PairFactory.pair( pendingIntent, PendingIntent.class )
    );
    
    return this.invokeReflective( method, map );
  }
  
  @Override
  public Task removeLocationUpdatesCallback(LocationUpdateCallback callback) {
    // Shares the method name with removeLocationUpdates; only the LocationCallback parameter type
    // picks the other overload.
    String method = ( String ) config.removeUpdatesMethod.getValue();
    
    Map map = SingletonMap.of( PairFactory.pair(
      callback, LocationCallback.class
    ) );
    
    return this.invokeReflective( method, map );
  }
  
  /**
   * Finds methodName on the resolved class, using the map's value classes as parameter types. It
   * invokes that method on the resolved client with the map's keys as arguments. A Task result is
   * passed through, and any other result is passed on as null.
   */
  public final Task invokeReflective(String methodName, Map map) {
    try {
      Task task = null;
      Object result;
      if ( map.isEmpty() ) {
        // getDeclaredMethod sees only methods declared on that class itself, not inherited ones; a
        // null parameter array means no parameters.
        result = ((Class) clientClass.getValue()).getDeclaredMethod(methodName, null)
          .invoke(client.getValue(), null);
      } else {
        // Both arrays come from the same map, so positions line up. For removeLocationUpdates,
        // each array holds one element: PendingIntent.class and the intent.
        Class[] arr = (Class[]) map.values().toArray(new Class[0]);
        Object[] array = map.keySet().toArray();
        result = ( (Class) clientClass.getValue() )
          .getDeclaredMethod( methodName, Arrays.copyOf( arr, arr.length ) )
          .invoke( client.getValue(), Arrays.copyOf( array, array.length ) );
      }
      
      Object returnedObject;
      try {
        Outcome.Companion companion = Outcome.COMPANION;
        returnedObject = Outcome.of( result instanceof Task ? (Task) result : task );
      } catch (Throwable failure) {
        Outcome.Companion companion = Outcome.COMPANION;
        returnedObject = Outcome.of( Failures.failure( failure ) );
      }
      // An error recorded in the outcome is wrapped in a new Exception and returned as an
      // already-failed Task rather than thrown.
      Throwable error = Outcome.errorOf( returnedObject );
      
      return (Task) ( error != null
        ? Tasks.forException(
          new Exception(
            error
          )
        )
        : returnedObject );
    } catch (Throwable thrown) {
      // A missing method, an access failure or an exception thrown by the target and wrapped in
      // InvocationTargetException reaches the caller as is.
      throw rethrow( thrown );
    }
  }
  
  // Rethrows checked reflection exceptions without declaring them.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
