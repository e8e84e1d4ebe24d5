/*
 * Two static character sets: primary holds space and no-break space, and secondary holds
 * underscore and hyphen.
 */
package unnamed;

/**
 * The characters besides letters and digits that a player name may hold: the spaces and the
 * joiners that NormalizedName trims from its ends.
 */
public class SymbolTables {
	static final char[] primary = {' ', '\u00a0'};
	static final char[] secondary = {'_', '-'};
}
