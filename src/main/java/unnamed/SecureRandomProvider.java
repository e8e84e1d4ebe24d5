/*
 * Produces a SecureRandom on a background thread. Construction submits a SeedGenerator to a
 * single-thread executor. isTaskDone, isFinished, isComplete and isReady check the resulting
 * future without blocking, while awaitSeed and the getSeed methods block on it. When waiting
 * fails, those getters return a generator from Skeleton.newSecureRandom built on the calling
 * thread.
 */
package unnamed;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SecureRandomProvider {

	static String label;

	static final int DELAY_A = 30;
	static final int DELAY_B = 58;
  	static final int DELAY_C = 26;

	Future future;
	ExecutorService executor = Executors.newSingleThreadExecutor();

	SecureRandomProvider() {
		future = executor.submit(new SeedGenerator());
	}

	/**
	 * ExecutorService.shutdown lets the submitted task finish, so the future can still complete
	 * afterwards. The field is then null, so no shutdown method can run a second time on one
	 * instance.
	 */
	void shutdownExecutor() {
		executor.shutdown();
		executor = null;
	}

	void stopExecutor(int check) {
		try {
			executor.shutdown();
			executor = null;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ao(" + ')');
		}
	}

	boolean isTaskDone(int check) {
		try {
			return this.future.isDone();
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.an(" + ')');
		}
	}

	public static void setActive(Archive archive, int check) {
		try {
			VarbitDefinition.loader = archive;
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ao(" + ')');
		}
	}

	public static String[] namesOf(Component2 component) {
		try {
			if (component == null) {
				component.refresh();
			}

			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Clears scene.entries and resets every renderable's stamp and active flag, so none keeps
	 * those values from before the reset.
	 */
	public static void resetEntries(Scene scene) {
		scene.entries.clear();

		for (Actor3 renderable : (Iterable<Actor3>) scene.renderables) {
			renderable.stamp = -1616727847;
			renderable.active = false;
		}
	}

	/**
	 * Blocks on the future. An interruption, a failure inside the task or a result of the wrong
	 * type lands in the catch and is replaced by a fresh generator.
	 */
	SecureRandom awaitSeed(int check) {
		try {
			try {
				return (SecureRandom)this.future.get();
			} catch (Exception e) {
				return Skeleton.newSecureRandom((byte)6);
			}
		} catch (RuntimeException e) {
			throw ErrorWrapper.wrap(e, "dr.ae(" + ')');
		}
	}

	boolean isFinished() {
		return this.future.isDone();
	}

	SecureRandom getSeedQuiet() {
		try {
			return (SecureRandom)this.future.get();
		} catch (Exception e) {
			return Skeleton.newSecureRandom((byte)73);
		}
	}

	public static void shutdownAll(SecureRandomProvider instance) {
		instance.executor.shutdown();
		instance.executor = null;
	}

	SecureRandom getSeedChecked() {
		try {
			return (SecureRandom)this.future.get();
		} catch (Exception e) {
			return Skeleton.newSecureRandom((byte)53);
		}
	}

	boolean isComplete() {
		return this.future.isDone();
	}

	SecureRandom getSeedLenient() {
		try {
			return (SecureRandom)this.future.get();
		} catch (Exception e) {
			return Skeleton.newSecureRandom((byte)12);
		}
	}

	public static void resetPending(SceneObject object) {
		if (object == null) {
			object.getCombatLevel();
		}

		object.owner = null;
	}

	boolean isReady() {
		return this.future.isDone();
	}

	SecureRandom getSeedSafe() {
		try {
			return (SecureRandom)this.future.get();
		} catch (Exception e) {
			return Skeleton.newSecureRandom((byte)112);
		}
	}

	// Rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
