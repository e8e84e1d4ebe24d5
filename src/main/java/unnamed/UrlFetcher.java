/*
 * Opens URL connections for UrlResource requests handled by RequestWorker. Each of the overridden
 * handlers picks a plain or HTTPS connection by URL protocol; any other protocol sets the
 * resource's lastVersion from UrlResource.lastId and returns without opening anything. HTTPS
 * connections get SslSocketFactoryProvider's factory unless defaultTrust is set, every connection
 * then goes through initConnection, RequestWorker.readResponseIfCurrent reads the reply, and the
 * connection is disconnected in a finally block. An IOException is recorded in lastVersion rather
 * than thrown to the caller. The file also handles wheel and clicks on the minimap widget.
 */
package unnamed;

import com.google.common.primitives.Doubles;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import net.runelite.api.Perspective;

public class UrlFetcher extends RequestWorker {

    public static final int RETRY_LIMIT = 6;

    /**
     * When true, HTTPS connections keep the platform's default socket factory; when false, each
     * one is given the provider's factory.
     */
    final boolean defaultTrust;

    public static URLConnection openSecureFor(UrlFetcher fetcher, UrlResource resource) throws IOException {
        if(fetcher == null) {
            return fetcher.openPlain(resource);
        }
        HttpsURLConnection connection = (HttpsURLConnection) resource.url.openConnection();
        if(!fetcher.defaultTrust) {
            connection.setSSLSocketFactory(SslSocketFactoryProvider.getFactory(-455495639));
        }

        fetcher.initConnection(connection, 1978831992);
        return connection;
    }

    /**
     * config goes unchanged to RequestWorker.
     */
    public UrlFetcher(boolean defaultTrust, int config) {
        super(config);
        this.defaultTrust = defaultTrust;
    }

