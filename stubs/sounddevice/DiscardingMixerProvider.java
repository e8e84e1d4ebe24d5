// Stand-in for a sound device, for machines that have none (CI, Xvfb): a Java Sound mixer whose one
// line, a SourceDataLine, takes the samples at the rate its format asks for and discards them. The
// device itself is not rebuilt. Registered in META-INF/services; where a real device offers a
// SourceDataLine, this mixer is not offered and that device plays.
package sounddevice;

import java.lang.reflect.Proxy;
import java.util.ServiceLoader;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.spi.MixerProvider;

/**
 * The mixer and its lines answer only the members AudioSystem.getLine and the client call; any
 * other throws. A line keeps the time its queued samples run out (the samples themselves are
 * dropped) and counts the writes holding a sample that is not zero; the change between sounding
 * and silent writes is logged.
 */
public class DiscardingMixerProvider extends MixerProvider {
	static final Mixer.Info INFO = new Mixer.Info("Discarding mixer", "stand-in", "takes samples and discards them", "1") {
	};

	static final Mixer MIXER = (Mixer) Proxy.newProxyInstance(Mixer.class.getClassLoader(), new Class<?>[] {Mixer.class}, (proxy, method, args) -> {
		switch (method.getName()) {
			case "getMixerInfo":
				return INFO;
			case "isLineSupported":
				return ((Line.Info) args[0]).getLineClass() == SourceDataLine.class;
			case "getMaxLines":
				return AudioSystem.NOT_SPECIFIED;
			case "getLine":
				// Any Line.Info is cast to DataLine.Info unchecked, where a real Mixer.getLine
				// throws IllegalArgumentException for an unsupported line.
				return line((DataLine.Info) args[0]);
			default:
				throw new UnsupportedOperationException(method.getName());
		}
	});

	/**
	 * The writes so far that held a sample other than zero.
	 */
	public static volatile long soundingWrites;
	static boolean sounding;

	/**
	 * The mixer, only where no other provider's mixer gives a SourceDataLine: a real device plays.
	 */
	@Override
	public Mixer.Info[] getMixerInfo() {
		for (MixerProvider other : ServiceLoader.load(MixerProvider.class)) {
			if (other.getClass() != getClass()) {
				for (Mixer.Info info : other.getMixerInfo()) {
					if (other.getMixer(info).isLineSupported(new Line.Info(SourceDataLine.class))) {
						return new Mixer.Info[0];
					}
				}
			}
		}

		return new Mixer.Info[] {INFO};
	}

	@Override
	public Mixer getMixer(Mixer.Info info) {
		if (info != INFO) {
			throw new IllegalArgumentException();
		}

		return MIXER;
	}

	/**
	 * A line of the asked format and buffer size (in bytes), which plays frameRate frames a second
	 * from its start on.
	 */
	static SourceDataLine line(DataLine.Info info) {
		AudioFormat format = info.getFormats()[0];
		int size = info.getMaxBufferSize();
		double nanosPerByte = 1e9 / format.getFrameRate() / format.getFrameSize();
		long[] end = {System.nanoTime()};
		return (SourceDataLine) Proxy.newProxyInstance(SourceDataLine.class.getClassLoader(), new Class<?>[] {SourceDataLine.class}, (proxy, method, args) -> {
			synchronized (end) {
				long now = System.nanoTime();
				switch (method.getName()) {
					case "open":
						System.out.println("[sound device] line open: " + format + ", " + size + " bytes");
						return null;
					case "start":
					case "flush":
						// start drops the queued time as flush does, whereas a real line's start
						// plays what is already queued.
						end[0] = now;
						return null;
					case "close":
						System.out.println("[sound device] line closed");
						return null;
					case "available":
						return (int) Math.max(0, size - Math.max(0, end[0] - now) / nanosPerByte);
					case "write":
						byte[] data = (byte[]) args[0];
						int offset = (Integer) args[1];
						int length = (Integer) args[2];
						// Never blocks and accepts any length, where a real SourceDataLine.write
						// blocks until the bytes fit and rejects a partial frame.
						end[0] = Math.max(end[0], now) + (long) (length * nanosPerByte);
						written(data, offset, length);
						return length;
					default:
						throw new UnsupportedOperationException(method.getName());
				}
			}
		});
	}

	static synchronized void written(byte[] data, int offset, int length) {
		boolean nonZero = false;
		for (int i = offset; i < offset + length; i++) {
			nonZero |= data[i] != 0;
		}

		if (nonZero) {
			soundingWrites++;
		}

		if (nonZero != sounding) {
			sounding = nonZero;
			System.out.println("[sound device] samples " + (nonZero ? "sounding" : "silent"));
		}
	}
}
