package app.model

/**
 * Common type of the model events the monitor flows pass on (MonitorEventFilter keeps only these).
 */
interface ModelEvent
