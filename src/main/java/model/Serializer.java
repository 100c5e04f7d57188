package model;

/**
 * Base of the scheduling kinds (app.priority Deferred and Immediate); each kind is its own type.
 */
public abstract class Serializer {
}
