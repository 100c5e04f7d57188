/*
 * Picks a LocationClient for a context. It returns a FallbackLocationClient when
 * LocationServicesCheck reports services unavailable. Otherwise it returns a FusedLocationClient
 * around the fused provider client. If obtaining or touching that client raises
 * IncompatibleClassChangeError, it returns a ReflectiveLocationClient instead.
 */
package app.network;

import android.content.Context;

import app.location.fallback.FallbackLocationClient;
import app.location.fused.FusedLocationClient;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;

public abstract class LocationClientFactory {
    public static LocationClient create(Context context) {
    
        LocationClient locationClient = null;
        
        LocationServicesCheck servicesCheck = new LocationServicesCheck( context );
        
        // The check's Object result is cast and then auto-unboxed by the negation, so a null
        // result throws NullPointerException here.
        Boolean isAvailable = ( Boolean) servicesCheck.invoke();
        
        if( !isAvailable ) {
            FallbackLocationClient fallbackLocationClient = new FallbackLocationClient();
            locationClient = fallbackLocationClient;
        } else {
            
            try {
                
                FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(context);
                
                // The returned Task is discarded. A SecurityException, which Android throws when
                // location permission is missing, is swallowed so the wrapper is still built.
                try {
                    client.getLastLocation();
                } catch (SecurityException securityException) {
                    //eat the exception
                }
                
                FusedLocationClient wrapper = new FusedLocationClient(client);
                
                return (LocationClient) wrapper;
                
            } catch (IncompatibleClassChangeError ignored) {}
        
            // Reached only after the fused path threw IncompatibleClassChangeError; the reflective
            // client then calls the provider's methods by name.
            LocationClient reflectiveClient = new ReflectiveLocationClient(
                context, new SettingsHolder()
            );
            
            locationClient = reflectiveClient;
        }
        
        return locationClient;
    }
    
}
