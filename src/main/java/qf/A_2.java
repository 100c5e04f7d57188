/*
 * A singleton sentinel that E_2 keeps in g to mean its lazy value has not been computed yet.
 */
package qf;

public final class A_2 {

    public static final A_2 a = new A_2();

}
