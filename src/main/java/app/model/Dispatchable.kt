package app.model

/**
 * Common type of the actions the model dispatches (BaseAction and its subclasses).
 */
interface Dispatchable
