/*
 * Picks a j_2 implementation by l_2 mode: PUBLICATION gives q_2, SYNCHRONIZED gives r_2, and NONE
 * gives the unlocked E_2. Any other mode throws NoWhenBranchMatchedException. a always builds r_2.
 */
package qf;

import kotlin.NoWhenBranchMatchedException;

public abstract class k_2 {

    public static j_2 b(l_2 mode, kotlin.jvm.functions.Function0 _initializer) {
        switch (mode) {
            case PUBLICATION:
                return new q_2(_initializer);
            case SYNCHRONIZED:
                return new r_2(_initializer, null, 2, null);
            case NONE:
                return new E_2(_initializer);
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public static j_2 a(kotlin.jvm.functions.Function0 lambda) {
        return new r_2(lambda, null, 2, null);
    }
}
