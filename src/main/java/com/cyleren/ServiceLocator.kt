package com.cyleren

import java.util.logging.Logger

/**
 * The SDK's process-wide service access point.
 */
object ServiceLocator {

    /**
     * The SDK's logger, created on first use.
     */
    val logger: Logger by lazy { Logger.getLogger("com.cyleren") }
}
