/*
 * Runs full logins against ClientRun's game server and against LoginServer, and checks the state
 * list the run records: 10, 20 and 30 on a login, 40 on a lost connection. It also checks the
 * scene the client loads and the player it places. LoginServer decodes the client's login block
 * itself, so the RSA and XTEA contents can be asserted as text. awaitScene is shared with other
 * tests, so a run is only closed after its map load has finished.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.math.BigInteger;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.HexFormat;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The login with the game server (the stand-in) to the logged-in state, a dropped
 * connection and the login again that follows it, the machine id the server gives kept in
 * random.dat and sent at the next start's login; then the rules of the login.
 */
class LoginTest {

	@Test
	void theLoginReachesTheGameAndADroppedConnectionLogsInAgain(@TempDir Path home) throws Exception {
		try (ClientRun run = ClientRun.withGameServer(home)) {
			run.logIn("tester", "secret");
			// Logged in (30); the map around the start tile loads while the game goes on.
			Scene scene = client.topLevelView;
			// All three conditions are polled together, because the states, the scene base and the
			// collision flags at local 48,50 are set at different times.
			ClientRun.await(() -> "the logged-in state: " + run.states(), 30, () -> run.states().equals(List.of(10, 20, 30)) && scene.baseX * 1702914355 == 3184 && scene.collisionMaps[0].flags[48][50] != 0);
			// The local player stands on the server's start tile, in the loaded scene (the region
			// packet's handler puts him there once the load it starts has begun).
			Actor2 self = Script2.sharedState;
			assertNotNull(self);
			// The local path position plus the scene base gives the world tile; on x, 48 + 3184 =
			// 3232.
			ClientRun.await("the player on the start tile", 5, () -> self.pathX[0] + scene.baseX * 1702914355 == 3232 && self.pathY[0] + scene.baseY * -1095873273 == 3232);

			// A walk off the start tile (local 48,48) first, by a click on the ground ahead of him.
			ClientRun.await("the player drawn", 10, () -> self.isReady(0));
			// The pointer rests there until a frame has found the tile under it, as a hand does.
			int x = client.viewportX * -396614351 + client.viewportWidth * 1985968271 / 2;
			int y = client.viewportY * -235992215 + client.viewportHeight * 92165351 / 4;
			WorldListTest.point(run, x, y);
			ClientRun.await("the tile under the resting pointer", 5, () -> scene.graph.hoveredTileY > 48);
			run.click(x, y);
			// Fine positions shifted right by 7 give tiles, 128 fine units to a tile, so the walk
			// shows once the tile differs from 48,48.
			ClientRun.await("the walk", 20, () -> !List.of(48, 48).equals(List.of(self.fineX * 1935452939 >> 7, self.fineY * 1785639253 >> 7)));

			// The connection lost (40), then the login again (30).
			run.serverCommand("drop");
			ClientRun.await(() -> "the login again: " + run.states(), 30, () -> run.states().equals(List.of(10, 20, 30, 40, 30)));
			// The scene draws the player it holds under his index: the one the camera follows,
			// back on the start tile, and no other but the one the server places beside him.
			int index = client.localPlayerIndex * 1020825481;
			// After the login again, a new Actor2 must be the local player, and the scene must
			// hold it under the same index.
			ClientRun.await("the player drawn anew", 10, () -> Script2.sharedState != self && scene.actors.get(index) == Script2.sharedState);
			assertEquals(List.of(48, 48), List.of(Script2.sharedState.fineX * 1935452939 >> 7, Script2.sharedState.fineY * 1785639253 >> 7));
			ClientRun.await("the two players", 10, () -> {
				int players = 0;
				// Counts the entries by iterating over scene.actors. Exactly two means the local
				// player and the one the server places beside him.
				for (Object player : scene.actors) {
					players++;
				}
				return players == 2;
			});
		}
	}

	@Test
	void theMachineIdTheServerGivesIsKeptInRandomDatAndSentAtTheNextLogin(@TempDir Path home) throws Exception {
		File randomDat = home.resolve("random.dat").toFile();
		// What the game server logs: the machine id of each login, and the one it gives.
		ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// System.out is swapped for a stream into serverLog, so the game server's prints can be
		// searched. The finally block puts it back even when an assertion fails.
		System.setOut(new PrintStream(serverLog, true));
		try {
			String id;
			try (ClientRun run = ClientRun.withGameServer(home)) {
				run.logIn("tester", "secret");
				// A new random.dat holds no id: the login sends 24 bytes of 0xFF and is given one.
				ClientRun.await("the id in random.dat", 30, () -> randomDat.length() == 24);
				id = HexFormat.of().formatHex(Files.readAllBytes(randomDat.toPath()));
				// The ")" after the hex pins the end of the logged id, so a longer id cannot
				// match.
				assertTrue(serverLog.toString().contains("machine id " + "ff".repeat(24) + ")"));
				assertTrue(serverLog.toString().contains("given machine id " + id));
				awaitScene(run);
			}

			// The client started again with the same home sends it.
			try (ClientRun run = ClientRun.withGameServer(home)) {
				run.logIn("tester", "secret");
				ClientRun.await("the login with the id", 30, () -> serverLog.toString().contains("machine id " + id + ")"));
				awaitScene(run);
			}
		} finally {
			System.setOut(console);
		}
	}

