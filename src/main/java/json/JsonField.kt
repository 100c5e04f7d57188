package json

/**
 * The wire key a request body's property is sent under (read by the API client when it writes a body).
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonField(val value: String)
