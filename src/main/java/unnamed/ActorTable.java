/*
 * Two parallel arrays, each with one entry for every one of 65536 actor indexes, allocated once.
 */
package unnamed;

/**
 * Per-actor type and angle, indexed like the scene's actors. The scene renderer reads it to place
 * the lock-on model at the locked actor (type 60, angle in units of 128).
 */
public class ActorTable {
	final int[] types = new int[65536];
	final int[] angles = new int[65536];
}
