package unnamed;

public interface VertexHelper {
    public static void attachVertex(Mesh mesh, UiScreen screen, int tag) {
        if (mesh == null) {
            mesh.getVerticesCount();
        }

        // Passes mesh, screen and tag unchanged to Mesh.attachScreen.
        Mesh.attachScreen(mesh, screen, tag);
    }
}
