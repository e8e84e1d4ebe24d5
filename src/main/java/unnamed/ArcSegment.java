/*
 * Moves a point along the circular arc through a start, middle and end point, and also
 * interpolates between two integer values. The constructor solves the circle once and stores its
 * centre, radius and start and end angles. Each getter asks EasingBase.getProgress for this
 * segment's progress and turns it into an angle between those two angles. It then returns either
 * the x coordinate, the y coordinate or the interpolated value. Integer fields are kept multiplied
 * by fixed constants and are multiplied again when read.
 */
package unnamed;

import java.util.ArrayList;

public class ArcSegment extends TweenBase {
	double startAngle;
	int toValue;
	double endAngle;
	double centerY;
	double radius;
	int fromValue = 0;
	double centerX;

	public ArcSegment(int startX, int startY, int fromValue, int endX, int endY, int toValue, int midX, int midY, int startCycle, int duration) {
		super(startCycle, duration);
		this.toValue = 0;
		this.centerX = 0.0;
		this.centerY = 0.0;
		this.radius = 0.0;
		this.startAngle = 0.0;
		this.endAngle = 0.0;
		// easedValue, interpolatedValue and rawValue read these two fields only through their own
		// multipliers, so changing a multiplier here changes what those three getters return.
		this.fromValue = 1142356219 * fromValue;
		this.toValue = toValue * -1841270383;
		// Collinear points describe no circle; the arc stays at the end point.
		if ((midY - startY) * (endX - midX) == (midX - startX) * (endY - midY)) {
			// Radius and both angles stay 0, so every coordinate getter returns exactly (endX,
			// endY) whatever the progress.
			this.centerX = endX;
			this.centerY = endY;
			return;
		}
		// The center is where the perpendicular bisectors of both chords meet.
		double firstMidX = (float) (startX + midX) / 2.0;
		double firstMidY = (float) (midY + startY) / 2.0;
		double secondMidX = (float) (midX + endX) / 2.0;
		double secondMidY = (float) (midY + endY) / 2.0;
		// Each bisector's slope is the negative reciprocal of its chord's slope, that is -dx/dy of
		// the chord.
		double firstSlope = (midX - startX) * -1.0 / (midY - startY);
		double secondSlope = (endX - midX) * -1.0 / (endY - midY);
		// Setting the bisector lines y = m1(x - x1) + y1 and y = m2(x - x2) + y2 equal gives x =
		// (m1*x1 - m2*x2 + y2 - y1) / (m1 - m2); y then follows from the first line.
		this.centerX = (secondMidY + (firstSlope * firstMidX - secondSlope * secondMidX) - firstMidY) / (firstSlope - secondSlope);
		this.centerY = firstSlope * (this.centerX - firstMidX) + firstMidY;
		// The radius is measured to the start point; the middle and end points lie on the same
		// circle by construction.
		this.radius = Math.sqrt(Math.pow(this.centerX - startX, 2.0) + Math.pow(this.centerY - startY, 2.0));
		this.startAngle = Math.atan2(startY - this.centerY, startX - this.centerX);
		double midAngle = Math.atan2(midY - this.centerY, midX - this.centerX);
		this.endAngle = Math.atan2(endY - this.centerY, endX - this.centerX);
		// Go the other way round when the middle point is not between start and end angle.
		if (!(this.startAngle <= midAngle && midAngle <= this.endAngle || this.endAngle <= midAngle && midAngle <= this.startAngle)) {
			// Example: start near 2.97 rad, end near -2.97 rad, middle at pi. Pi lies outside
			// [-2.97, 2.97] and start minus end is positive, so 2pi is added and the end becomes
			// about 3.31. The sweep then runs from 2.97 through pi to 3.31 instead of the long way
			// round.
			this.endAngle += 3.141592653589793 * (this.startAngle - this.endAngle > 0.0 ? 2 : -2);
		}
	}

	@Override
	public int scaledValue(int guard) {
		try {
			double progress = EasingBase.getProgress(this, -1083090761);
			// At progress 0 the angle equals startAngle and at progress 1 it equals endAngle;
			// endValue computes the same rounded x coordinate.
			double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
			return (int) Math.round(this.centerX + this.radius * Math.cos(angle));
		} catch (RuntimeException e) {
			// Runtime failures are rethrown wrapped with a label for this method, as in the other
			// wrapped methods of these files.
			throw ErrorWrapper.wrap(e, "ub.ao(" + ')');
		}
	}

	/**
	 * Returns the rounded y coordinate on the arc, computed the same way as startValue and
	 * spanValue.
	 */
	@Override
	public int peakValue() {
		double progress = EasingBase.getProgress(this, -170714124);
		double angle = (this.endAngle - this.startAngle) * progress + this.startAngle;
		return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	/**
	 * Clears the scene through ChannelHelper.resetScene, then rebuilds the scene list from a
	 * single MidiRequestEntry holding the given text and value.
	 */
	static void addMenuEntry(String text, int value, byte guard) {
		try {
			ChannelHelper.resetScene(0, 0, (byte) 20);
			ArrayList list = new ArrayList<>();
			list.add(new MidiRequestEntry(IntPair.instanceHolder, text, "", value, false));
			MouseHandler.rebuildSceneList(list, 0, 0, 0, 100, false, (byte) -91);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ub.hg(" + ')');
		}
	}

	@Override
	public int endValue() {
		double progress = EasingBase.getProgress(this, 1113359988);
		double angle = this.startAngle + (this.endAngle - this.startAngle) * progress;
		return (int) Math.round(this.centerX + this.radius * Math.cos(angle));
	}

	@Override
	public int startValue() {
		double progress = EasingBase.getProgress(this, 178404582);
		double angle = (this.endAngle - this.startAngle) * progress + this.startAngle;
		return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
	}

	@Override
	public int easedValue(byte guard) {
		try {
			double progress = EasingBase.getProgress(this, -1956165562);
			// Linear interpolation from + (to - from) * progress, where each stored value is first
			// multiplied by its read constant; the result is rounded to the nearest int.
			return (int) Math.round((this.toValue * 1397780337 - this.fromValue * 54809139) * progress + 54809139 * this.fromValue);
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ub.ae(" + ')');
		}
	}

	@Override
	public int interpolatedValue() {
		double progress = EasingBase.getProgress(this, 751334023);
		return (int) Math.round((this.toValue * 1397780337 - this.fromValue * 54809139) * progress + 54809139 * this.fromValue);
	}

	@Override
	public int rawValue() {
		double progress = EasingBase.getProgress(this, 420574654);
		return (int) Math.round((this.toValue * 1397780337 - this.fromValue * 54809139) * progress + 54809139 * this.fromValue);
	}

	@Override
	public int spanValue(int guard) {
		try {
			double progress = EasingBase.getProgress(this, -302675859);
			double angle = (this.endAngle - this.startAngle) * progress + this.startAngle;
			return (int) Math.round(this.centerY + this.radius * Math.sin(angle));
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "ub.an(" + ')');
		}
	}
}
