/*
 * Reads interface components lazily, one group at a time. isLoaded decodes every file of a group
 * once its archive entry is ready, gives each container the range of files that name it as parent,
 * and keeps the array. getWidget and getChild resolve packed ids through it, and unload drops a
 * group so the next lookup decodes it again. The widgets and loaded arrays are sized once, from
 * the interface archive's group count, and are indexed by group.
 */
package unnamed;

/**
 * The interface store: the components of every interface, read from the interface archive when an
 * interface is first asked for (group = interface, file = component), and the archives their
 * sprites, fonts and models come from, with caches of those.
 *
 * A component file holds, in this order (shorts and ints big-endian, strings ending in a 0 byte):
 * flags u8 (1 IF3, 2 hidden, 4 filled, 8 text shadow, 16 tiled sprite, 32 orthographic model, 64
 * mirrored line); type u8; content type u16; x, y s16; width, height u16; x, y, width and height
 * modes u8 each; parent component u16 (65535 none); scroll width, scroll height u16; text, active
 * text; font s16 (-1 none); colour, active colour, hover colour, active hover colour i32; fill
 * mode u8; transparency, second transparency u8; text x alignment, y alignment, line height u8;
 * sprite, active sprite i32 (-1 none); sprite angle u16; outline u8; shadow colour i32; model
 * type u8, model i32, active model type u8, active model i32; animation, active animation i32 (-1
 * none); model x, y offset s16; model x, y, z rotation, zoom u16; model rotation speed i32 (x
 * in the high 16 bits, y in the low, each signed; only a component that isn't IF3 turns); line
 * width u8; item i32 (-1 none), item quantity i32; tooltip, op base (the name its menu rows
 * show), target verb (the option of its target row); option count u8 and the options; inventory slot
 * count u16 and per slot item id plus one u16, quantity i32; condition count u8 and per condition
 * operator u8, value i32; value script count u8 and per script its length u16 and its ints;
 * then six listeners (Widget3.eventArgs, clickArgs, listenerArgs, resizeListener, onOpListener,
 * actionArguments), each as Widget3.readListener reads it.
 */
public class WidgetStore {

	/**
	 * The four archives are fixed at construction; this class reads only interfaceArchive and
	 * keeps the others for the code that draws components.
	 */
	final Archive interfaceArchive;
	final Archive spriteArchive;
	final Archive fontArchive;
	final Archive modelArchive;

	/**
	 * The components of each interface, null until the interface is loaded.
	 */
	final Widget3[][] widgets;
	/**
	 * loaded[group] turns true only after widgets[group] has been filled, so a true entry always
	 * has an array behind it, possibly a zero-length one.
	 */
	final boolean[] loaded;

	/**
	 * Three memory caches with room for 200, 20 and 20 entries; nothing in this class puts
	 * anything in them.
	 */
	final MemoryCache sprites = new MemoryCache(200);
	final MemoryCache fonts = new MemoryCache(20);
	final MemoryCache regions = new MemoryCache(20);

	WidgetStore(Archive interfaceArchive, Archive spriteArchive, Archive fontArchive, Archive modelArchive) {
		this.interfaceArchive = interfaceArchive;
		this.spriteArchive = spriteArchive;
		this.fontArchive = fontArchive;
		this.modelArchive = modelArchive;
		// Both arrays take their length from the interface archive's count, so isLoaded rejects
		// any group at or above it.
		int count = interfaceArchive.count();
		widgets = new Widget3[count][];
		loaded = new boolean[count];
	}

