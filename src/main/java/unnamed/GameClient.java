package unnamed;

public class GameClient {
}
