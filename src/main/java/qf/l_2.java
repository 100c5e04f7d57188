package qf;

/**
 * How a lazy value guards its first computation (see k_2.b).
 */
public enum l_2 {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
