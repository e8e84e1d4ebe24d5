/*
 * A node carrying a widget's modal mode, id and hidden flag, plus a static loader that reuses
 * VmHandle objects from client.modelHandles.
 */
package unnamed;

import net.runelite.api.WidgetNode;

public class Widget2 extends LinkedNode3 implements WidgetNode {

	boolean hidden = false;
	int modalMode;
	int widgetId;

	static final int DEFAULT_TYPE = 7;
	static Model2 sharedTypes;
	static final int DEFAULT_MODE = 2;

	@Override
	public int getModalMode() {
		return modalMode * 1808680689;
	}

	/**
	 * On a miss this builds a VmHandle from NameBlock.tableIndexArchive and two values derived
	 * from modelId, then caches it under modelId so later calls return that same object.
	 */
	static VmHandle loadCachedModel(int modelId, int check) {
		try {
			VmHandle vm1 = (VmHandle) client.modelHandles.get(modelId);
			if (null == vm1) {
				if (check == 1342351555) {
					throw new IllegalStateException();
				}
				vm1 = new VmHandle(NameBlock.tableIndexArchive, PriorityComparator2.
                        shiftRightTwelve(modelId, (byte) 74),
                        RenderMode.extractSubIndex(modelId, 305645555));
				client.modelHandles.put(vm1, modelId);
			}
			return vm1;
		} catch (RuntimeException ex) {
			throw ErrorWrapper.wrap(ex, "dd.ov(" + ')');
		}
	}

	@Override
	public int getId() {
		return widgetId * 427380359;
	}

	Widget2() {
	}
}
