/*
 * Holds one spot animation's id, height, delay, frame and cycle behind the RuneLite ActorSpotAnim
 * interface. Each field is stored multiplied by a fixed constant and multiplied by another
 * constant when read. The constructor and the setters use the same store multipliers. Static
 * helpers finish a pending load by firing a widget's click arguments, forward a value, compute a
 * greatest common divisor and sleep while swallowing interrupts.
 */
package unnamed;

import net.runelite.api.ActorSpotAnim;

public class SpotAnimation2 extends LinkedNode3 implements ActorSpotAnim {

	public int delay = 0;
	public int frame = 0;
	public int cycle = 0;
	public int height = 0;
	public int id = -1657061007;

	public SpotAnimation2(int id, int height, int delay, int frame) {
		this.id = id * 1657061007;
		this.height = height * 66415349;
		this.delay = delay * -1976445399;
		this.frame = frame * 777427259;
	}

	@Override
	public int getId() {
		return this.id * 1021878383;
	}

	@Override
	public void setId(int id) {
		this.id = 1657061007 * id;
	}

	@Override
	public int getFrame() {
		return this.frame * -376121357;
	}

	@Override
	public void setFrame(int frame) {
		this.frame = frame * 777427259;
	}

	@Override
	public int getCycle() {
		return this.cycle * -160350273;
	}

	@Override
	public void setCycle(int cycle) {
		this.cycle = cycle * -1254969281;
	}

	@Override
	public int getHeight() {
		return this.height * 735736157;
	}

	@Override
	public void setHeight(int height) {
		this.height = height * 66415349;
	}

	static void clearLoadState(int guard) {
		try {
			// With no load pending, the call throws or returns depending on the guard threshold
			// and changes no state.
			if(!client.loadPending) {
				if(guard <= 1793282703) {
					throw new IllegalStateException();
				}

				return;
			}

			// Only a found widget with click arguments gets a ScriptEventData built from it. With
			// guard at or below the threshold, a found widget ends the call early and leaves
			// loadPending set.
			Widget3 widget = Client.worldData.getChild(Bounds.spellWidgetId * 278861595, client.selectedSpellChild * 284243771, 1938669834);
			if(widget != null) {
				if(guard <= 1793282703) {
					return;
				}

				if(widget.clickArgs != null) {
					if(guard <= 1793282703) {
						throw new IllegalStateException();
					}

					ScriptEventData event = new ScriptEventData();
					event.source = widget;
					event.arguments = widget.clickArgs;
					BitReader.initDataBlock(event, (short)-15190);
				}
			}

			// Reached both with and without a widget: the pending flag is cleared and the widget,
			// which may be null, is passed to DelayedTask.markDirty.
			client.loadToken = 207591847;
			client.loadPending = false;
			DelayedTask.markDirty(widget, (byte)21);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tz.ly(" + ')');
		}
	}

	public static void forwardValue(ValueForwarder forwarder, int value) {
		forwarder.receiver.apply(value, (byte) 2);
	}

	/**
	 * Euclid's algorithm after ordering so that a >= b. Example gcd(12, 18): swap to 18, 12; 18 %
	 * 12 = 6; 12 % 6 = 0; returns 6. gcd(a, 0) returns a. Java's % keeps the dividend's sign, so
	 * gcd(-4, -6) returns -2. With b non-zero the loop throws unless guard is above the threshold.
	 */
	public static int gcd(int a, int b, int guard) {
		try {
			if(b > a) {
				if(guard <= -1626892205) {
					throw new IllegalStateException();
				}

				int swap = a;
				a = b;
				b = swap;
			}

			int remainder;
			for (; 0 != b; b = remainder) {
				if(guard <= -1626892205) {
					throw new IllegalStateException();
				}

				remainder = a % b;
				a = b;
			}

			return a;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tz.an(" + ')');
		}
	}

	static final int DEFAULT_PRIORITY = 3;

	/**
	 * An interrupt ends the sleep early and is swallowed; Thread.sleep clears the thread's
	 * interrupted status when it throws, and it is not set again here.
	 */
	static final void sleepQuietly(long millis) {
		try {
			try {
				Thread.sleep(millis);
			} catch (InterruptedException ignored) {
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "tz.an(" + ')');
		}
	}
}
