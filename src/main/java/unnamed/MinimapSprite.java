package unnamed;

public class MinimapSprite {
}
