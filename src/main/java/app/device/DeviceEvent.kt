package app.device

/**
 * Common type of the device events the monitor flows pass on (DeviceEventFilter keeps only these).
 */
interface DeviceEvent
