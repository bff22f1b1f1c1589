// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

/**
 * The handlers of one area of the app (accounts, field sales, team, travel, shop, chat): install() registers them
 * with {@link StubServer#on} and may add records.
 */
public interface ActionSet {
    void install(StubServer server);
}
