package unnamed;

public class RasterizerImpl implements net.runelite.api.Rasterizer {
}
