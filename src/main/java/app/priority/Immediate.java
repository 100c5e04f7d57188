/*
 * An empty Serializer subclass with no members of its own. Only its type sets it apart.
 */
package app.priority;

import model.Serializer;

public final class Immediate extends Serializer {
}
