/*
 * Static helpers for text layout, plus two one-line accessors. nextBreak finds where glyph indices
 * step up, and setIndent relays out a layout only when its indent changes.
 */
package unnamed;

public interface WidgetHelpers extends VertexHelper {

    /**
     * Scans from start for the first position whose next glyph has a larger index than the current
     * run. With skipFirst, the first such boundary is passed over and the run restarts there. For
     * indices 0,0,1,1,2 from start 0, this returns 1, or 3 with skipFirst. When start is out of
     * range or no break is found, it returns the glyph count.
     */
    static int nextBreak(TextLayout layout, int start, boolean skipFirst) {
        if (layout.glyphs.size() > start) {
            int current = 415550305 * layout.glyphs.get(start).index;
            for (int position = start; position < layout.glyphs.size() - 1; ++position) {
                if (layout.glyphs.get(1 + position).index * 415550305 > current) {
                    if (!skipFirst) {
                        return position;
                    }
                    skipFirst = false;
                    current = layout.glyphs.get(1 + position).index * 415550305;
                }
            }
        }
        return layout.glyphs.size();
    }

    static boolean hasBody(HttpMethod method) {
        return method.hasBody;
    }

    static int getWorld(ChatParticipant participant) {
        return participant.world * -1111657969;
    }

    static void setIndent(TextLayout layout, int indent) {
        // Skips the relayout when the indent is unchanged; the new value is stored before relayout
        // so the relayout sees it.
        if (layout.indent * 313733705 != indent) {
            layout.indent = -273457159 * indent;
            TextLayout.relayout(layout, (byte) 10);
        }
    }
}
