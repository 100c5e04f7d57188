package com.mibefen.sdk.engine

/**
 * The SDK's verdict on one ad, as an AdHandler reports it.
 */
class AdResult
