package unnamed;

public class CursorQueue {
}