	/**
	 * The logged-in state with the map around the start tile loaded, where a run is left: a map
	 * load still running would be left to the next run.
	 */
	static void awaitScene(ClientRun run) throws InterruptedException {
		// Waits for state 30, the expected scene base and no map load pending.
		ClientRun.await("the map loaded", 30, () -> run.states().contains(30) && client.topLevelView.baseX * 1702914355 == 3184 && !client.awaitingMapLoad);
	}

	/**
	 * A login server of the test's: a proof of work of no difficulty, the RSA block read with its
	 * own key and the XTEA block with the seeds the RSA block gives, recorded as "authenticator
	 * kind, code, password; name, date of birth flag", then the next reply code, and the
	 * connection closes.
	 */
	static final class LoginServer {
		/**
		 * Each server makes a new 1024-bit key. parameters hands the modulus and the public
		 * exponent to the client in hex as parameters 9 and 10, and the client encrypts its RSA
		 * block with them.
		 */
		final RSAPrivateCrtKey key;
		final BlockingQueue<Integer> replies = new LinkedBlockingQueue<>();
		final BlockingQueue<String> logins = new LinkedBlockingQueue<>();

		LoginServer(Integer... replies) throws Exception {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
			this.replies.addAll(List.of(replies));
		}

		String[] parameters() {
			return new String[] {"9=" + key.getModulus().toString(16), "10=" + key.getPublicExponent().toString(16)};
		}

		/**
		 * An IO error or an interrupt ends this call without a record, and the test then sees
		 * nextLogin return null after its 30 second wait.
		 */
		void login(Socket socket, DataInputStream in) {
			try {
				DataOutputStream out = new DataOutputStream(socket.getOutputStream());
				// The challenge: type 1, difficulty 0, an empty label.
				out.writeByte(0);
				out.writeLong(42);
				out.writeShort(3);
				out.write(new byte[] {1, 0, 0});
				out.flush();
				// The client's answer is a type byte, then a two-byte length, then a block of that
				// many bytes.
				in.readUnsignedByte();
				byte[] block = new byte[in.readUnsignedShort()];
				in.readFully(block);
				DataInputStream login = new DataInputStream(new ByteArrayInputStream(block));
				// Skips an int at the head of the block; the RSA part follows with its own
				// two-byte length.
				login.readInt();
				byte[] rsa = new byte[login.readUnsignedShort()];
				login.readFully(rsa);
				// Plain RSA decryption: the ciphertext, read as a signed BigInteger, is raised to
				// the private exponent mod the modulus. After one skipped byte, the plaintext
				// gives the four XTEA seeds.
				DataInputStream secure = new DataInputStream(new ByteArrayInputStream(new BigInteger(rsa).modPow(key.getPrivateExponent(), key.getModulus()).toByteArray()));
				secure.skipBytes(1);
				int[] seeds = new int[4];
				for (int i = 0; i < 4; i++) {
					seeds[i] = secure.readInt();
				}
				// Skips two longs, then reads the authenticator kind byte, the code int and the
				// zero-terminated password.
				secure.skipBytes(8 + 8);
				int kind = secure.readUnsignedByte();
				int code = secure.readInt();
				ByteArrayOutputStream password = new ByteArrayOutputStream();
				for (int c; (c = secure.read()) > 0;) {
					password.write(c);
				}
				byte[] rest = login.readAllBytes();
				ByteBuffer words = ByteBuffer.wrap(rest);
				// Decrypts XTEA in place, 8 bytes per block over 32 rounds, starting the sum at
				// delta times 32 and keying it with the four seeds. A tail shorter than 8 bytes is
				// left as it is.
				for (int at = 0; at + 8 <= rest.length; at += 8) {
					int v0 = words.getInt(at);
					int v1 = words.getInt(at + 4);
					int sum = 0x9e3779b9 * 32;
					for (int round = 0; round < 32; round++) {
						v1 -= (v0 << 4 ^ v0 >>> 5) + v0 ^ sum + seeds[sum >>> 11 & 3];
						sum -= 0x9e3779b9;
						v0 -= (v1 << 4 ^ v1 >>> 5) + v1 ^ sum + seeds[sum & 3];
					}
					words.putInt(at, v0).putInt(at + 4, v1);
				}
				DataInputStream details = new DataInputStream(new ByteArrayInputStream(rest));
				ByteArrayOutputStream name = new ByteArrayOutputStream();
				// The decrypted details hold the zero-terminated name, then one skipped byte, then
				// the date-of-birth flag byte that is recorded last.
				for (int c; (c = details.read()) > 0;) {
					name.write(c);
				}
				details.readUnsignedByte();
				logins.add(kind + " " + code + " " + password + "; " + name + " " + details.readUnsignedByte());
				// Takes the next queued reply, waiting if there is none, so the constructor's
				// replies answer the logins in order.
				out.writeByte(replies.take());
				out.flush();
			} catch (IOException | InterruptedException e) {
			}
		}

