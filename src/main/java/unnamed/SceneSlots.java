/*
 * A lone static field holder for the zone base x coordinate.
 */
package unnamed;

public class SceneSlots {
	/**
	 * The base tile x of the zone that zone updates address (ValueType's handlers add the x of the
	 * packed coordinates to it), beside ProtocolVersionHolderAlt.zoneBaseY for y. Stored encoded:
	 * read as zoneBaseX * -617234207.
	 */
	static int zoneBaseX;
}
