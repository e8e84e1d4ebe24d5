package unnamed;

public interface VertexHelper {
    public static void attachVertex(Model mesh, UiScreen screen, int tag) {
        if (mesh == null) {
            mesh.getVerticesCount();
        }

        // Passes mesh, screen and tag unchanged to Model.attachScreen.
        mesh.attachScreen(screen, tag);
    }
}