		String nextLogin() throws InterruptedException {
			return logins.poll(30, TimeUnit.SECONDS);
		}
	}

	@Test
	void theReplyCodesLeadToTheAuthenticatorTheDateOfBirthOrARefusal(@TempDir Path home) throws Exception {
		// The three logins in turn get the authenticator reply, code 5 and the date-of-birth
		// reply.
		LoginServer server = new LoginServer(client.REPLY_AUTHENTICATOR, 5, client.REPLY_DATE_OF_BIRTH);
		try (ClientRun run = ClientRun.withFileServer(home, CacheFixture.data(), server::login, server.parameters())) {
			run.logIn("tester", "secret");
			// First login: no authenticator, code 0, password secret, name tester and
			// date-of-birth flag 0.
			assertEquals(client.AUTH_NONE + " 0 secret; tester 0", server.nextLogin());
			// The authenticator's screen: six digits at most, the rest of the keys ignored.
			ClientRun.await("the authenticator", 10, () -> ClientRun.state() == 11 && ClientRun.screen() == 4);
			run.type("12a34567");
			run.key(KeyEvent.VK_ENTER);
			// The code goes in the RSA block, with the remember tick (set by default).
			assertEquals(client.AUTH_CODE_TRUSTED + " 123456 secret; tester 0", server.nextLogin());
			ClientRun.await("the refusal", 10, () -> ClientRun.state() == 10 && "Login refused (5).".equals(LoginScreen.responseMiddle));

			// Enter on the refusal screen logs in again, and that login takes the third reply.
			run.key(KeyEvent.VK_ENTER);
			assertNotNull(server.nextLogin());
			ClientRun.await("the date of birth screen", 10, () -> ClientRun.state() == 10 && ClientRun.screen() == 7);
			// On a desktop the date is given on the web page this screen opens through the host.
			run.click(ClientRun.centerX() - 80, 321);
			ClientRun.await("the date of birth page", 5, () -> ClientRun.screen() == 6 && run.host.openedUrls.stream().anyMatch(url -> url.endsWith("m=dob/set_dob.ws")));
		}
	}

	@Test
	void theClientReloadEndsTheSessionAndStartsTheLoadingAgain(@TempDir Path home) throws Exception {
		client applet = CacheFixture.open(home);
		// Logged in, as the login leaves the client: state 30 with the session's fetcher and the
		// packets' cipher, loaded, with its sound output open.
		applet.startSound();
		ScheduledExecutorService soundThread = ExecutorHolder.executor;
		client.loginTask = new UrlFetcher(false, 230);
		client.setCipher(new SeededRandom(new int[4]));
		// The state is written in stored form, as the plain value 30 times this factor.
		client.gameState = 30 * -1039221463;
		client.loadingStage = 4;
		RequestQueue queue = client.requestQueue;
		// The staff command "::clientreload".
		client.staffModLevel = 2 * 1191898293;
		PathFinder.processCommand("clientreload", (byte) 3);
		// The reload puts the client back to state 0 and loading stage 0. It also stops the
		// session fetcher's thread and replaces the request queue.
		assertEquals(0, ClientRun.state());
		assertEquals(0, client.loadingStage);
		client.loginTask.thread.join(5000);
		assertFalse(client.loginTask.thread.isAlive(), "the session's fetcher stopped");
		assertNotSame(queue, client.requestQueue);
		// The output is let go (the loading opens a new one), and with it the sound thread.
		assertTrue(soundThread.isShutdown(), "the sound output let go");
	}
}