    URLConnection openPlainSecure(UrlResource resource) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) resource.url.openConnection();
        if(!this.defaultTrust) {
            connection.setSSLSocketFactory(SslSocketFactoryProvider.getFactory(-1837099870));
        }

        this.initConnection(connection, 1978831992);
        return connection;
    }

    /**
     * When a custom factory is needed, check must equal -447572148 or IllegalStateException is
     * thrown; the handlers always pass that value. The cast fails for non-HTTPS URLs, so it is
     * called only after the protocol test.
     */
    URLConnection openSecure(UrlResource resource, int check) throws IOException {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) resource.url.openConnection();
            if(!this.defaultTrust) {
                if(check != -447572148) {
                    throw new IllegalStateException();
                }

                connection.setSSLSocketFactory(SslSocketFactoryProvider.getFactory(315995621));
            }

            this.initConnection(connection, 1978831992);
            return connection;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "es.ah(" + ')');
        }
    }

    URLConnection openPlain(UrlResource resource) throws IOException {
        URLConnection connection = resource.url.openConnection();
        this.initConnection(connection, 1978831992);
        return connection;
    }

    URLConnection openPlainAlt(UrlResource resource) throws IOException {
        URLConnection connection = resource.url.openConnection();
        this.initConnection(connection, 1978831992);
        return connection;
    }

    URLConnection openSecureAlt(UrlResource resource) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) resource.url.openConnection();
        if(!this.defaultTrust) {
            connection.setSSLSocketFactory(SslSocketFactoryProvider.getFactory(-71740665));
        }

        this.initConnection(connection, 1978831992);
        return connection;
    }

    URLConnection openPlainChecked(UrlResource resource) throws IOException {
        URLConnection connection = resource.url.openConnection();
        this.initConnection(connection, 1978831992);
        return connection;
    }

    URLConnection openPlainFallback(UrlResource resource) throws IOException {
        URLConnection connection = resource.url.openConnection();
        this.initConnection(connection, 1978831992);
        return connection;
    }

    URLConnection openSecureFallback(UrlResource resource) throws IOException {
        HttpsURLConnection connection = (HttpsURLConnection) resource.url.openConnection();
        if(!this.defaultTrust) {
            connection.setSSLSocketFactory(SslSocketFactoryProvider.getFactory(1223548365));
        }

        this.initConnection(connection, 1978831992);
        return connection;
    }

    /**
     * Same as openPlain except that runtime exceptions come back wrapped with a fixed method tag.
     */
    URLConnection openPlainWrapped(UrlResource resource, int check) throws IOException {
        try {
            URLConnection connection = resource.url.openConnection();
            this.initConnection(connection, 1978831992);
            return connection;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "es.ad(" + ')');
        }
    }

    /**
     * Flow: pick the opener by protocol, read the reply, then release the connection;
     * handleComplete and handleError follow the same steps with different constants.
     */
    @Override
    void handleSuccess(UrlResource resource) throws IOException {
        URLConnection connection = null;

        try {
            String protocol = resource.url.getProtocol();
            if(protocol.equals("http")) {
                connection = this.openPlainWrapped(resource, -2013718320);
            } else {
                if(!protocol.equals("https")) {
                    // Protocols other than http and https, such as file or ftp, are never opened;
                    // only lastVersion is set.
                    resource.lastVersion = UrlResource.lastId * 2019309577;
                    return;
                }

                connection = this.openSecure(resource, -447572148);
            }

            RequestWorker.readResponseIfCurrent(this, connection, resource, -1082795332);
        } catch (IOException e) {
            resource.lastVersion = -404310969 * UrlResource.lastId;
        } finally {
            // HttpsURLConnection extends HttpURLConnection, so both protocols are disconnected
            // here, and a failed open leaves connection null and skips this.
            if(null != connection && connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }

        }

    }

    @Override
    void handleComplete(UrlResource resource) throws IOException {
        URLConnection connection = null;

        try {
            String protocol = resource.url.getProtocol();
            if(protocol.equals("http")) {
                connection = this.openPlainWrapped(resource, -1052241921);
            } else {
                if(!protocol.equals("https")) {
                    resource.lastVersion = UrlResource.lastId * -1454811738;
                    return;
                }

                connection = this.openSecure(resource, -447572148);
            }

            RequestWorker.readResponseIfCurrent(this, connection, resource, 1040066044);
        } catch (IOException e) {
            resource.lastVersion = 390279766 * UrlResource.lastId;
        } finally {
            if(null != connection && connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }

        }

    }

    @Override
    void handleError(UrlResource resource) throws IOException {
        URLConnection connection = null;

        try {
            String protocol = resource.url.getProtocol();
            if(protocol.equals("http")) {
                connection = this.openPlainWrapped(resource, 964828672);
            } else {
                if(!protocol.equals("https")) {
                    resource.lastVersion = UrlResource.lastId * 820756927;
                    return;
                }

                connection = this.openSecure(resource, -447572148);
            }

            RequestWorker.readResponseIfCurrent(this, connection, resource, 894310746);
        } catch (IOException e) {
            resource.lastVersion = 820756927 * UrlResource.lastId;
        } finally {
            if(null != connection && connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }

        }

    }

    @Override
    void process(UrlResource resource, int check) throws IOException {
        try {
            URLConnection connection = null;

            try {
                String protocol = resource.url.getProtocol();
                if(protocol.equals("http")) {
                    if(check <= 933718099) {
                        throw new IllegalStateException();
                    }

                    connection = this.openPlainWrapped(resource, 1245787519);
                } else {
                    if(!protocol.equals("https")) {
                        resource.lastVersion = UrlResource.lastId * 820756927;
                        return;
                    }

                    if(check <= 933718099) {
                        return;
                    }

                    connection = this.openSecure(resource, -447572148);
                }

                RequestWorker.readResponseIfCurrent(this, connection, resource, -2013585713);
            } catch (IOException e) {
                resource.lastVersion = 820756927 * UrlResource.lastId;
            } finally {
                if(null != connection && connection instanceof HttpURLConnection) {
                    ((HttpURLConnection) connection).disconnect();
                }

            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrap(e, "es.ao(" + ')');
        }

    }

    static final void handleMinimapClick(Widget3 widget, int widgetX, int widgetY, int check) {
        // Acts only when minimapState is 0 or 3 and no menu is open.
        if((client.minimapState * -1089151221 == 0 || client.minimapState * -1089151221 == 3) && !SeedGenerator.clientRef.isMenuOpen()) {
            int button = ComponentState.mode * -858766543;
            int angle = client.cameraYaw * 1999980363;
            // Mode 0 means no click is pending, so only wheel zoom is handled, and only when zoom
            // is enabled and the pointer is inside the widget's bounds.
            if(button == 0) {
                int wheel = client.mouseWheelRotation * -347137569;
                if(client.minimapZoomEnabled && wheel != 0) {
                    int mouseX = ComponentState.dragX * -450573877;
                    int mouseY = ComponentState.dragY * 1848146597;
                    boolean hovering = mouseX >= widgetX && mouseY >= widgetY && mouseX < widgetX + widget.getWidth() && mouseY < widgetY + widget.getHeight();
                    if(hovering) {
                        // Each wheel notch moves the zoom by 0.25 against the wheel direction,
                        // clamped to 2..8; for example zoom 4 with wheel 2 gives 3.5, and wheel
                        // -20 gives 9, clamped to 8.
                        double delta = -wheel * 0.25D;
                        client.minimapZoom = Doubles.constrainToRange(client.minimapZoom + delta, 2.0D, 8.0D);
                    }
                }
            } else {
                Region region = widget.getRegion(Client.worldData, true);
                if(region == null) {
                    return;
                }

                // Click position relative to the widget's origin; clicks outside the region's
                // shape are ignored.
                int clickX = ComponentState.clickX * 1419942585 - widgetX;
                int clickY = ComponentState.clickY * -757780639 - widgetY;
                if(!region.isInside(clickX, clickY)) {
                    return;
                }

                // Walk or rotate on mode 1, or on mode 4 when InputFlags.isEnabled is false.
                if(button == 1 || !InputFlags.isEnabled && button == 4) {
                    Tier2 mode = client.scenes.getTileOrFallback(-1);
                    if(mode == Tier2.ONE) {
                        // The offset from the region's centre is rotated by the camera yaw using
                        // fixed-point sine and cosine (>> 16 removes their 65536 scale), with the
                        // yaw masked to 0..2047 to index the tables.
                        int offsetX = clickX - region.getBaseOffset() / 2;
                        int offsetY = clickY - region.getCount() / 2;
                        int angleIndex = angle & 2047;
                        int sin = Perspective.SINE[angleIndex];
                        int cos = Perspective.COSINE[angleIndex];
                        int rotatedX = sin * offsetY + cos * offsetX >> 16;
                        int rotatedY = cos * offsetY - sin * offsetX >> 16;
                        // Dividing by zoom/128 undoes the minimap scale; for example zoom 4 gives
                        // scale 0.03125, so rotatedX 10 becomes scaledX 320 before being added to
                        // the focus and shifted right by 7.
                        float scale = (float) client.minimapZoom / 128.0F;
                        int scaledX = (int) ((float) rotatedX / scale);
                        int scaledY = (int) ((float) rotatedY / scale);
                        client.minimapWalk(client.focusX * 490851907 + scaledX >> 7, client.focusY * -472125267 - scaledY >> 7, offsetX, offsetY);
                    } else if(mode == Tier2.TWO) {
                        // Compass mode: the angle from the widget centre to the pointer is made
                        // relative to the camera yaw, and the +64 before masking and dividing by
                        // 128 rounds it to the nearest of 16 sectors; for example 200 after
                        // masking gives sector 1.
                        int centerX = widgetX + region.getBaseOffset() / 2;
                        int centerY = widgetY + region.getCount() / 2;
                        int dx = ComponentState.dragX * -450573877 - centerX;
                        int dy = ComponentState.dragY * 1848146597 - centerY;
                        double radians = Math.atan2(dy, dx);
                        int direction = client.radiansToAngle(radians);
                        direction = direction - 512 - angle + 64 & 2047;
                        direction /= 128;
                        client.cameraTargetDirection = direction * -1073244665;
                        client.cameraRotateTicks = 1766046559 * 30;
                        client.rotateCameraTo(direction);
                    }
                } else if(button == 2) {
                    // Mode 2 resets the zoom to 4.0, and setting mode to 0 consumes the click so
                    // it is not handled again.
                    client.minimapZoom = 4.0D;
                    ComponentState.mode = 0 * -921684527;
                }

            }
        }
    }
}
