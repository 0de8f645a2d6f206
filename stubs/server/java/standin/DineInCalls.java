// Stand-in for the app's servers.
package standin;

public class DineInCalls implements Calls {
    @Override
    public void register(StandInServer s) {
    }
}
