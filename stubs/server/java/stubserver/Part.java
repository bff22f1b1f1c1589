package stubserver;

/**
 * Handlers of one part of the app, found by name: the server loads stubserver.parts.PartA ... PartF when present
 * (see /work/tools/SERVER.md). install() registers handlers with {@link StubServer#on} and may add records.
 */
public interface Part {
    void install(StubServer server);
}
