package unnamed;

public class FrameCapture {
}
