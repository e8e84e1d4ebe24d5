// Stand-in for the host program that loads the client: the applet stub and context, the frame, and
// the callbacks (RecordingCallbacks). The host itself is not rebuilt.
package host;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.client;

/**
 * Starts the client the way its host does: document and code base on this machine, the applet
 * parameters from the command line (NAME=VALUE, the client's numbered parameters), a Frame, then
 * init() and start(). Pages the client asks to show are logged, not opened.
 */
public class Launcher implements AppletStub, AppletContext {
	final Map<String, String> parameters = new HashMap<>();
	final URL base;
	final client applet;

	Launcher(String[] args) throws Exception {
		for (String arg : args) {
			int equals = arg.indexOf('=');
			if (equals > 0) {
				parameters.put(arg.substring(0, equals), arg.substring(equals + 1));
			}
		}
		base = new URL(parameters.getOrDefault("base", "http://127.0.0.1/"));
		applet = new client();
		applet.setCallbacks(new RecordingCallbacks());
		applet.setStub(this);
	}

	public static Launcher launch(String[] args) throws Exception {
		Launcher launcher = new Launcher(args);
		Frame frame = new Frame("client");
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent event) {
				launcher.applet.stop();
				launcher.applet.destroy();
				frame.dispose();
			}
		});
		frame.add(launcher.applet);
		frame.setSize(781, 542);
		frame.setVisible(true);
		launcher.applet.init();
		launcher.applet.start();
		return launcher;
	}

	public static void main(String[] args) throws Exception {
		launch(args);
	}

	public client getClient() {
		return applet;
	}

	/**
	 * Always true here, unlike the Java AppletStub in a browser, which reports the applet active
	 * only from just before start() until just before stop().
	 */
	@Override
	public boolean isActive() {
		return true;
	}

	@Override
	public URL getDocumentBase() {
		return base;
	}

	@Override
	public URL getCodeBase() {
		return base;
	}

	@Override
	public String getParameter(String name) {
		return parameters.get(name);
	}

	@Override
	public AppletContext getAppletContext() {
		return this;
	}

	/**
	 * Here appletResize and setStream do nothing, clips and images are never loaded (null), and
	 * getApplet finds no applet by name, where the Java applet context would do each of these.
	 */
	@Override
	public void appletResize(int width, int height) {
	}

	@Override
	public AudioClip getAudioClip(URL url) {
		return null;
	}

	@Override
	public Image getImage(URL url) {
		return null;
	}

	@Override
	public Applet getApplet(String name) {
		return null;
	}

	@Override
	public Enumeration<Applet> getApplets() {
		return Collections.enumeration(Collections.singletonList(applet));
	}

	@Override
	public void showDocument(URL url) {
		showDocument(url, "_self");
	}

	/**
	 * The pages the client asked to show, each as "url target", in order.
	 */
	public final List<String> shownDocuments = new CopyOnWriteArrayList<>();

	@Override
	public void showDocument(URL url, String target) {
		shownDocuments.add(url + " " + target);
		System.out.println("[host] showDocument " + url + " " + target);
	}

	@Override
	public void showStatus(String status) {
		System.out.println("[host] status " + status);
	}

	@Override
	public void setStream(String key, InputStream stream) {
	}

	@Override
	public InputStream getStream(String key) {
		return null;
	}

	@Override
	public Iterator<String> getStreamKeys() {
		return Collections.emptyIterator();
	}
}
