package unnamed;

public class RenderScratch {
}
