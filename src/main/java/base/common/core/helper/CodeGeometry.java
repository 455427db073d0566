/*
 * Stateless helpers. The geometry ones are bare integer or float arithmetic with several
 * parameters of the same type, so a swapped argument compiles but gives a wrong edge.
 */
package base.common.core.helper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Small shared expressions: string joins, builders, the ripple interpolation, the module cell
 * edges of the code renderer and the list item inflation.
 */
public final class CodeGeometry {

    public static String concat(String a, String b) {
        return a + b;
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /** The value at fraction between start and end. */
    public static float interpolate(float end, float start, float fraction, float origin) {
        // start is only subtracted from end, and the result is shifted by origin, not by start.
        // For example, end 10, start 2, fraction 0.5 and origin 2 give 8 * 0.5 + 2 = 6.
        return (end - start) * fraction + origin;
    }

    /** The far edge of count cells of the given size that start at cell index. */
    public static int cellEnd(int index, int count, int cell, int origin) {
        // For example, index 2, count 3, cell 10 and origin 5 give (2 + 3) * 10 + 5 = 55.
        return (index + count) * cell + origin;
    }

    /** The far edge of the cell at index, stretched by extra. */
    public static int cellEndAt(int index, int cell, int origin, int extra) {
        // Unlike cellEnd, no cell width is added past index. For example, index 2, cell 10, origin
        // 5 and extra 4 give 29.
        return index * cell + origin + extra;
    }

    /** The far edge of a square of size inset by offset into the cell that starts at cellStart. */
    public static int offsetEnd(int origin, int cellStart, int offset, int size) {
        return origin + cellStart + offset + size;
    }

    public static View inflate(View context, int layout, ViewGroup root, boolean attach) {
        // Inflates with the given view's context, so the new layout takes that view's theme.
        return LayoutInflater.from(context.getContext()).inflate(layout, root, attach);
    }
}
