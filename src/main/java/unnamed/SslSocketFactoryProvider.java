/*
 * Hands out the JVM's default TLS socket factory, cast from the plain SocketFactory type that
 * SSLSocketFactory.getDefault is declared to return.
 */
package unnamed;

import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of https connections that do not keep the JVM's own (UrlFetcher): the
 * platform's default TLS factory.
 */
public class SslSocketFactoryProvider {

	static SSLSocketFactory getFactory(int guard) {
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}
}
