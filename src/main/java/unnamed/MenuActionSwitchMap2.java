/*
 * Holds a single static helper that acts on a Definition argument according to a null test.
 */
package unnamed;

class MenuActionSwitchMap2
{
	public static void ensureNotNull(Definition object)
	{
		if ((null == object))
			object.prepare();
	}
}
