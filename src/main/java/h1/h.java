/*
 * Builds a Map from a list of g1.b_2 pairs and picks the map type by list size: an empty list
 * gives f_2.a, one pair gives a singleton map, and more pairs give a LinkedHashMap. L sizes that
 * LinkedHashMap so the pairs fit below the 0.75 load factor.
 */
package h1;

import androidx.activity.r_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class h extends r_2 {
    /**
     * Returns a capacity that holds expectedSize entries at load factor 0.75: 12 gives 12 / 0.75 +
     * 1 = 17, 2 gives 3, and 2^30 or more gives Integer.MAX_VALUE. Negative input is returned
     * unchanged.
     */
    public static int L(int expectedSize) {
        if (expectedSize >= 0) {
            if (expectedSize >= 3) {
                return expectedSize < 1073741824 ? (int) ((expectedSize / 0.75f) + 1.0f) : Integer.MAX_VALUE;
            }
            return expectedSize + 1;
        }
        return expectedSize;
    }

    public static Map M(ArrayList pairs) {
        f_2 emptyMap = f_2.a;
        int size = pairs.size();
        if (size != 0) {
            if (size == 1) {
                g1.b_2 pair = (g1.b_2) pairs.get(0);
                l1.d_2.e(pair, "pair");
                // A singleton map cannot be modified, so callers must not add to the result for
                // one-pair input.
                Map singletonMap = Collections.singletonMap(pair.a, pair.b);
                l1.d_2.d(singletonMap, "singletonMap(...)");
                return singletonMap;
            }
            // Pairs keep list order; a repeated key keeps its first position but ends with the
            // value from its last pair.
            Map linkedHashMap = new LinkedHashMap(L(pairs.size()));
            for (g1.b_2 entry : (ArrayList<g1.b_2>) pairs) {
                linkedHashMap.put(entry.a, entry.b);
            }
            return linkedHashMap;
        }
        return emptyMap;
    }
}
