package unnamed;

/**
 * A part of the world map that an element stands for; it marks the world-map element types.
 */
public interface MapComponent {
}
