/*
 * Runs one group of script opcodes against two shared operand stacks, ScriptStack.intStack and
 * ScriptStack.stringStack, whose sizes are kept in Buffer.intStackSize and
 * WavLoadThreadFactory.stringStackSize. Each push adds a fixed step to the stored size and
 * multiplies it by a fixed factor to get the slot, and each pop subtracts the same step, so every
 * push or pop must pair both constants exactly. World opcodes push a six-value record; definition
 * opcodes pop an object id and a param id and push one value; the rest read or push client flags.
 * Any RuntimeException is rethrown wrapped with a fixed label.
 */
package unnamed;

public class ScriptVm {

	public PackedTile source;

	static final int maxDepth = 11;


	/**
	 * index is stored multiplied by 1434185541 rather than as given; source and parent are kept as
	 * passed.
	 */
	public ScriptVm(int index, PackedTile source, PackedTile parent) {
		this.index = 1434185541 * index;
		this.source = source;
		this.parent = parent;
	}

	// Returns 1 when the opcode was handled here, 2 otherwise.
	static int runOpcode(int opcode, Script2 context, boolean flag, byte signature) {
		// Opcodes are tested one by one, and the first matching branch does all its stack work and
		// returns 1. Several branches throw IllegalStateException when signature is 1 or less,
		// some only on one path, and the catch below wraps that exception like any other.
		try {
			if(6500 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				int[] intStack = ScriptStack.intStack;
				// The slot is reserved before loadEntries runs, so the int stack has already grown
				// by one whether the call returns or throws.
				int slot = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				int result;
				// Pushes exactly one int: 1 once the world list is loaded, otherwise 0.
				if(ExpiryComparator.loadEntries((byte) -3)) {
					if(signature <= 1) throw new IllegalStateException();

					result = 1;
				} else {
					result = 0;
				}
				intStack[slot] = result;
				return 1;
			}

			if(6501 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				// Pushes six values in a fixed order: id, flags, address, location, population and activity. Ints
				// go on intStack and strings on stringStack. The null branch pushes the same
				// layout so scripts pop identically either way.
				World decoder = TileLocation.firstWorld(-2138389610);
				if(null != decoder) {
					if(signature<=1) throw new IllegalStateException();

					// Each World field is stored scaled and is multiplied by its own fixed factor
					// before it is pushed; every record push below uses the same factors.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -538659269 * decoder.id;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 979800473 * decoder.flags;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.address;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 659280259 * decoder.location;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 391914251 * decoder.population;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.activity;
				} else {
					// With no world, the id slot gets -1 and the other five slots get 0 or an
					// empty string.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
				}

				return 1;
			}

			if(opcode == 6502) {
				// popEntry supplies the next entry. Unlike 6501, there is no signature check
				// before the call, only on the non-null path.
				World decoder = CookieSettings.popEntry(((byte) 0));
				if(null != decoder) {
					if(signature <= 1) throw new IllegalStateException();

					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.id * -538659269;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.flags * 979800473;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.address;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 659280259 * decoder.location;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.population * 391914251;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.activity;
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
				}

				return 1;
			}
			
			if(6506 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				// Pops the id to look for. The scan stops at the first world whose decoded id
				// matches, so with duplicate ids the lowest index wins, and an unknown id gives
				// the placeholder record.
				int targetId = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				World decoder = null;

				for(int i = 0; i < World.count * 1082022117; ++i) {
					if(targetId == World.worlds[i].id * -538659269) {
						if(signature<=1) throw new IllegalStateException();

						decoder = World.worlds[i];
						break;
					}
				}

				if(decoder != null) {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -538659269 * decoder.id;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 979800473 * decoder.flags;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.address;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.location * 659280259;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.population * 391914251;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.activity;
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
				}

				return 1;
			}

			if(6507 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				// 1074438924 is four push steps modulo 2^32 (4 × 1342351555 = 5369406220, minus
				// 4294967296), so this pops four ints at once. They are then read upward from the
				// new size, deepest first.
				Buffer.intStackSize -= 1074438924;
				int firstValue = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				// Only an exact 1 counts as true; any other int gives false.
				boolean firstFlag = 1 == ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
				if(signature<=1) throw new IllegalStateException();

				int secondValue = ScriptStack.intStack[2 + Buffer.intStackSize * 673925099];
				boolean secondFlag=1==ScriptStack.intStack[3 + 673925099 * Buffer.intStackSize];
				if(signature<=1) throw new IllegalStateException();

				RegionCheck.checkRegion(firstValue, firstFlag, secondValue, secondFlag, -1314699568);

				return 1;
			}

			if(opcode == 6511) {
				// Pops an index into World.worlds. Values below 0 or at least the decoded count,
				// such as -1 or the count itself, push the placeholder record and never read the
				// array.
				int entryIndex = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				if(entryIndex >= 0 && entryIndex < World.count * 1082022117) {
					World decoder = World.worlds[entryIndex];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = decoder.id * -538659269;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 979800473 * decoder.flags;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.address;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 659280259 * decoder.location;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 391914251 * decoder.population;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = decoder.activity;
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = "";
				}

				return 1;
			}

			if(opcode == 6512) {
				boolean pending;
				// Only an exact 1 sets pendingFlag; any other popped value clears it. The
				// signature check sits only on the true path.
				if(ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099] == 1) {
					if(signature <= 1) throw new IllegalStateException();

					pending = true;
				} else {
					pending = false;
				}
				client.pendingFlag = pending;
				return 1;
			}

			if(6513 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				// -1610264186 is two push steps as a signed 32-bit value (2 × 1342351555 =
				// 2684703110, minus 4294967296), so two ints are popped: the object id from the
				// deeper slot and the param id from the slot above it.
				Buffer.intStackSize -= -1610264186;
				int objectId = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				int paramId = ScriptStack.intStack[673925099 * Buffer.intStackSize + 1];
				// The param definition decides the result type. When checkString accepts it, the
				// object's string value is pushed on the string stack with definition.label passed
				// along; otherwise its int value is pushed with the decoded definition.size.
				// Either way exactly one value is pushed.
				Definition definition = EntityRenderer.loadDefinition(paramId, -1986279072);
				if(Definition.checkString(definition, -1845965721)) {
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = MapLoader.getDefinition(objectId, (byte) -35).getStringValue(paramId, definition.label, 74162229);
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = MapLoader.getDefinition(objectId, (byte) 35).getIntValue(paramId, -1085890847 * definition.size, 1892955042);
				}

				return 1;
			}

			if(opcode == 6514) {
				if(signature <= 1) throw new IllegalStateException();

				// Same two-int pop and string-or-int choice as 6513, but values come from LocDefs.
				Buffer.intStackSize -= -1610264186;
				int objectId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
				int paramId = ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize];
				Definition definition = EntityRenderer.loadDefinition(paramId, -1946428402);
				if(Definition.checkString(definition, -2117307687)) {
					if(signature<=1) throw new IllegalStateException();

					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = LocDefs.loadDefinition(objectId, 1825542089).getStringValue(paramId, definition.label, 1131506275);
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocDefs.loadDefinition(objectId, -1011952591).getIntValue(paramId, definition.size * -1085890847, ((byte) -64));
				}

				return 1;
			}

