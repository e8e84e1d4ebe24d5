// Stand-in for the game server the client logs in to (client.updateLogin and the packet handlers
// of client.dispatch). A game's server is not rebuilt: this one takes the login and sends the
// packets the client's handlers read, with the plainest data. It shares its address and port with
// the file server, as the client does: a connection whose first byte is the login's goes to a
// GameSession, any other to the file-server stand-in's handler.
package gameserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateCrtKey;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Scanner;
import java.util.Set;

import fileserver.FileServer;

/**
 * Listens on one address and port. The settings file (written with defaults on first start)
 * holds the RSA key pair the client's login block is encrypted with, the start position, the
 * world number the replies name and the password a login must give (empty: any). On start it
 * prints the key as the two client parameters that carry it. A line "drop" on the standard input
 * closes every game connection, so the client's reconnect runs; the lines on the clan
 * (CLAN_COMMANDS) change every logged-in player's clan channel or clan settings, the lines
 * GameSession.command knows send a change to the world around the player to every logged-in
 * client, and the lines "inv", "varp", "stat", "energy" and "weight" change the player's state and
 * send it (GameSession.changeState).
 *
 * Start: java gameserver.GameServer [cache folder (cache)] [port (43594)] [address (127.0.0.1)]
 * [settings file (gameserver.properties)]
 */
public class GameServer {

	/**
	 * The client parameters that carry the RSA modulus and public exponent (hex).
	 */
	static final int PARAM_RSA_MODULUS = 9;
	static final int PARAM_RSA_EXPONENT = 10;

	final BigInteger modulus;
	final BigInteger privateExponent;
	final int startX;
	final int startY;
	final int startPlane;
	final int world;
	final String password;
	final Set<GameSession> sessions = new HashSet<>();

	GameServer(Properties settings) {
		this.modulus = new BigInteger(settings.getProperty("rsa.modulus"), 16);
		this.privateExponent = new BigInteger(settings.getProperty("rsa.private"), 16);
		this.startX = Integer.parseInt(settings.getProperty("start.x").trim());
		this.startY = Integer.parseInt(settings.getProperty("start.y").trim());
		this.startPlane = Integer.parseInt(settings.getProperty("start.plane").trim());
		this.world = Integer.parseInt(settings.getProperty("world").trim());
		this.password = settings.getProperty("password", "");
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		File folder = new File(args.length > 0 ? args[0] : "cache");
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 43594;
		InetAddress address = InetAddress.getByName(args.length > 2 ? args[2] : "127.0.0.1");
		File settingsFile = new File(args.length > 3 ? args[3] : "gameserver.properties");
		serve(new ServerSocket(port, 50, address), folder, settingsFile);
	}

	/**
	 * Serves on a listener already bound, as main does on its port (a test binds a free port
	 * itself, so that no other program takes it before the server listens).
	 */
	public static void serve(ServerSocket listener, File folder, File settingsFile) throws IOException, GeneralSecurityException {
		Properties settings = loadSettings(settingsFile);
		GameServer server = new GameServer(settings);
		FileServer files = new FileServer(folder);
		try (listener) {
			System.out.println("game and file server on " + listener.getInetAddress().getHostAddress() + ":" + listener.getLocalPort() + ", folder " + folder.getAbsolutePath() + ", settings " + settingsFile.getAbsolutePath());
			System.out.println("client parameters: " + PARAM_RSA_MODULUS + "=" + settings.getProperty("rsa.modulus") + " " + PARAM_RSA_EXPONENT + "=" + settings.getProperty("rsa.exponent"));
			Thread console = new Thread(server::readCommands, "console");
			console.setDaemon(true);
			console.start();
			for (;;) {
				Socket socket = listener.accept();
				new Thread(() -> server.serve(socket, files), "connection " + socket.getRemoteSocketAddress()).start();
			}
		}
	}

