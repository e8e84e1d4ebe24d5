package unnamed;

public class LocAnimator {
}
