// Stand-in for the app's servers: one area of calls, registered with the server's core.
package standin;

public interface Calls {

    /** Answers one request: a JSON tree, a {@link Raw} reply, or any object Gson can write. */
    interface Handler {
        Object handle(Req r) throws Exception;
    }

    void register(StandInServer server);
}
