/*
 * Turns the comma-separated text in a CustomData's csvValues into a list of its non-blank parts,
 * keeping their original order.
 */
package app.homescreen;

import app.config.CustomData;

import java.util.ArrayList;

public abstract class CommaListParser {
    // Splits on commas, trims each part and drops the blank ones.
    public static final ArrayList parseCommaList(CustomData data) {
        Iterable list = Nf.v_2.N0(data.csvValues, new String[]{","}, false, 0, 6, null);
        ArrayList trimmed = new ArrayList(rf.q_2.w(list, 10));
        for (String part : (Iterable<String>) list) {
            trimmed.add(Nf.v_2.k1(part).toString());
        }
        // In the second pass, only entries that the Nf.u_2.D test rejects are copied, so the kept
        // parts keep their relative order.
        ArrayList result = new ArrayList();
        for (Object next : trimmed) {
            String it = (String) next;
            if (!Nf.u_2.D(it)) {
                result.add(next);
            }
        }
        return result;
    }
}
