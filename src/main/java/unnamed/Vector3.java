/*
 * Holds a mutable three-component float vector with in-place arithmetic (add, subtract, scale,
 * cross, dot, length, normalize) and a shared static pool of spare instances. Factory methods such
 * as obtain and the difference methods take the top pooled vector when one exists, overwrite its
 * components, and build a new vector otherwise; recycle, release and their twins push vectors back
 * while the pool is below its limit. The pool is a stack whose depth lives in poolSize, always
 * read and changed through multipliers, and every pool access locks the pool array. The class also
 * hosts executeOp, a script opcode handler that pushes and pops values on shared int and string
 * stacks kept in other classes. Many methods catch RuntimeException and rethrow it through
 * ErrorWrapper.wrap with a short label string.
 */
package unnamed;

import java.util.Iterator;

public class Vector3 {
	/**
	 * Public and changed in place by most methods, so any caller holding a reference sees every
	 * later mutation, including after the vector is recycled and handed out again.
	 */
	public float x, y, z;

	/**
	 * Shared instances whose components are public, so an in-place method called on them alters
	 * the value for every user.
	 */
	public static final Vector3 UP = new Vector3(0, 1, 0);
	public static final Vector3 BACKWARD = new Vector3(0, 0, -1);

	// Pool of reusable vectors; the index and limit are stored in encoded form
	public static int poolSize = 0;
	/**
	 * Every pool access synchronizes on this array object, so all threads must see the same array
	 * for the lock to hold.
	 */
	public static Vector3[] pool = new Vector3[0];
	static final int MAX_POOL_SIZE = 20;
	/**
	 * Compared, through a multiplier, against poolSize by each release path; when the pool is at
	 * the limit the vector is not stored and is left to the garbage collector.
	 */
	static int poolLimit = -646101168;

	/**
	 * Hands out a pooled vector set to the given components, or a fresh one when the pool is
	 * empty; the caller then owns it until it is released.
	 */
	public static Vector3 obtain(float x, float y, float z) {
		synchronized (pool) {
			if (0 == poolSize * -1817062261) {
				return new Vector3(x, y, z);
			} else {
				// poolSize is lowered before indexing, so the read hits the last filled slot; the
				// slot keeps its reference, which a later push simply overwrites.
				setComponents(pool[(poolSize -= 1014518861) * 1180107909], x, y, z, 1789948590);
				return pool[poolSize * 1180107909];
			}
		}
	}

	/**
	 * Copy constructor used by the difference methods when the pool has nothing to lend.
	 */
	public Vector3(Vector3 other) {
		this.x = other.x;
		this.y = other.y;
		this.z = other.z;
	}

	/** Translates the vector by the given offsets */
	public static void translate(Vector3 vec, float x, float y, float z) {
		if (vec == null) {
			vec.describe();
		}
		vec.x = vec.x + x;
		vec.y = vec.y + y;
		vec.z = vec.z + z;
	}

	public void normalize() {
		// Delegates to normalizeInPlace, so it shares its zero-length behaviour.
		normalizeInPlace(1416926695);
	}


