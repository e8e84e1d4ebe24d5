/*
 * Holds one NPC model override in final fields, set once in the constructor. The arrays are kept
 * as passed, not copied, so later changes by the caller show through.
 */
package unnamed;

/**
 * A model override the server sends for an NPC: other model ids, recolours and retextures (one
 * per colour of its definition), and whether the local player's appearance is used instead. id is
 * unique per override, so a model built from it can be cached under it.
 */
public class ActorExtra {

	final long id;
	final int[] models;
	final short[] colorsA;
	final short[] colorsB;
	final boolean temp;

	ActorExtra(long id, int[] models, short[] colorsA, short[] colorsB, boolean temp) {
		this.id = id;
		this.models = models;
		this.colorsA = colorsA;
		this.colorsB = colorsB;
		this.temp = temp;
	}
}
