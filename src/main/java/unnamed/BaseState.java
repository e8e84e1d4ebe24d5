/*
 * Abstract list node carrying a flags field, plus a helper that clears a model's cache.
 */
package unnamed;

public abstract class BaseState extends ListNode {
	int flags;

	public static void resetCache(Model model) {
		if (model == null) {
			model.validate();
		}

		// Zeroing the count along with nulling the data leaves the model with an empty cache.
		model.cachedCount = 0;
		model.cachedData = null;
	}

	BaseState() {
	}
}
