/*
 * Holds an optional name with two signed bytes, read from a PacketBuffer2 and copied onto a
 * ClanChannelImpl, alongside several unrelated static helpers. Both read methods take the same
 * layout: a nullable string, then, only if it is non-null, one unsigned byte that is dropped and
 * two signed bytes. Every write method sets the channel's name but sets rankFloor and rank only
 * when the name is non-null, so a null name leaves the earlier rank values in place. The statics
 * build a type list, pick a renderer, report a client mode, format numbers with color tags and
 * sort World records.
 */
package unnamed;

public class NameBlock extends StackValueOp {

	final EntryList entryList;
	byte flagByte;
	byte countByte;
	String nameText;
	static BlockFile tableIndexArchive;
	
	public static Mode3[] createTypeList(byte flags) {
		try {
			// Builds a new array on each call, in the fixed order ONE, TWO, ZERO, so a caller may
			// change it without affecting others.
			return (new Mode3[] { Mode3.ONE, Mode3.TWO, Mode3.ZERO });
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.af(" + ')');
		}
	}

	public static RegionRenderer createDefaultRenderer(byte flags) {
		try {
			// fall back when the preferred implementation cannot be created
			try {
				// Catching Throwable, not just Exception, means errors raised while loading or
				// constructing PrecisionTimer also select FrameRateTracker.
				return new PrecisionTimer();
			} catch (Throwable throwable) {
				return new FrameRateTracker();
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.av(" + ')');
		}
	}

	NameBlock(EntryList entrylist) {
		entryList = entrylist;
	}

	@Override
	void readOperand(PacketBuffer2 buffer, int length) {
		try {
			// The read order must match the stream layout, because each read advances the buffer
			// position.
			nameText = buffer.readStringNullable((byte) 20);
			if (null != nameText) {
				// This unsigned byte is read only to move past it; its value is not kept.
				buffer.readUnsignedByte(1424025720);
				countByte = buffer.readByte(-1566283924);
				flagByte = buffer.readByte(-1510944226);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.ao(" + ')');
		}
	}

	@Override
	void writeBlockOp(ClanChannelImpl clanchannelimpl, int flags) {
		try {
			clanchannelimpl.name = nameText;
			if (null != nameText) {
				if (flags == -1994310972) {
					throw new IllegalStateException();
				}

				clanchannelimpl.rankFloor = countByte;
				clanchannelimpl.rank = flagByte;
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.an(" + ')');
		}
	}

	public static int getClientMode(byte flags) {
		try {
			int result;
			// Gives 2 when client.modeFlag is set and 1 otherwise; flags equal to 1 throws on the
			// set path.
			if (client.modeFlag) {
				if (flags == 1) {
					throw new IllegalStateException();
				}

				result = 2;
			} else {
				result = 1;
			}

			return result;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.ig(" + ')');
		}
	}

	static final String formatNumberColored(int value, byte flags) {
		try {
			// Example: 1234567 gives pos 4 and then 1, producing 1, 234 and 567 joined by the
			// separator. The length checks below run on this separated string, so the bands depend
			// on the separator's length. flags must be below 5 for any string of four or more
			// characters.
			String s = Integer.toString(value);
			// insert a separator between every group of three digits
			for (int pos = s.length() - 3; pos > 0; pos -= 3) {
				if (flags >= 5) {
					throw new IllegalStateException();
				}

				s = new StringBuilder().append(s.substring(0, pos))
						.append(ColorIndexer.groupSeparator)
						.append(s.substring(pos)).toString();
			}

			// Longest band: shows the string minus its last eight characters with the million
			// suffix, then the full separated value between the prefix and suffix, all after one
			// color tag and closed by closeTag.
			if (s.length() > 9) {
				if (flags >= 5) {
					throw new IllegalStateException();
				}

				return " " + ColorCodec.colorTag(65408, -1461881378) + s.substring(0, s.length() - 8) + GameConstants2.millionSuffix + " " + ColorIndexer.fullValuePrefix + s + ColorIndexer.fullValueSuffix + ColorIndexer.closeTag;
			}
			// Middle band drops the last four characters and adds the thousand suffix, using a
			// different color tag.
			if (s.length() > 6) {
				if (flags >= 5) {
					throw new IllegalStateException();
				}

				return " " + ColorCodec.colorTag(16777215, -1897857908) + s.substring(0, s.length() - 4) + GameConstants2.thousandSuffix + " " + ColorIndexer.fullValuePrefix + s + ColorIndexer.fullValueSuffix + ColorIndexer.closeTag;
			}
			// Short strings show the whole separated value in a third color tag; every result
			// starts with a space.
			return " " + ColorCodec.colorTag(16776960, -1732610682) + s + ColorIndexer.closeTag;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.le(" + ')');
		}
	}

	// quicksort over up to four sort keys, each ascending or descending
	static void sortRecords(World[] records, int lo, int hi,
			int[] sortKeys, int[] sortOrder, int flags) {
		try {
			if (lo < hi) {
				if (flags == -838662884) {
					throw new IllegalStateException();
				}

				// Hoare-style partition: the middle element becomes the pivot and is swapped to
				// lo. j then scans down and i scans up, and out-of-place pairs are swapped until
				// the scans cross.
				int i = lo - 1;
				int j = hi + 1;
				int mid = (hi + lo) / 2;
				World pivot = records[mid];
				records[mid] = records[lo];
				records[lo] = pivot;

				while (i < j) {
					if (flags == -838662884) {
						throw new IllegalStateException();
					}

					boolean flag = true;

					// j steps left past each record that sorts strictly after the pivot. At the
					// first differing computed value, order 1 keeps scanning while the record's
					// value is greater (ascending) and order 0 while it is smaller (descending);
					// any other order value, or all four keys equal, stops the scan.
					do {
						j--;
						int k = 0;

						// Exactly four keys are compared in order, each later one breaking ties,
						// so sortKeys and sortOrder need at least four entries. Key 2 is
						// index, 1 population, 3 isMembersWorld as 1 or 0, any other id.
						while (k < 4) {
							if (flags == -838662884) {
								throw new IllegalStateException();
							}

							int val1;
							int val2;
							if (sortKeys[k] == 2) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								val1 = records[j].index
										* 1579590005;
								val2 = pivot.index * 1579590005;
							} else if (sortKeys[k] == 1) {
								val1 = 391914251 * records[j].population;
								val2 = 391914251 * pivot.population;
								// A computed population of -1 becomes 2001 under ascending order,
								// so such worlds sort after any value below 2001. Under descending
								// order it stays -1 and falls after larger values.
								if (val1 == -1) {
									if (flags == -838662884) {
										return;
									}

									if (sortOrder[k] == 1) {
										if (flags == -838662884) {
											throw new IllegalStateException();
										}

										val1 = 2001;
									}
								}

								if (val2 == -1) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}

									if (sortOrder[k] == 1) {
										if (flags == -838662884) {
											throw new IllegalStateException();
										}

										val2 = 2001;
									}
								}
							} else if (sortKeys[k] == 3) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								val1 = records[j].isMembersWorld(-1675784815) ? 1
										: 0;
								val2 = pivot.isMembersWorld(-1675784815) ? 1 : 0;
							} else {
								val1 = records[j].id * -538659269;
								val2 = pivot.id * -538659269;
							}

							if (val1 == val2) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								if (3 == k) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}

									flag = false;
								}

								k++;
							} else {
								if (1 == sortOrder[k]
										&& flags == -838662884) {
									return;
								}

								if ((1 != sortOrder[k] || val1 <= val2)
										&& (0 != sortOrder[k] || val1 >= val2)) {
									flag = false;
								}
								break;
							}
						}
					} while (flag);

					if (flags == -838662884) {
						throw new IllegalStateException();
					}

					flag = true;

					// i mirrors the j scan, stepping right past each record that sorts strictly
					// before the pivot under the same key and order rules.
					do {
						i++;
						int k = 0;

						while (k < 4) {
							int val1;
							int val2;
							if (2 == sortKeys[k]) {
								val1 = 1579590005 * records[i].index;
								val2 = pivot.index * 1579590005;
							} else if (1 == sortKeys[k]) {
								if (flags == -838662884) {
									return;
								}

								val1 = 391914251 * records[i].population;
								val2 = 391914251 * pivot.population;
								if (-1 == val1) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}

									if (sortOrder[k] == 1) {
										if (flags == -838662884) {
											return;
										}

										val1 = 2001;
									}
								}

								if (val2 == -1) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}

									if (1 == sortOrder[k]) {
										val2 = 2001;
									}
								}
							} else if (sortKeys[k] == 3) {
								if (flags == -838662884) {
									return;
								}

								val1 = records[i].isMembersWorld(-1675784815) ? 1
										: 0;
								val2 = pivot.isMembersWorld(-1675784815) ? 1 : 0;
							} else {
								val1 = records[i].id * -538659269;
								val2 = pivot.id * -538659269;
							}

							if (val1 == val2) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								if (3 == k) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}

									flag = false;
								}

								k++;
								continue;
							}

							if (sortOrder[k] == 1) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								if (val1 < val2) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							if (0 == sortOrder[k]) {
								if (flags == -838662884) {
									throw new IllegalStateException();
								}

								if (val1 > val2) {
									if (flags == -838662884) {
										throw new IllegalStateException();
									}
									break;
								}
							}

							flag = false;
							break;
						}
					} while (flag);

					if (flags == -838662884) {
						throw new IllegalStateException();
					}

					// Swap only while the scans have not crossed; once they cross, the loop exits
					// with j as the split point.
					if (i < j) {
						if (flags == -838662884) {
							throw new IllegalStateException();
						}

						World swap = records[i];
						records[i] = records[j];
						records[j] = swap;
					}
				}

				// Recursing on lo..j and j+1..hi covers every element, and a range with lo not
				// below hi returns at once, which ends the recursion.
				sortRecords(records, lo, j, sortKeys, sortOrder,
						1870796803);
				sortRecords(records, j + 1, hi, sortKeys,
						sortOrder, -870581663);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e,
					"ga.ae(" + ')');
		}
	}

	@Override
	void writeExtendedOp(ClanChannelImpl clanchannelimpl) {
		clanchannelimpl.name = nameText;
		if (null != nameText) {
			clanchannelimpl.rankFloor = countByte;
			clanchannelimpl.rank = flagByte;
		}
	}

	@Override
	void readExtendedOp(PacketBuffer2 buffer) {
		// Same layout as readOperand: the unsigned byte is dropped and only the two signed bytes
		// are kept.
		nameText = buffer.readStringNullable((byte) 65);
		if (null != nameText) {
			buffer.readUnsignedByte(1137102021);
			countByte = buffer.readByte(-1360202890);
			flagByte = buffer.readByte(-1543319552);
		}
	}

	@Override
	void writeLinkedOp(ClanChannelImpl clanchannelimpl) {
		clanchannelimpl.name = nameText;
		if (null != nameText) {
			clanchannelimpl.rankFloor = countByte;
			clanchannelimpl.rank = flagByte;
		}
	}

	@Override
	void writeFullOp(ClanChannelImpl clanchannelimpl) {
		clanchannelimpl.name = nameText;
		if (null != nameText) {
			clanchannelimpl.rankFloor = countByte;
			clanchannelimpl.rank = flagByte;
		}
	}

	@Override
	void writeCompactOp(ClanChannelImpl clanchannelimpl) {
		clanchannelimpl.name = nameText;
		if (null != nameText) {
			clanchannelimpl.rankFloor = countByte;
			clanchannelimpl.rank = flagByte;
		}
	}

}
