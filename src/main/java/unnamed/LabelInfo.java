/*
 * Holds a label's text, font detail level and size; width and height are stored multiplied by
 * fixed constants.
 */
package unnamed;

public class LabelInfo {
    int widthUnits;
    int heightUnits;
    DetailLevel font;
    String label;
    static Widget3[] FONT_TABLE;

    LabelInfo(String text, int w, int h, DetailLevel font) {
        this.label = text;
        this.widthUnits = w * -1447808033;
        this.heightUnits = h * -822067981;
        this.font = font;
    }
}
