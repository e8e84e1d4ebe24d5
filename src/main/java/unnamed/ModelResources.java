package unnamed;

/**
 * The element type of ModelMesh.resources. Nothing in the tree reads or writes that field, so the
 * type has no members.
 */
public class ModelResources {
}
