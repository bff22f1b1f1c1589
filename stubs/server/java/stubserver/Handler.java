// Stand-in for the app's server, which can't be had here (see StubServer and the README); not the real server's code.
package stubserver;

/**
 * Answers one action (or page) of the server stand-in. Registered with {@link StubServer#on} / {@link StubServer#page}.
 */
public interface Handler {
    Reply handle(Request r);
}