	/**
	 * True when the interface's components are there, decoding them on the first call after their
	 * group has arrived; false for an interface that doesn't exist or whose group is still on its
	 * way (it is then asked for).
	 */
	boolean isLoaded(int group, byte guard) {
		try {
			// A negative or too-large group returns false at once, without asking the archive for
			// anything.
			if (group < 0 || group >= loaded.length) {
				return false;
			}

			if (loaded[group]) {
				return true;
			}

			// Returning false here leaves loaded[group] unset, so the next call checks the entry
			// again until it is ready.
			if (!interfaceArchive.isEntryReady(group, 0)) {
				return false;
			}

			int count = interfaceArchive.getFileCount(group, 0);
			// An empty group is kept as a zero-length array, so it counts as loaded and getWidget
			// returns null for any file in it without reading the archive again.
			if (0 == count) {
				widgets[group] = new Widget3[0];
				loaded[group] = true;
				return true;
			}

			Widget3[] components = new Widget3[count];
			for (int file = 0; file < count; ++file) {
				byte[] data = Archive.getFile(interfaceArchive, group, file, (byte) 0);
				// A file with no data leaves a null slot; the linking loop below and getWidget
				// both allow for null slots.
				if (null != data) {
					Widget3 component = new Widget3();
					component.decode(new Buffer(data), group, file);
					components[file] = component;
				}
			}

			// A container draws its children from the range of files that name it as parent.
			for (int file = 0; file < count; ++file) {
				Widget3 component = components[file];
				// Only type 0 components, the containers, get a child range; every other type
				// keeps the range it was decoded with.
				if (null == component || 0 != component.type * 72144301) {
					continue;
				}

				int first = 0;
				int last = -1;
				// first starts above last, so the first match sets both and later matches only
				// move last. With files 3, 5 and 9 naming the container, first is 3 and last 9. A
				// container with no children keeps 0 and -1, an empty range. The range can take in
				// files with other parents, so the code that walks it (client.addComponentRows)
				// checks parentId again.
				for (int child = 0; child < count; ++child) {
					if (null != components[child] && components[child].parentId * 2129317351 == component.id * -1272786511) {
						if (last < first) {
							first = child;
						}

						last = child;
					}
				}

				// Both are stored encoded; client.addComponentRows reads them back with its own
				// multipliers.
				component.childStart = first * 1420652173;
				component.childEnd = last * 561813503;
			}

			// The array and its flag are stored only after every file has been decoded and linked,
			// so a RuntimeException part way through leaves the group unloaded and it is read
			// again on the next call.
			widgets[group] = components;
			loaded[group] = true;
			return true;
		} catch (RuntimeException e) {
			// The failure is rethrown wrapped, with this method's tag added to its trace.
			throw ErrorWrapper.wrap(e, "WidgetStore.isLoaded(" + ')');
		}
	}

	/**
	 * The component of that id (interface << 16 | component), or null when it is not there.
	 */
	Widget3 getWidget(int id, int guard) {
		// For example, id 327683 (5 << 16 | 3) gives group 5 and file 3. A negative id gives a
		// negative group, which isLoaded refuses.
		int group = id >> 16;
		int file = id & 65535;
		if (!isLoaded(group, (byte) 0)) {
			return null;
		}

		Widget3[] components = widgets[group];
		// A file number past the end of the group gives null rather than an exception.
		return file < components.length ? components[file] : null;
	}

	/**
	 * The created child of the component at that index; the component itself for -1.
	 */
	Widget3 getChild(int id, int childIndex, int guard) {
		Widget3 widget = getWidget(id, guard);
		// -1 asks for the component itself. Any other index goes to the children array that was
		// created at run time, and an index out of its range, or a missing component or array,
		// gives null.
		if (-1 == childIndex) {
			return widget;
		}

		return null != widget && null != widget.children && childIndex >= 0 && childIndex < widget.children.length ? widget.children[childIndex] : null;
	}

	/**
	 * Drops an interface's components; they are read again when next asked for.
	 */
	void unload(int group) {
		// A group out of range is ignored; after an unload, isLoaded decodes the group again from
		// the archive.
		if (group >= 0 && group < loaded.length) {
			widgets[group] = null;
			loaded[group] = false;
		}
	}
}
