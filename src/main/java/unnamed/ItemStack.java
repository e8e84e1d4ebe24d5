package unnamed;

public class ItemStack {
}
