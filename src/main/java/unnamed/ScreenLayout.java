package unnamed;

public class ScreenLayout {
}
