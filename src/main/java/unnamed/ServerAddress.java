/*
 * Parses a "host:port" string, splitting at the first colon, and sets httpPort from the second
 * argument, or to 7071 when that is null.
 */
package unnamed;

/**
 * A server address entry.
 */
public final class ServerAddress {
    public String host;
    public int port;
    public int httpPort;

    public ServerAddress(String server, String port) {
        host = server.substring(0, server.indexOf(":"));
        this.port = Integer.parseInt(server.substring(server.indexOf(":")
                                     + 1, server.length()));
        if (port == null) {
            httpPort = 7071;
        } else {
            httpPort = Integer.parseInt(port);
        }
    }
}