			if(opcode == 6515) {
				if(signature <= 1) throw new IllegalStateException();

				// Same as 6513, with LocTypeLoader as the source.
				Buffer.intStackSize -= -1610264186;
				int objectId = ScriptStack.intStack[Buffer.intStackSize * 673925099];
				int paramId = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
				Definition definition = EntityRenderer.loadDefinition(paramId, -2065484524);
				if(Definition.checkString(definition, -1996789710)) {
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = LocTypeLoader.loadLocType(objectId, 414007251).getStringValue(paramId, definition.label, -2138749273);
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = LocTypeLoader.loadLocType(objectId, -598244031).getIntValue(paramId, -1085890847 * definition.size, -1963912650);
				}

				return 1;
			}
			if(opcode == 6516) {
				// Same as 6513, with GameOptionTable as the source; here the signature check runs
				// only on the string path.
				Buffer.intStackSize -= -1610264186;
				int objectId = ScriptStack.intStack[673925099 * Buffer.intStackSize];
				int paramId = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
				Definition definition = EntityRenderer.loadDefinition(paramId, -1910650131);
				if(Definition.checkString(definition, -1855213727)) {
					if(signature<=1) throw new IllegalStateException();

					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = GameOptionTable.loadOption(objectId, ((byte) -111)).getStringValue(paramId, definition.label, ((byte) 4));
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = GameOptionTable.loadOption(objectId, ((byte) -24)).getIntValue(paramId, definition.size * -1085890847, 11775921);
				}

				return 1;
			}
			if(6518 == opcode) {
				int[] intStack = ScriptStack.intStack;
				int slot = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				int result;
				// Pushes 1 while mouseHeld is set, else 0.
				if(client.mouseHeld) {
					if(signature <= 1) throw new IllegalStateException();

					result = 1;
				} else {
					result = 0;
				}
				intStack[slot] = result;
				return 1;
			}
			if(6519 == opcode) {
				// Pushes timeSinceInput after multiplying it by its fixed factor.
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -538118465 * client.timeSinceInput;
				return 1;
			}
			if(6520 == opcode) {
				// 6520 and 6521 touch neither stack; they only report the opcode as handled.
				if(signature <= 1) throw new IllegalStateException();

				return 1;
			}
			if(opcode == 6521) {
				if(signature <= 1) throw new IllegalStateException();

				return 1;
			}
			if(opcode == 6522) {
				if(signature <= 1) throw new IllegalStateException();

				// Drops one string and one int without reading them, one step off each size; 6523
				// does the same.
				WavLoadThreadFactory.stringStackSize -= 1181831999;
				Buffer.intStackSize -= 1342351555;
				return 1;
			}
			if(6523 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				WavLoadThreadFactory.stringStackSize -= 1181831999;
				Buffer.intStackSize -= 1342351555;
				return 1;
			}
			if(6524 == opcode) {
				// 6524 pushes a constant -1, while 6525 and 6526 push a constant 1.
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1;
				return 1;
			}
			if(opcode == 6525) {
				if(signature <= 1) throw new IllegalStateException();

				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
				return 1;
			}
			if(opcode == 6526) {
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
				return 1;
			}
			if(6527 == opcode) {
				if(signature <= 1) throw new IllegalStateException();

				// 1 while the canvas has the focus, as this tick took it.
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = InputState.hasFocus ? 1 : 0;
				return 1;
			}

			// Reached only when no branch matched, with neither stack touched.
			return 2;
		} catch(RuntimeException e) {
			// Stack sizes changed before a failure are not restored when the exception is wrapped
			// and rethrown.
			throw ErrorWrapper.wrap(e, "le.bt(" + ')');
		}
	}

	static HeightmapOverlay sharedState;

	/**
	 * Holds the constructor's index multiplied by 1434185541.
	 */
	public int index;

	public PackedTile parent;

	static String label;

}
