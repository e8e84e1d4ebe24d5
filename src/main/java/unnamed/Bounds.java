/*
 * Three shared static int values with no behaviour of their own.
 */
package unnamed;

public class Bounds {
	static int spellWidgetId;
	static int rangeY;
	static int absHalfY;
}
