/*
 * Gives the client's secure socket type three hooks that report nothing and change nothing.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

/**
 * The secure socket the client's socket factory hands out: it keeps the platform's cipher suites
 * and protocols, so it reports none of its own and ignores settings (NameableStore.emptyNames,
 * SecureRandomProvider.namesOf, RenderState.validateArgs, RestQueryTask.clearComponent are its
 * static forms).
 */
abstract class Component2 extends SSLSocket {
	/**
	 * Null, not an empty array, means no list of its own.
	 */
	String[] validate() {
		return null;
	}

	String[] refresh() {
		return null;
	}

	void clear() {
	}
}
