package qf;

/**
 * Wraps one block; b_2.b reads it back through a().
 */
public final class a_2 {

    public final Ef.q_2 a;

    public a_2(Ef.q_2 block) {
        this.a = block;
    }

    public final Ef.q_2 a() {
        return this.a;
    }
}
