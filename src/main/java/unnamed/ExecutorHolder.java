/*
 * Fades out the volume of one queued entry a step at a time, and also holds two static helpers.
 * The constructor picks the entry by index from SceneQueue.pending or SceneQueue.slots and stores
 * a scaled fade time. tick, step, advance and processSubtasks each run one step: mark the entry
 * dirty, subtract a share of its volume, clamp at zero and send the whole-number volume to the
 * entry's scheduler. They return false while the fade goes on, and true when it ends, when there
 * is no target, or after reportError logs an exception. interpolateCurve evaluates a keyframe
 * track at a time by folding that time into the track's key range according to its start or end
 * mode.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public class ExecutorHolder extends Task
{

	public static ScheduledExecutorService executor;
	public static final int PRIORITY = 99;

	/**
	 * Runs one fade step. While the volume is above zero and isPlaying reports true, it lowers the
	 * volume, passes the truncated int to the scheduler and returns false so the caller calls
	 * again. Once the volume is zero or play has stopped, it clears dirty and returns true.
	 */
	@Override
	public boolean tick()
	{
		// A missing entry, or one without a scheduler, ends the fade at once without touching
		// dirty.
		if ((null == this.fadeTarget) || (this.fadeTarget.scheduler == null))
		{
			return true;
		}
		// dirty stays true for the whole fade; the catch below returns without clearing it, so
		// only a normal finish resets it.
		this.fadeTarget.dirty = true;
		try
		{
			if (this.fadeTarget.volume > 0.0F && this.fadeTarget.scheduler.isPlaying( -2057562869 ))
			{
				// The share is the scaled loopCount divided as a float by the scaled elapsed value
				// from the constructor. For example, if these read 100 and 20, each call takes 5
				// off, so a volume of 100 reaches zero in 20 calls. When the scaled elapsed is
				// zero the share is that zero, so no division happens.
				float fractionOfVolumeToDecrement = 0 == 774832513 * this.elapsed ? 774832513 * this.elapsed : (float)(1748337339 * this.fadeTarget.loopCount) / (this.elapsed * 774832513);
				// Approach 0 using new volume
				this.fadeTarget.volume -= fractionOfVolumeToDecrement == 0 ? this.fadeTarget.loopCount * 1748337339 : fractionOfVolumeToDecrement;
				// A zero share makes the line above subtract the whole scaled loopCount instead;
				// either step can overshoot, so this clamp keeps the volume from going negative
				// before the int cast.
				if (this.fadeTarget.volume < 0) {
					this.fadeTarget.volume = 0;
				}
				this.fadeTarget.scheduler.setVolume((int)this.fadeTarget.volume, (byte)64);
				return false;
			}
		}
		catch (Exception ex)
		{
			// Any exception from the scheduler is reported with its message and ends the task by
			// returning true.
			this.reportError( ex.getMessage(), -224146284 );
			return true;
		}
		this.fadeTarget.dirty = false;
		return true;
	}

	/**
	 * Holds the fade time multiplied by a constant with wrapping int arithmetic; every read here
	 * multiplies it by another constant before use.
	 */
	int elapsed = 0;

	Mixer fadeTargetOwnerUnused;

	/**
	 * Stays null when the index is negative or out of range for the chosen list, which makes every
	 * step method return true on its first call.
	 */
	MidiRequestEntry fadeTarget = null;

	/**
	 * A negative index returns before elapsed is assigned, so elapsed stays zero and fadeTarget
	 * stays null.
	 */
	public ExecutorHolder(Task parent, int fadeTargetIndex, boolean pendingList, int fadeTimeInMillis)
	{
		super(parent);
		this.name = "FadeOutTask";
		if (fadeTargetIndex < 0)
			return;
		// pendingList chooses between SceneQueue.pending and SceneQueue.slots.
		if (pendingList && fadeTargetIndex < SceneQueue.pending.size())
		{
			this.fadeTarget = ((MidiRequestEntry)SceneQueue.pending.get(fadeTargetIndex));
		}
		else if (!pendingList && fadeTargetIndex < SceneQueue.slots.size())
		{
			this.fadeTarget = ((MidiRequestEntry)SceneQueue.slots.get(fadeTargetIndex));
		}
		this.elapsed = 728972929 * fadeTimeInMillis;
	}

	/**
	 * Same step as tick; only the byte passed to setVolume and the code passed to reportError
	 * differ.
	 */
	@Override
	public boolean step()
	{
		if ((null == this.fadeTarget) || (this.fadeTarget.scheduler == null))
		{
			return true;
		}
		this.fadeTarget.dirty = true;
		try
		{
			if (this.fadeTarget.volume > 0.0F && this.fadeTarget.scheduler.isPlaying( -2057562869 ))
			{
				float fractionOfVolumeToDecrement = (0 == 774832513 * this.elapsed) ? 774832513 * this.elapsed : (float)(1748337339 * this.fadeTarget.loopCount) / (this.elapsed * 774832513);
				this.fadeTarget.volume -= (fractionOfVolumeToDecrement == 0) ? this.fadeTarget.loopCount * 1748337339 : fractionOfVolumeToDecrement;
				if (this.fadeTarget.volume < 0) {
					this.fadeTarget.volume = 0;
				}
				this.fadeTarget.scheduler.setVolume((int)this.fadeTarget.volume, (byte)34);
				return false;
			}
		}
		catch (Exception ex)
		{
			this.reportError( ex.getMessage(), 1257581262 );
			return true;
		}
		this.fadeTarget.dirty = false;
		return true;
	}


	/**
	 * Same step as tick and step, again differing only in the setVolume byte and the reportError
	 * code.
	 */
	@Override
	public boolean advance()
	{
		if ((null == this.fadeTarget) || (this.fadeTarget.scheduler == null))
		{
			return true;
		}
		this.fadeTarget.dirty = true;
		try
		{
			if (this.fadeTarget.volume > 0.0F && this.fadeTarget.scheduler.isPlaying( -2057562869 ))
			{
				float fractionOfVolumeToDecrement = 0 == 774832513 * this.elapsed ? 774832513 * this.elapsed : (float)(1748337339 * this.fadeTarget.loopCount) / (this.elapsed * 774832513);
				this.fadeTarget.volume -= fractionOfVolumeToDecrement == 0 ? this.fadeTarget.loopCount * 1748337339 : fractionOfVolumeToDecrement;
				if (this.fadeTarget.volume < 0) {
					this.fadeTarget.volume = 0;
				}
				this.fadeTarget.scheduler.setVolume((int)this.fadeTarget.volume, (byte)92);
				return false;
			}
		}
		catch (Exception ex)
		{
			this.reportError( ex.getMessage(), 256187463 );
			return true;
		}
		this.fadeTarget.dirty = false;
		return true;
	}


	public static String getName(RequestHandle handle)
	{
		return handle.payload;
	}


	/**
	 * Same step as tick, plus checks that throw IllegalStateException when guard is at or below
	 * the threshold. Only the first check sits outside the inner try, so the outer catch rethrows
	 * it wrapped through ErrorWrapper. The later checks are caught by the inner catch, reported,
	 * and turned into a return of true.
	 */
	@Override
	public boolean processSubtasks(int guard)
	{
		try
		{
			if (null == this.fadeTarget)
			{
				return true;
			}
			if (guard <= -1968478896)
			{
				throw new IllegalStateException();
			}
			if (this.fadeTarget.scheduler == null)
			{
				return true;
			}
			this.fadeTarget.dirty = true;
			try
			{
				if (this.fadeTarget.volume > 0.0F)
				{
					if (guard <= -1968478896)
					{
						throw new IllegalStateException();
					}
					if (this.fadeTarget.scheduler.isPlaying( -2057562869 ))
					{
						if (guard <= -1968478896)
						{
							throw new IllegalStateException();
						}
						float fractionOfVolumeToDecrement;
						// A zero scaled elapsed gives a zero share here, which the next test
						// replaces with the scaled loopCount.
						if (0 == 774832513 * this.elapsed)
						{
							if (guard <= -1968478896)
							{
								throw new IllegalStateException();
							}
							fractionOfVolumeToDecrement = 774832513 * this.elapsed;
						}
						else
						{
							fractionOfVolumeToDecrement = (float)(1748337339 * this.fadeTarget.loopCount) / (this.elapsed * 774832513);
						}
						if ( 0.0F == fractionOfVolumeToDecrement )
						{
							if (guard <= -1968478896)
							{
								throw new IllegalStateException();
							}
							fractionOfVolumeToDecrement = 1748337339 * this.fadeTarget.loopCount;
						}
						this.fadeTarget.volume -= fractionOfVolumeToDecrement;
						if (this.fadeTarget.volume < 0.0F) {
							if (guard <= -1968478896)
							{
								throw new IllegalStateException();
							}
							this.fadeTarget.volume = 0.0F;
						}
						this.fadeTarget.scheduler.setVolume((int)this.fadeTarget.volume, (byte)79);
						return false;
					}
				}
			}
			catch (Exception ex)
			{
				this.reportError( ex.getMessage(), 317703702 );
				return true;
			}
			this.fadeTarget.dirty = false;
			return true;
		}
		catch (RuntimeException ex)
		{
			throw ErrorWrapper.wrap(ex, "rn.ao(" + ')');
		}
	}

	/**
	 * Key times are the first and last entries' typeId multiplied by a constant. The time's
	 * distance from them is split into whole cycles and a remainder offset. The start mode (when
	 * beforeStart) or the end mode decides how that offset maps back into the range before
	 * Transform3D.evaluate reads it. Any runtime exception, including guard checks that fire when
	 * guard equals the constant, is rethrown wrapped through ErrorWrapper.
	 */
	static float interpolateCurve(KeyframeTrack track, float time, boolean beforeStart, int guard)
	{
		try
		{
			float fallback = 0.0F;
			float result;
			if (null != track)
			{
				int count = track.size((byte)24);
				if (count != 0)
				{
					float startTime = 249862335 * track.entries[0].typeId;
					float endTime = track.entries[track.size((byte)69) - 1].typeId * 249862335;
					result = endTime - startTime;
					// Matching first and last key times leave no range to divide by, so the first
					// key's startX is returned directly.
					if (result == 0.0F)
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						return track.entries[0].startX;
					}
					float cycles = 0.0F;

					// Past the end, cycles are measured from endTime, otherwise from startTime;
					// with keys at 0 and 10, time 25 gives (25-10)/10 = 1.5 and time -5 gives
					// -0.5.
					if (time > endTime)
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						cycles = (time - endTime) / result;
					}
					else
					{
						cycles = (time - startTime) / result;
					}

					// Continuing the example, 1.5 gives wholeCycles 1, offset 5, cycleCount 2 and
					// parity 0. For -0.5 the int cast truncates toward zero, giving wholeCycles 0,
					// offset 5, cycleCount 1 and parity 0.5. Parity is nonzero exactly when
					// cycleCount is odd.
					float wholeCycles = (int)cycles;
					float offset = result * Math.abs(cycles - wholeCycles);
					float cycleCount = Math.abs(1.0F + wholeCycles);
					float parity = cycleCount / 2.0F - (float)((int)(cycleCount / 2.0F));
					if (beforeStart)
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						// VALUE_FOUR alternates direction before the start: an odd cycleCount
						// reads forward from startTime, an even one mirrors back from endTime.
						if (IntPair.VALUE_FOUR == track.startMode)
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							if (0.0F != parity)
							{
								if (guard == 857279423)
								{
									throw new IllegalStateException();
								}
								offset += startTime;
							}
							else
							{
								offset = endTime - offset;
							}
						}
						else if (track.startMode == IntPair.VALUE_TWO)
						{
							// Counts back from endTime, so time -5 in the example reads the curve
							// at 10 - 5 = 5.
							offset = endTime - offset;
						}
						else if (IntPair.VALUE_THREE == track.startMode)
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							// Same mapping as VALUE_TWO; the whole-cycle shift for this mode is
							// applied after evaluation below.
							offset = endTime - offset;
						}
						else if (track.startMode == IntPair.ONE)
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							// Extrapolates on a straight line from the first key instead of
							// evaluating the curve. For example, startX 4, startY 2 and startZ 1
							// with time -6 and startTime 0 give 4 - 6*1/2 = 1. A zero startY
							// leaves startX unchanged.
							float distance = startTime - time;
							float slopeX = track.entries[0].startY;
							float slopeY = track.entries[0].startZ;
							float startValue = track.entries[0].startX;
							if (slopeX != 0.0F)
							{
								if (guard == 857279423)
								{
									throw new IllegalStateException();
								}
								startValue -= distance * slopeY / slopeX;
							}
							return startValue;
						}
					}
					else if ( IntPair.VALUE_FOUR == track.endMode )
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						// The parity sense here is the reverse of the before-start branch: an odd
						// cycleCount mirrors from endTime, an even one reads forward, so time 25
						// in the example reads at 0 + 5 = 5.
						if ( parity != 0.0F )
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							offset = endTime - offset;
						}
						else
						{
							offset += startTime;
						}
					}
					else if ( track.endMode == IntPair.VALUE_TWO )
					{
						// Wraps forward from startTime, so every cycle repeats the same stretch of
						// curve.
						offset += startTime;
					}
					else
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						if ( track.endMode == IntPair.VALUE_THREE )
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							offset += startTime;
						}
						else if ( IntPair.ONE == track.endMode )
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							// Extrapolates from the last key using its startX, rotation and
							// weight, and leaves startX unchanged when rotation is zero.
							float distance = time - endTime;
							float slopeX = track.entries[track.size((byte)90) - 1].rotation;
							float slopeY = track.entries[track.size((byte)90) - 1].weight;
							float endValue = track.entries[track.size((byte)116) - 1].startX;
							if ( 0.0F != slopeX )
							{
								if (guard == 857279423)
								{
									throw new IllegalStateException();
								}
								endValue += distance * slopeY / slopeX;
							}
							return endValue;
						}
					}

					// VALUE_THREE then moves the result by cycleCount times the last-minus-first
					// startX: down before the start and up after the end. Repeated cycles
					// therefore keep stepping by the curve's total rise rather than jumping back.
					result = Transform3D.evaluate(track, offset, 1752001938);
					if (beforeStart)
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						if (track.startMode == IntPair.VALUE_THREE)
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							result -= cycleCount * (track.entries[track.size((byte)62) - 1].startX - track.entries[0].startX);
						}
					}

					if (!beforeStart)
					{
						if (guard == 857279423)
						{
							throw new IllegalStateException();
						}
						if (track.endMode == IntPair.VALUE_THREE)
						{
							if (guard == 857279423)
							{
								throw new IllegalStateException();
							}
							result += cycleCount * (track.entries[track.size((byte)25) - 1].startX - track.entries[0].startX);
						}
					}
				}
				else
				{
					if (guard == 857279423)
					{
						throw new IllegalStateException();
					}
					// An empty track, like a null one below, yields the fallback 0.
					result = fallback;
				}
			}
			else
			{
				result = fallback;
			}

			return result;
		}
		catch (RuntimeException ex)
		{
			throw ErrorWrapper.wrap(ex, "rn.ae(" + ')');
		}
	}
}
