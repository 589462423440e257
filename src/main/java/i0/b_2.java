/*
 * Reads and writes Parcel data as a series of fields, each starting with a size int and an id int.
 * When writing, h reserves a zero size and the id, stores the field start in d, and fills in the
 * previous field's size when the next field begins, so a field's size is set only by the following
 * h call. When reading, e walks from position j toward end g, jumping over whole fields by their
 * sizes until it reaches the wanted id, leaving the Parcel just after that field's header. a
 * creates a child over the same Parcel, sharing the three caches.
 */
package i0;

import android.os.Parcel;
import android.util.SparseIntArray;

import q.f_2;

public final class b_2 extends a_2 {
    public final Parcel e;
    public final int f;
    public final int g;
    public final String h;
    /**
     * Maps each field id written by h to the Parcel position of that field's size int.
     */
    public final SparseIntArray d = new SparseIntArray();
    /**
     * Position of the next field header to read, within f through g.
     */
    public int j;
    /**
     * Id of the last field started by h; -1 means no field is open yet.
     */
    public int i = -1;
    /**
     * Id of the field whose header e read last; -1 before any header is read.
     */
    public int k = -1;

    public b_2(Parcel parcel, int startPosition, int endPosition, String indent, f_2 typeCache, f_2 readCache, f_2 writeCache) {
        super(typeCache, readCache, writeCache);
        this.e = parcel;
        this.f = startPosition;
        this.g = endPosition;
        this.j = startPosition;
        this.h = indent;
    }

    public b_2(Parcel parcel) {
        // Covers the Parcel from its current position to the end of its data, with no indent and
        // new caches.
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new f_2(0), new f_2(0), new f_2(0));
    }

    @Override
    public final b_2 a() {
        Parcel parcel = this.e;
        int dataPosition = parcel.dataPosition();
        int position = this.j;
        // The child starts at the current data position. If no field has been read yet (j still
        // equals f), it keeps the parent's end g; otherwise it ends at j, which e has already
        // moved past the current field.
        return new b_2(parcel, dataPosition, position == this.f ? this.g : position, this.h + "  ", this.a, this.b, this.c);
    }

    @Override
    public final boolean e(int fieldId) {
        int end;
        int lastId;
        while (true) {
            int position = this.j;
            end = this.g;
            if (position >= end) {
                break;
            }
            int currentId = this.k;
            if (currentId == fieldId) {
                return true;
            }
            // Stop once the current id sorts after the wanted one
            if (String.valueOf(currentId).compareTo(String.valueOf(fieldId)) > 0) {
                return false;
            }
            int fieldStart = this.j;
            Parcel parcel = this.e;
            parcel.setDataPosition(fieldStart);
            int fieldSize = parcel.readInt();
            this.k = parcel.readInt();
            this.j += fieldSize;
        }
        // When j reaches g, the last header read may still be the wanted field.
        lastId = this.k;
        if (lastId == fieldId) {
            return true;
        }
        return false;
    }

    @Override
    public final void h(int fieldId) {
        int previousId = this.i;
        SparseIntArray positions = this.d;
        Parcel parcel = this.e;
        if (previousId >= 0) {
            // Go back and fill in the size of the previous field
            int previousStart = positions.get(previousId);
            int dataPosition = parcel.dataPosition();
            parcel.setDataPosition(previousStart);
            // The size runs from the start of the previous field to the current position: a field
            // that began at 100 with the position now at 140 gets 40, which includes its 8 header
            // bytes.
            parcel.writeInt(dataPosition - previousStart);
            parcel.setDataPosition(dataPosition);
        }
        this.i = fieldId;
        positions.put(fieldId, parcel.dataPosition());
        // A placeholder size that the next h call overwrites.
        parcel.writeInt(0);
        parcel.writeInt(fieldId);
    }
}
