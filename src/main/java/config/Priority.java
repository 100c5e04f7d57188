/*
 * Base for priority levels; each subclass passes its one fixed integer value.
 */
package config;

public abstract class Priority {
    public final int value;

    public final int getValue() {
        return this.value;
    }

    public Priority(int value) {
        this.value = value;
    }
}
