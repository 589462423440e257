/*
 * Copies a half-open index range of an int or object array into another array with
 * System.arraycopy, after passing both arrays to l1.d_2.e with a label. N is a variant of M that
 * can substitute a default start index and always writes at destination offset 0.
 */
package h1;

import androidx.activity.r_2;

public abstract class c_2 extends r_2 {
    /**
     * The copied length is endIndex - startIndex, so endIndex is exclusive: startIndex 2 and
     * endIndex 5 copy three elements to destination[destinationOffset] through
     * destination[destinationOffset + 2]. The destination offset comes first here, unlike in M.
     */
    public static void L(int destinationOffset, int startIndex, int endIndex, int[] source, int[] destination) {
        l1.d_2.e(source, "<this>");
        l1.d_2.e(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void M(Object[] source, Object[] destination, int destinationOffset, int startIndex, int endIndex) {
        l1.d_2.e(source, "<this>");
        l1.d_2.e(destination, "destination");
        System.arraycopy(source, startIndex, destination, destinationOffset, endIndex - startIndex);
    }

    public static void N(Object[] source, Object[] destination, int startIndex, int endIndex, int defaultMask) {
        // Bit 4 of the mask means the start index was not given and defaults to 0
        if ((defaultMask & 4) != 0) {
            startIndex = 0;
        }
        // The destination offset is fixed at 0, so the copied range lands at the start of
        // destination.
        M(source, destination, 0, startIndex, endIndex);
    }
}
