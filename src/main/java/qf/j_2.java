/*
 * A value contract with a flag that says whether the value has been produced yet.
 */
package qf;

public interface j_2 {
    Object getValue();

    boolean isInitialized();
}
