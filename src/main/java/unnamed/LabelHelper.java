package unnamed;

public class LabelHelper {
	/**
	 * The other half of a fixed-point rotation by (sin, cos): where the caller computes
	 * sin * a + b * cos, this gives cos * a - b * sin, both >> 16.
	 */
	static int rotate(int a, int b, int sin, int cos, byte guard) {
		return a * cos - b * sin >> 16;
	}

	/**
	 * Selects the widget as the spell to cast: its id, child index and the item it carries, and the
	 * target kinds it may be used on. The menu actions then send them with the target.
	 */
	static void selectWidget(int widgetId, int childIndex, int targetMask, int itemId, int guard) {
		client.spellSelected = true;
		Bounds.spellWidgetId = widgetId * 1814784787;
		client.selectedSpellChild = childIndex * -103904781;
		client.selectedSpellItem = itemId * -207591847;
		Bits.spellTargetFlags = targetMask * -131270455;
	}
}
