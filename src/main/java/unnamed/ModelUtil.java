/*
 * Static helpers for models, tables and text. One applies a 4x4 matrix to a single model vertex in
 * place. The others store id and value arrays on a slot table, append text after the last glyph of
 * a layout, and trigger an expiry pass on the map-region image cache.
 */
package unnamed;

public class ModelUtil {

    public static final int MAX_MASK = 8388607;
    public static final int FLAG_128 = 128;
    public static final int FLAG_32768 = 32768;
    static final int MAX_MASK_PRIVATE = 8388607;
    static String debugLabel;
    static int counter;

    /**
     * For a non-null table, the given arrays are stored by reference, so later changes to ids or
     * values are visible through the table.
     */
    public static void setArrays(SlotTable2 table, int[] ids, short[] values) {
        if (table == null) {
            table.setArraysAlt(ids, values);
        } else {
            table.ids = ids;
            table.values = values;
        }

    }

    /**
     * Reads the vertex with y and z negated, forms (x, y, z, 1) and multiplies by the matrix,
     * whose m12, m13 and m14 act as the translation. The y and z results are truncated and negated
     * back. With an identity matrix and m12 = 10, vertex (5, 3, 2) becomes (15, 3, 2).
     */
    public static void applyTransform(Model model, int vertexIdx, Mat4 m) {
        if (model == null) {
            model.calculateBounds();
        }

        float x = (int) model.verticesX[vertexIdx];
        float y = -(int) model.verticesY[vertexIdx];
        float z = -(int) model.verticesZ[vertexIdx];
        float w = 1.0F;
        model.verticesX[vertexIdx] = m.m0 * x + m.m4 * y + m.m8 * z + m.m12 * w;
        model.verticesY[vertexIdx] = -(int) (m.m1 * x + m.m5 * y + m.m9 * z + m.m13 * w);
        model.verticesZ[vertexIdx] = -(int) (m.m2 * x + m.m6 * y + m.m10 * z + m.m14 * w);
    }

    ModelUtil() throws Throwable {
        throw new Error();
    }

    /**
     * Inserts at index glyphs.size(), which is after the last glyph, and returns whatever
     * insertText returns.
     */
    public static EncodedInt appendNamed(TextLayout layout, String text, int mode) {
        return layout.insertText(text, layout.glyphs.size(), mode, 2085181706);
    }

    /**
     * Requests expiry on MapRegion.imageCache with argument 5; the guard is not read.
     */
    public static void clearImages(int guard) {
        try {
            MapRegion.imageCache.removeExpired(5);
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "ma.an(" + ')');
        }
    }
}