	/**
	 * Reads the settings file, adding what it lacks (a new key pair, the default start position,
	 * world 1, no password) and writing it back when it did.
	 */
	public static Properties loadSettings(File file) throws IOException, GeneralSecurityException {
		Properties settings = new Properties();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				settings.load(in);
			}
		}
		boolean added = false;
		if (settings.getProperty("rsa.modulus") == null || settings.getProperty("rsa.private") == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			RSAPrivateCrtKey key = (RSAPrivateCrtKey) generator.generateKeyPair().getPrivate();
			settings.setProperty("rsa.modulus", key.getModulus().toString(16));
			settings.setProperty("rsa.exponent", key.getPublicExponent().toString(16));
			settings.setProperty("rsa.private", key.getPrivateExponent().toString(16));
			added = true;
		}
		String[][] defaults = {{"start.x", "3232"}, {"start.y", "3232"}, {"start.plane", "0"}, {"world", "1"}, {"password", ""}};
		for (String[] entry : defaults) {
			if (settings.getProperty(entry[0]) == null) {
				settings.setProperty(entry[0], entry[1]);
				added = true;
			}
		}
		if (added) {
			try (OutputStream out = new FileOutputStream(file)) {
				settings.store(out, "game server stand-in: RSA key (hex), start position, world, password (empty: any)");
			}
		}
		return settings;
	}

	/**
	 * One connection: the login's first byte starts a game session, any other byte goes back in
	 * front of the stream and the connection to the file server's handler.
	 */
	void serve(Socket socket, FileServer files) {
		try {
			PushbackInputStream in = new PushbackInputStream(socket.getInputStream());
			int first = in.read();
			if (first == GameSession.LOGIN) {
				GameSession session = new GameSession(this, socket, in);
				synchronized (sessions) {
					sessions.add(session);
				}
				try {
					session.run();
				} finally {
					synchronized (sessions) {
						sessions.remove(session);
					}
				}
			} else if (first != -1) {
				in.unread(first);
				files.serve(socket, in);
			} else {
				socket.close();
			}
		} catch (IOException e) {
			System.out.println(socket.getRemoteSocketAddress() + ": " + e);
		}
	}

	void readCommands() {
		Scanner lines = new Scanner(System.in);
		while (lines.hasNextLine()) {
			String line = lines.nextLine().trim();
			String[] words = line.split("\\s+");
			if (line.equals("drop")) {
				dropAll();
			} else if (line.startsWith("clan ")) {
				clanCommand(line.split("\\s+"));
			} else if (words[0].matches("inv|varp|stat|energy|weight") && words.length > 1) {
				changeState(words);
			} else if (!line.isEmpty() && !sendToGames(words)) {
				System.out.println("commands: drop (closes every game connection), " + CLAN_COMMANDS + ", " + WORLD_COMMANDS + ", " + STATE_COMMANDS);
			}
		}
	}

	static final String STATE_COMMANDS = "inv SLOT ITEM COUNT, varp VALUE, stat LEVEL EXPERIENCE, energy VALUE, weight VALUE (the player's state)";

	/**
	 * A state line sent to every logged-in session.
	 */
	void changeState(String[] words) {
		try {
			int[] values = Arrays.stream(words, 1, words.length).mapToInt(Integer::parseInt).toArray();
			synchronized (sessions) {
				for (GameSession session : sessions) {
					if (session.cipher != null) {
						session.changeState(words[0], values);
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			System.out.println(String.join(" ", words) + ": not sent (" + e + ")");
		}
	}

	static final String WORLD_COMMANDS = "item x y, loc x y, unloc x y, projectile x y x2 y2, graphic x y, sound x y, arrow npc, arrow x y, shake, move x y, look x y, reset, minimap state (a change to the world around the logged-in players)";

	/**
	 * A line about the world around the player, sent to each logged-in session; false when no
	 * session knows it (or none is logged in).
	 */
	boolean sendToGames(String[] words) {
		boolean known = false;
		synchronized (sessions) {
			for (GameSession session : sessions) {
				if (session.cipher == null) {
					continue;
				}
				try {
					known |= session.command(words);
				} catch (IOException | RuntimeException e) {
					System.out.println("not sent: " + e);
				}
			}
		}
		return known;
	}

	void dropAll() {
		synchronized (sessions) {
			for (GameSession session : sessions) {
				try {
					session.socket.close();
				} catch (IOException e) {
					// closing anyway
				}
			}
			System.out.println("dropped " + sessions.size() + " game connection(s)");
		}
	}

	static final String CLAN_COMMANDS = "clan join NAME, clan leave NAME (a member joins or leaves the clan channel), clan settings NAME RANK (a member of that rank is added to the clan's settings)";

	/**
	 * A line on the clan, for every logged-in player's clan channel and settings: "clan join NAME",
	 * "clan leave NAME", "clan settings NAME RANK".
	 */
	void clanCommand(String[] words) {
		synchronized (sessions) {
			for (GameSession session : sessions) {
				if (session.cipher == null) {
					continue;
				}
				try {
					if (words.length == 3 && words[1].equals("join")) {
						session.clanJoin(words[2]);
					} else if (words.length == 3 && words[1].equals("leave")) {
						session.clanLeave(words[2]);
					} else if (words.length == 4 && words[1].equals("settings")) {
						session.clanSettings(words[2], Integer.parseInt(words[3]));
					} else {
						System.out.println("commands: " + CLAN_COMMANDS);
						return;
					}
				} catch (IOException | NumberFormatException e) {
					System.out.println("clan: " + e);
				}
			}
		}
	}
}
