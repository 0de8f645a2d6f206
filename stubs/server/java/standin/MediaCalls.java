// Stand-in for the app's servers.
package standin;

public class MediaCalls implements Calls {
    @Override
    public void register(StandInServer s) {
    }
}
