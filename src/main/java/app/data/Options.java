package app.data;

/**
 * Options a DatabaseFactory is given for a parameterised create; each factory reads its own kind.
 */
public interface Options {
}