	/**
	 * Pushes this vector onto the pool; b must be negative, otherwise an IllegalStateException is
	 * raised and rethrown wrapped, which returnToPool satisfies by passing -72.
	 */
	public void recycle(byte b) {
		try {
			synchronized (pool) {
				if (poolSize * 1180107909 < poolLimit * -1597482019) {
					if (b >= 0) {
						throw new IllegalStateException();
					}
					// poolSize is raised first and one is subtracted, so the vector lands in the
					// slot just reserved, mirroring the decrement-then-read order of the obtain
					// methods.
					pool[(poolSize += 1014518861) * 1180107909 - 1] = this;
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.af(" + ')');
		}
	}

	/** Zeros the vector */
	public static void zero(Vector3 vec) {
		if (vec == null) {
			vec.norm();
		}
		vec.z = 0;
		vec.y = 0;
		vec.x = 0;
	}

	/** Copies the given vector into this one
	 *
	 * @param b The other vector */
	public void copyFrom(Vector3 b, byte dummy) {
		try {
			setComponents(this, b.x, b.y, b.z, -1115053305);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.aq(" + ')');
		}
	}

	public void returnToPool() {
		recycle((byte) -72);
	}

	/**
	 * The byte argument is not used; all three components become zero.
	 */
	final void reset(byte b) {
		try {
			this.x = 0;
			this.y = 0;
			this.z = 0;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.av(" + ')');
		}
	}

	/**
	 * Compares components with float ==, so 0.0f equals -0.0f and NaN never matches; when x
	 * differs it returns false without looking at guard, but any path past a matching x throws
	 * unless guard is below -621795450.
	 */
	boolean equalsVector(Vector3 b, int guard) {
		try {
			if (b.x == this.x) {
				if (guard >= -621795450) {
					throw new IllegalStateException();
				} else if (this.y == b.y) {
					if (guard >= -621795450) {
						throw new IllegalStateException();
					} else if (this.z == b.z) {
						return true;
					} else {
						if (guard >= -621795450) {
							throw new IllegalStateException();
						}
					}
				}
			}

			return false;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.am(" + ')');
		}
	}

	/**
	 * Multiplies by the reciprocal of the length: (3, 0, 4) has length 5, so each component is
	 * scaled by 0.2 to give (0.6, 0, 0.8); a zero vector yields an infinite factor and every
	 * component becomes NaN.
	 */
	public final void normalizeInPlace(int guard) {
		try {
			float tmp = 1.0F / lengthChecked(-2071235465);
			this.x *= tmp;
			this.y *= tmp;
			this.z *= tmp;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.aa(" + ')');
		}
	}

	/** Calculates the cross-product between two vectors and stores it in a */
	public static void cross(Vector3 a, Vector3 b) {
		// The three results are kept in temporaries because a is overwritten afterwards; a = (1,
		// 0, 0) crossed with b = (0, 1, 0) leaves a = (0, 0, 1).
		float nx = a.y * b.z - b.y * a.z;
		float ny = a.z * b.x - a.x * b.z;
		float nz = a.x * b.y - b.x * a.y;
		setComponents(a, nx, ny, nz, 1121775107);
	}

	/**
	 * The int argument is ignored; other is added component-wise into this vector.
	 */
	public final void add(Vector3 other, int guard) {
		try {
			this.x += other.x;
			this.y += other.y;
			this.z += other.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.ap(" + ')');
		}
	}

	/**
	 * @return a string representation of this vector. */
	@Override
	public String toString() {
		try {
			return this.x + ", " + this.y + ", " + this.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.toString(" + ')');
		}
	}

	/**
	 * Leaves this minus b in this vector; the byte argument is not read.
	 */
	final void subtract(Vector3 b, byte b1) {
		try {
			this.x = x - b.x;
			this.y = y - b.y;
			this.z = z - b.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.aw(" + ')');
		}
	}

	final float length() {
		// The sum of squares is formed in float before widening, so very large components overflow
		// to infinity before the root; (3, 4, 0) gives 5.
		return (float) Math.sqrt((double) (x * x + y * y + z * z));
	}

	public String describe() {
		return x + ", " + y + ", " + z;
	}

	/**
	 * Same computation as length, wrapped so failures carry a label; the int argument is unused.
	 */
	final float lengthChecked(int guard) {
		try {
			return (float) Math.sqrt((double) (x * x + y * y + z * z));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.aj(" + ')');
		}
	}

	/**
	 * (1, 2, 3) dotted with (4, 5, 6) gives 4 + 10 + 18 = 32.
	 */
	final float dot(Vector3 vec) {
		return x * vec.x + y * vec.y + z * vec.z;
	}

	public final void translateBy(float deltaX, float deltaY, float deltaZ) {
		this.x += deltaX;
		this.y += deltaY;
		this.z += deltaZ;
	}

	/** Runs one settings or channel script opcode; returns 1 if it was handled, 2 otherwise */
	static int executeOp(int opcode, Script2 script, boolean dummy, int magic) {
		// The magic argument must be 673925099, or most opcodes throw IllegalStateException. A
		// push raises Buffer.intStackSize before its store, and a pop lowers it before its read, so a
		// pop followed by a push reuses the same slot. Strings go on objectStack in the same way,
		// with WavLoadThreadFactory.stringStackSize as its counter.
		try {
			int top;
			// Pushes 1 and makes the current clan settings the active ones when they exist;
			// otherwise pushes 0 and leaves the active settings as they were.
			if (opcode == 3800) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else if (null != ClockUtil.currentClanSettings) {
					if (magic != 673925099) {
						throw new IllegalStateException();
					} else {
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
						FriendsIgnoreManager.activeClanSettings = ClockUtil.currentClanSettings;
						return 1;
					}
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					return 1;
				}
			} else if (3801 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Pops a settings id and looks it up directly, so an id outside settingsById
					// throws and is rethrown wrapped; the flag push reuses the popped slot.
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					if (client.settingsById[top] != null) {
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
						FriendsIgnoreManager.activeClanSettings = client.settingsById[top];
					} else {
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					}

					return 1;
				}
			} else if (3802 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Pushes the active settings' text onto the string stack; opcodes 3802 to 3822
					// all read FriendsIgnoreManager.activeClanSettings, so 3800 or 3801 must have
					// selected one first.
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = FriendsIgnoreManager.activeClanSettings.text;
					return 1;
				}
			} else if (3803 == opcode) {
				int[] stack = ScriptStack.intStack;
				top = (Buffer.intStackSize += 1342351555) * 673925099 - 1;
				int result;
				// The boolean is pushed as 1 or 0; magic is checked only when enabled is true.
				if (FriendsIgnoreManager.activeClanSettings.enabled) {
					if (magic != 673925099) {
						throw new IllegalStateException();
					}

					result = 1;
				} else {
					result = 0;
				}

				stack[top] = result;
				return 1;
			} else if (opcode == 3804) {
				// Opcodes 3804 and 3805 push a mode value without checking magic.
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.modeA;
				return 1;
			} else if (opcode == 3805) {
				ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.modeB;
				return 1;
			} else if (opcode == 3806) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.modeC;
					return 1;
				}
			} else if (3807 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.modeD;
					return 1;
				}
			} else if (3809 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Counts such as memberCount are stored scaled and are multiplied here before
					// the push, as are bannedCount, ownerSlot and replacementOwnerSlot below.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = -1391638287 * FriendsIgnoreManager.activeClanSettings.memberCount;
					return 1;
				}
			} else if (3810 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					// Pops a member index and pushes that member's name as a string, so one int
					// leaves and one string arrives.
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = FriendsIgnoreManager.activeClanSettings.memberNames[top];
					return 1;
				}
			} else if (3811 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.memberRanks[top];
					return 1;
				}
			} else if (opcode == 3812) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 91010863 * FriendsIgnoreManager.activeClanSettings.bannedCount;
					return 1;
				}
			} else if (opcode == 3813) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = FriendsIgnoreManager.activeClanSettings.bannedNames[top];
					return 1;
				}
			} else if (opcode == 3814) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// One subtraction moves the stack base down, then the three slots from that
					// base upward are read in ascending order as first, second and third; the
					// single push afterwards lands in the slot that held first.
					Buffer.intStackSize -= -267912631;
					int first = ScriptStack.intStack[673925099 * Buffer.intStackSize];
					int second = ScriptStack.intStack[Buffer.intStackSize * 673925099 + 1];
					int third = ScriptStack.intStack[673925099 * Buffer.intStackSize + 2];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.readSettingBits(first, second, third, -1750538575);
					return 1;
				}
			} else if (opcode == 3815) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.ownerSlot * 1075505075;
					return 1;
				}
			} else if (opcode == 3816) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.replacementOwnerSlot * -627583723;
					return 1;
				}
			} else if (opcode == 3817) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.findMember(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], -651998667);
					return 1;
				}
			} else if (opcode == 3818) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Rewrites the top slot in place without moving intStackSize: the index on top
					// is replaced by the entry at that index in the sorted member slot table.
					ScriptStack.intStack[673925099 * Buffer.intStackSize - 1] = Scheduler.sortedMemberSlots(FriendsIgnoreManager.activeClanSettings, -479814773)[ScriptStack.intStack[673925099 * Buffer.intStackSize - 1]];
					return 1;
				}
			} else if (opcode == 3819) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					Buffer.intStackSize -= -1610264186;
					top = ScriptStack.intStack[673925099 * Buffer.intStackSize];
					// Consumes two stacked ints and sends them; nothing is pushed back, so the
					// stack ends lower than it started.
					PlayOption.sendUseOption(ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize], top, (short) 19763);
					return 1;
				}
			} else if (opcode == 3820) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.memberExtras[top];
					return 1;
				}
			} else if (opcode == 3821) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					Buffer.intStackSize -= -267912631;
					top = ScriptStack.intStack[673925099 * Buffer.intStackSize];
					boolean flag;
					// The middle of the three consumed values selects muting: exactly 1 means
					// muted, any other value means not muted.
					if (ScriptStack.intStack[1 + 673925099 * Buffer.intStackSize] == 1) {
						if (magic != 673925099) {
							throw new IllegalStateException();
						}

						flag = true;
					} else {
						flag = false;
					}

					boolean muted = flag;
					CharsetType.sendMemberMute(ScriptStack.intStack[2 + 673925099 * Buffer.intStackSize], top, muted, -813604357);
					return 1;
				}
			}

			// Each branch of the chain above returns or throws, so control reaches here only for
			// opcodes the first group did not match.
			if (3822 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = FriendsIgnoreManager.activeClanSettings.memberMuted[top] ? 1 : 0;
					return 1;
				}
			} else if (opcode == 3850) {
				// Channel counterpart of 3800: pushes 1 and makes the current channel active, or
				// pushes 0 and leaves the active channel unchanged.
				if (DeviceOption.currentChannel != null) {
					if (magic != 673925099) {
						throw new IllegalStateException();
					} else {
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
						SizeComparator.activeChannel = DeviceOption.currentChannel;
						return 1;
					}
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					return 1;
				}
			} else if (3851 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					if (client.channelsById[top] != null) {
						if (magic != 673925099) {
							throw new IllegalStateException();
						}

						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 1;
						SizeComparator.activeChannel = client.channelsById[top];
						// Also records the looked-up id, scaled, in VarStore.nextId, which opcode
						// 3859 reads back when it sends a member packet.
						VarStore.nextId = top * 1055681649;
					} else {
						ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = 0;
					}

					return 1;
				}
			} else if (3852 == opcode) {
				// Opcodes from here to 3861 read SizeComparator.activeChannel, which 3850 or 3851
				// sets.
				ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = SizeComparator.activeChannel.name;
				return 1;
			} else if (3853 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = SizeComparator.activeChannel.rank;
					return 1;
				}
			} else if (3854 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = SizeComparator.activeChannel.rankFloor;
					return 1;
				}
			} else if (3855 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ClanChannelImpl.memberCountOf(SizeComparator.activeChannel, -1481562757);
					return 1;
				}
			} else if (3856 == opcode) {
				top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				// Pops a member index, casts the list entry to ClanMember2 and pushes its display
				// name as a string.
				ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize += 1181831999) * -710402881 - 1] = ((ClanMember2) SizeComparator.activeChannel.members.get(top)).profile.getDisplayName(195060119);
				return 1;
			} else if (opcode == 3857) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ((ClanMember2) SizeComparator.activeChannel.members.get(top)).rankValue;
					return 1;
				}
			} else if (3858 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
					// Pushes the member's stored world value after multiplying it back out.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = ((ClanMember2) SizeComparator.activeChannel.members.get(top)).worldRaw * 839181059;
					return 1;
				}
			} else if (opcode == 3859) {
				top = ScriptStack.intStack[(Buffer.intStackSize -= 1342351555) * 673925099];
				// Sends the id saved by 3851 together with the popped member index; nothing is
				// pushed.
				PriorityComparator3.sendClanMemberPacket(1331287185 * VarStore.nextId, top, (byte) 6);
				return 1;
			} else if (opcode == 3860) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Pops a name from the string stack and pushes the index the channel reports
					// for it.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = SizeComparator.activeChannel.indexOfDisplayName(ScriptStack.stringStack[(WavLoadThreadFactory.stringStackSize -= 1181831999) * -710402881], 90379401);
					return 1;
				}
			} else if (3861 == opcode) {
				// Like 3818, replaces the top index in place with the entry at that index in the
				// rebuilt sorted index array.
				ScriptStack.intStack[Buffer.intStackSize * 673925099 - 1] = SizeComparator.activeChannel.rebuildSortedIndices(-1620813235)[ScriptStack.intStack[673925099 * Buffer.intStackSize - 1]];
				return 1;
			} else if (3890 == opcode) {
				if (magic != 673925099) {
					throw new IllegalStateException();
				} else {
					// Pushes 1 when OperandReader.loader is set, else 0.
					ScriptStack.intStack[(Buffer.intStackSize += 1342351555) * 673925099 - 1] = null != OperandReader.loader ? 1 : 0;
					return 1;
				}
			} else {
				// Any opcode not listed, 3808 included, returns 2 and leaves both stacks
				// untouched.
				return 2;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.ba(" + ')');
		}
	}

	/**
	 * @return the textual representation in the format x, y, z
	 */
	public String toDisplayString() {
		return x + ", " + y + ", " + z;
	}

	/**
	 * @param x X coordinate
	 * @param y Y coordinate
	 * @param z Z coordinate
	 * @return a Vector3 from the pool if available; otherwise a new Vector3
	 * is created.
	 */
	public static Vector3 obtainVector(float x, float y, float z) {
		synchronized (pool) {
			if (0 == poolSize * 1180107909) {
				return new Vector3(x, y, z);
			} else {
				setComponents(pool[(poolSize -= 1014518861) * 1180107909], x, y, z, 256592974);
				return pool[poolSize * 1180107909];
			}
		}
	}

	/** Scales the vector by the given scalar */
	public final void scale(float scalar, byte b1) {
		try {
			this.x = x * scalar;
			this.y = y * scalar;
			this.z = z * scalar;

		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.al(" + ')');
		}
	}

	/**
	 * @param v1 The vector to subtract from
	 * @param v2 The vector to subtract
	 *
	 * @return The difference vector
	 */
	public static final Vector3 difference(Vector3 v1, Vector3 v2) {
		Vector3 vector;
		synchronized (pool) {
			if (1180107909 * poolSize == 0) {
				vector = new Vector3(v1);
			} else {
				pool[(poolSize -= 1014518861) * 1180107909].copyFrom(v1, (byte) 1);
				vector = pool[poolSize * 1180107909];
			}
		}

		Vector3 diff = vector;
		diff.subtract(v2, (byte) -106);
		return diff; /* Return the result */
	}

	/**
	 * @param v1 The vector to subtract from
	 * @param v2 The vector to subtract
	 *
	 * @return The difference vector
	 */
	public static final Vector3 differenceAlt(Vector3 v1, Vector3 v2) {
		Vector3 vector;
		synchronized (pool) {
			if (1180107909 * poolSize == 0) {
				vector = new Vector3(v1);
			} else {
				pool[(poolSize -= 1014518861) * 1180107909].copyFrom(v1, (byte) 1);
				vector = pool[poolSize * 1180107909];
			}
		}

		Vector3 diff = vector;
		diff.subtract(v2, (byte) -35);
		return diff; /* Return the result */
	}

	/** Refreshes every listed actor once for each scene */
	static final void refreshAll(int guard) {
		try {

			Iterator iterator = client.scenes.iterator();

			while (iterator.hasNext()) {
				if (guard != 1061109567) {
					throw new IllegalStateException();
				}

				Scene scene = (Scene) iterator.next();

				// The active count is stored scaled and is multiplied back on every loop test.
				for (int index = 0; index < 470906577 * client.activeIds.activeCount; ++index) {
					Actor2 actor = (Actor2) Scene2.instance.players.get(client.activeIds.activeIndices[index]);
					if (null != actor) {
						if (guard != 1061109567) {
							return;
						}

						actor.refresh(163102415);
					}
				}
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.nt(" + ')');
		}
	}

	/**
	 * @param a The vector to subtract from
	 * @param b The vector to subtract
	 *
	 * @return The difference vector
	 */
	public static final Vector3 differenceCopy(Vector3 a, Vector3 b) {
		Vector3 vector;
		synchronized (pool) {
			if (1180107909 * poolSize == 0) {
				vector = new Vector3(a);
			} else {
				pool[(poolSize -= 1014518861) * 1180107909].copyFrom(a, (byte) 1);
				vector = pool[poolSize * 1180107909];
			}
		}

		Vector3 diff = vector;
		diff.subtract(b, (byte) -29);
		return diff; /* Return the result */
	}

	/**
	 * @param a The first vector
	 * @param b The second vector
	 * @return the dot product
	 */
	public static final float dotStatic(Vector3 a, Vector3 b) {
		float result;
		result = a.dotWith(b, (byte) 9);
		return result;
	}

	/**
	 * Subtracts other from this vector component-wise; it is the same operation as subtractFrom
	 * and assignDiff.
	 */
	final void subtractInPlace(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}

	/** Returns this vector to the pool. */
	public void release() {
		synchronized (pool) {
			if (poolSize * 1180107909 < poolLimit * -1597482019) {
				pool[(poolSize += 1014518861) * 1180107909 - 1] = this;
			}
		}
	}

	/**
	 * Identical to release.
	 */
	public void returnToPool2() {
		synchronized (pool) {
			if (poolSize * 1180107909 < poolLimit * -1597482019) {
				pool[(poolSize += 1014518861) * 1180107909 - 1] = this;
			}
		}
	}

	/** Sets the vector to the given components
	 *
	 * @param x The x-component
	 * @param y The y-component
	 * @param z The z-component */
	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Same effect as set, writing the fields directly.
	 */
	public void assign(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/** Sets the components from the given vector
	 *
	 * @param v The vector */
	public void setFrom(Vector3 v) {
		// Copies v's components into this vector through setComponents.
		setComponents(this, v.x, v.y, v.z, 638978651);
	}

	public final void crossInPlace(Vector3 b, int guard) {
		try {
			// All three new components are computed from the old values as arguments before any
			// field is written, so no temporaries are needed: (0, 1, 0) crossed with (0, 0, 1)
			// becomes (1, 0, 0).
			setComponents(this, y * b.z - b.y * z, z * b.x - x * b.z, x * b.y - b.x * y, 710611501);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.au(" + ')');
		}
	}

	public Vector3() {
	}

	/**
	 * clear, zeroFields and reset all zero the three components.
	 */
	final void clear() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	/**
	 * normalizeVec, normalizeVec2, normalizeSelf and normalizeUnit repeat normalizeInPlace,
	 * including NaN components for a zero vector.
	 */
	public final void normalizeVec() {
		float tmp = 1.0F / lengthChecked(-2071235465);
		this.x *= tmp;
		this.y *= tmp;
		this.z *= tmp;
	}

	public final void normalizeVec2() {
		float tmp = 1.0F / lengthChecked(-2071235465);
		this.x *= tmp;
		this.y *= tmp;
		this.z *= tmp;
	}

	/**
	 * Zeros vec in place; the pool is not touched.
	 */
	public static void zeroOut(Vector3 vec) {
		if (vec == null) {
			vec.returnToPool();
		}
		vec.z = 0;
		vec.y = 0;
		vec.x = 0;
	}

	public static Vector3 create(float x, float y, float z) {
		// Delegates creation to PlayOption.obtainPoint.
		return PlayOption.obtainPoint(x, y, z, -278341752);
	}

	/**
	 * Same pool-or-new pattern as obtain, returning a vector set to the given components.
	 */
	public static Vector3 obtainAt(float x, float y, float z) {
		synchronized (pool) {
			if (0 == poolSize * 595055899) {
				return new Vector3(x, y, z);
			} else {
				setComponents(pool[(poolSize -= 1014518861) * 1180107909], x, y, z, 184192025);
				return pool[poolSize * 1180107909];
			}
		}
	}

	public final void normalizeSelf() {
		float tmp = 1.0F / lengthChecked(-2071235465);
		this.x *= tmp;
		this.y *= tmp;
		this.z *= tmp;
	}

	/**
	 * Returns the dot product; the byte argument is not used.
	 */
	final float dotWith(Vector3 b, byte b1) {
		try {
			return this.x * b.x + this.y * b.y + this.z * b.z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.ar(" + ')');
		}
	}

	/**
	 * addInPlace and addTo both add other into this vector, matching add without its exception
	 * wrapping.
	 */
	public final void addInPlace(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}

	public final void addTo(Vector3 other) {
		this.x += other.x;
		this.y += other.y;
		this.z += other.z;
	}

	/**
	 * Package-private constructor used by the obtain methods when the pool is empty.
	 */
	Vector3(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	final void subtractFrom(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}

	public final void normalizeUnit() {
		float tmp = 1.0F / lengthChecked(-2071235465);
		this.x *= tmp;
		this.y *= tmp;
		this.z *= tmp;
	}

	/**
	 * @param v1 The vector to subtract from
	 * @param v2 The vector to subtract
	 *
	 * @return The difference vector
	 */
	public static final Vector3 differenceOf(Vector3 v1, Vector3 v2) {
		Vector3 vector;
		synchronized (pool) {
			if (-921535361 * poolSize == 0) {
				vector = new Vector3(v1);
			} else {
				pool[(poolSize -= 1014518861) * 1180107909].copyFrom(v1, (byte) 1);
				vector = pool[poolSize * 1180107909];
			}
		}

		Vector3 diff = vector;
		diff.subtract(v2, (byte) -89);
		return diff; /* Return the result */
	}

	/**
	 * Same computation as crossInPlace, without exception wrapping.
	 */
	public final void crossAssign(Vector3 other) {
		setComponents(this, y * other.z - other.y * z, z * other.x - x * other.z, x * other.y - other.x * y, 1266383921);
	}

	/**
	 * Same as crossAssign.
	 */
	public final void crossSet(Vector3 other) {
		setComponents(this, y * other.z - other.y * z, z * other.x - x * other.z, x * other.y - other.x * y, 1082285086);
	}

	final float norm() {
		return (float) Math.sqrt((double) (x * x + y * y + z * z));
	}

	/**
	 * Adds b into a in place; (1, 1, 1) plus (2, 3, 4) leaves a = (3, 4, 5).
	 */
	public static void sum(Vector3 a, Vector3 b) {
		if (a == null) {
			a.assignDiff(a);
			return;
		}
		a.x += b.x;
		a.y += b.y;
		a.z += b.z;
	}

	/**
	 * Sets all three components of vec; the int argument is ignored, and a failure is rethrown
	 * with a label.
	 */
	public static void setComponents(Vector3 vec, float x, float y, float z, int dummy) {
		if (vec == null) {
			vec.setFields(x, x, x, dummy);
			return;
		}
		try {
			vec.x = x;
			vec.y = y;
			vec.z = z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.as(" + ')');
		}
	}

	final void zeroFields() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	/**
	 * Sets the three components through setComponents.
	 */
	public void setXYZ(float x, float y, float z) {
		setComponents(this, x, y, z, 1413829221);
	}

	/**
	 * Same square-root computation as length and norm.
	 */
	final float magnitude() {
		return (float) Math.sqrt((double) (x * x + y * y + z * z));
	}

	/**
	 * Adds a, b and c to vec's x, y and z in place; the short argument is not used.
	 */
	public static void offsetBy(Vector3 vec, float a, float b, float c, short s) {
		if (vec == null) {
			vec.assignChain(a, a, a, s);
		}
		try {
			vec.x += a;
			vec.y += b;
			vec.z += c;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.ax(" + ')');
		}
	}

	/**
	 * Multiplies each component by factor in place.
	 */
	public final void scaleBy(float factor) {
		this.x *= factor;
		this.y *= factor;
		this.z *= factor;
	}

	/**
	 * Adds the three deltas in place, like translateBy.
	 */
	public final void translateAdd(float dx, float dy, float dz) {
		this.x += dx;
		this.y += dy;
		this.z += dz;
	}

	final float dotOf(Vector3 other) {
		return this.x * other.x + this.y * other.y + this.z * other.z;
	}

	/**
	 * Static form of release: pushes v onto the pool while it is below the limit, otherwise drops
	 * it.
	 */
	public static void releaseStatic(Vector3 v) {
		if (v == null) {
			v.zeroFields();
			return;
		}
		synchronized (pool) {
			if (poolSize * 1180107909 < poolLimit * -1597482019) {
				pool[(poolSize += 1014518861) * 1180107909 - 1] = v;
			}
		}
	}

	/**
	 * Despite the name, adds the deltas to the current components rather than assigning them; the
	 * short argument is unused.
	 */
	public final void assignChain(float dx, float dy, float dz, short s) {
		try {
			this.x = x + dx;
			this.y = y + dy;
			this.z = z + dz;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.ax(" + ')');
		}
	}

	static {
		pool = new Vector3[0];
		// Gives the pool 16 slots; the poolLimit comparison in the release paths is what keeps
		// pushes inside this array.
		pool = new Vector3[16];
		poolSize = 0;
	}

	/**
	 * Sets the three components; the int argument is ignored.
	 */
	public void setFields(float x, float y, float z, int dummy) {
		try {
			this.x = x;
			this.y = y;
			this.z = z;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "rz.as(" + ')');
		}
	}

	/**
	 * Subtracts other from this vector in place; (5, 5, 5) minus (1, 2, 3) leaves (4, 3, 2).
	 */
	public final void assignDiff(Vector3 other) {
		this.x -= other.x;
		this.y -= other.y;
		this.z -= other.z;
	}
}
