package unnamed;

import net.runelite.api.Rasterizer;

/**
 * The rasterizer handle the host program is given.
 */
public class RasterizerImpl implements Rasterizer {
}
