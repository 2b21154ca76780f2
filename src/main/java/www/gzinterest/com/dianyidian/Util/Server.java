package www.gzinterest.com.dianyidian.Util;

/**
 * The server's base address, read once: the system property "dianyidian.server", else the
 * address the app was built for.
 */
public class Server {
    public static final String ADDRESS = System.getProperty("dianyidian.server", "http://203.0.113.10");
}
