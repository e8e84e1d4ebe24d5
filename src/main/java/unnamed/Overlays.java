/*
 * Holds one shared static marker layer, which is null until something assigns it.
 */
package unnamed;

/**
 * The map-marker layer the host may install; RequestQueue refills it with the actors' tiles.
 */
public class Overlays {
	static MarkerLayer markerLayer;
}
