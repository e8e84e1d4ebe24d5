package unnamed;

public class ModelMaterial {
}
