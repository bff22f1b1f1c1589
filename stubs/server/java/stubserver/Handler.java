package stubserver;

/**
 * Answers one action (or page) of the server stand-in. Registered with {@link StubServer#on} / {@link StubServer#page}.
 */
public interface Handler {
    Reply handle(Request r);
}
