package unnamed;

public interface MapComponent {
}
