package unnamed;

public class ByteLoader extends WorldMapIconArea {
}
