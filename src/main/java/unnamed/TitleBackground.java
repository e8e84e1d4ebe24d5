/*
 * A single static sprite field, null until some other code sets it.
 */
package unnamed;

/**
 * The left half of the title screen background, drawn at the layout's left edge.
 */
public class TitleBackground {
	static Model2 leftHalf;
}
