/*
 * Implements LocationClient by calling the fused location provider's methods through reflection
 * instead of direct calls. Each operation packs its arguments, with their declared parameter
 * classes, into an ordered map. invokeFusedMethod looks up the matching method on
 * FusedLocationProviderClient and invokes it on a client obtained from LocationServices; both are
 * resolved lazily, once. The companion factory turns request specs into LocationRequest objects
 * and reports absent location classes as MissingDependencyException.
 */
package app.geo

import android.app.PendingIntent
import android.content.Context
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import de.geo.truth.MissingDependencyException

class ReflectiveLocationClient(
    private val context: Context,
) : LocationClient {
    /**
     * Resolved on first use by calling the static factory reflectively with a null receiver. The
     * lazy is synchronized, so concurrent first calls create a single client.
     */
    val fusedClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val clientClass = LocationServices::class.java
        clientClass.getDeclaredMethod("getFusedLocationProviderClient", Context::class.java)
            .invoke(null, context)
    }
    val fusedClass by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { FusedLocationProviderClient::class.java }

    /**
     * The two removeLocationUpdates overloads are told apart only by the parameter class given in
     * the map.
     */
    override fun removeLocationUpdates(intent: PendingIntent): Task<*>? =
        invokeFusedMethod("removeLocationUpdates", mapOf(intent to PendingIntent::class.java))

    override fun removeLocationUpdates(callback: LocationCallback): Task<*>? =
        invokeFusedMethod("removeLocationUpdates", mapOf(callback to LocationCallback::class.java))

    override fun requestIntentUpdates(
        spec: LocationRequestSpec,
        intent: PendingIntent,
    ): Task<*>? {
        // mapOf keeps insertion order, which must match the parameter order of
        // requestLocationUpdates(LocationRequest, PendingIntent).
        val args: Map<Any?, Class<*>> = mapOf(
            toLocationRequest(spec) to LocationRequest::class.java,
            intent to PendingIntent::class.java,
        )
        return invokeFusedMethod("requestLocationUpdates", args)
    }

    override fun requestCallbackUpdates(
        spec: LocationRequestSpec,
        callback: LocationCallback,
        looper: Looper,
    ): Task<*>? {
        // The same ordering rule applies, here matching requestLocationUpdates(LocationRequest,
        // LocationCallback, Looper).
        val args: Map<Any?, Class<*>> = mapOf(
            toLocationRequest(spec) to LocationRequest::class.java,
            callback to LocationCallback::class.java,
            looper to Looper::class.java,
        )
        return invokeFusedMethod("requestLocationUpdates", args)
    }

    override fun toLocationRequest(spec: LocationRequestSpec): LocationRequest = LocationRequestFactory.create(spec)

    /**
     * Reflection errors from lookup or invocation are not caught here and reach the caller. A
     * result that is not a Task comes back as null.
     */
    fun invokeFusedMethod(
        name: String,
        args: Map<Any?, Class<*>>,
    ): Task<*>? {
        val value = if (args.isEmpty()) {
            val method = fusedClass.getDeclaredMethod(name)
            method.invoke(fusedClient)
        } else {
            // Keys are the argument values and map values are their classes, so types and values
            // line up through the map's iteration order.
            val types = args.values.toTypedArray()
            val values = args.keys.toTypedArray()
            val method = fusedClass.getDeclaredMethod(name, *types)
            method.invoke(fusedClient, *values)
        }
        return runCatching { value as? Task<*> }
            .getOrElse { Tasks.forException<Any>(Exception(it)) }
    }

    override fun getCurrentLocation(
        priority: Int,
        token: CancellationToken,
    ): Task<*>? {
        // Int::class.java is the primitive int class, so the lookup finds getCurrentLocation(int,
        // CancellationToken); the boxed priority is unboxed on invoke.
        val args: Map<Any?, Class<*>> = mapOf(
            priority to Int::class.java,
            token to CancellationToken::class.java,
        )
        return invokeFusedMethod("getCurrentLocation", args)
    }

    /**
     * An empty map takes the no-argument lookup path in invokeFusedMethod.
     */
    override fun getLastLocation(): Task<*>? = invokeFusedMethod("getLastLocation", emptyMap())

    companion object LocationRequestFactory {
        // Copies every spec field onto a new request. Expiration and update count are set only
        // when the spec provides them, so the library defaults stay otherwise.
        fun create(spec: LocationRequestSpec): LocationRequest =
            try {
                LocationRequest.create().apply {
                    interval = spec.intervalMillis
                    smallestDisplacement = spec.smallestDisplacement
                    priority = spec.priority
                    fastestInterval = spec.fastestIntervalMillis
                    maxWaitTime = spec.maxWaitTimeMillis
                    spec.expirationDuration?.let { setExpirationDuration(it.toLong()) }
                    spec.numUpdates?.let { numUpdates = it.toInt() }
                }
            } catch (e: ClassNotFoundException) {
                // Missing location classes surface as MissingDependencyException instead of a raw
                // class-loading error.
                throw MissingDependencyException(e)
            } catch (e: NoClassDefFoundError) {
                // NoClassDefFoundError is rewrapped as a ClassNotFoundException that keeps its
                // message and cause, so both catch paths produce the same exception shape.
                throw MissingDependencyException(ClassNotFoundException(e.message, e))
            }
    }
}
