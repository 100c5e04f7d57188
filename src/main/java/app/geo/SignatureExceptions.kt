package app.geo

/** The response has no de-signature header. */
class MissingSignatureException : GeoException()

/** The de-signature header holds no digest after its tag. */
class ConfigDefaults : GeoException()

/** The response has no content-type header. */
class MissingContentTypeException : GeoException()

/** The response's content-type header is blank. */
class EmptyContentTypeException : GeoException()

/** The response's content type is neither application/json nor text/plain. */
class UnsupportedContentTypeException : GeoException()
