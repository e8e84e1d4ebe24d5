package unnamed;

/**
 * The layout a scene object keeps (SceneObject.layout), as ClientUtils.getLayout reads it. Type
 * only: nothing in the client creates one or reads a member of it.
 */
public class Layout {
}
