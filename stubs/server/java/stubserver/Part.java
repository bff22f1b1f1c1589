// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

/**
 * Handlers of one part of the app, found by name: the server loads stubserver.parts.PartA ... PartF when present.
 * install() registers handlers with {@link StubServer#on} and may add records.
 */
public interface Part {
    void install(StubServer server);
}
