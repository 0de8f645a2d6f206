// Stand-in for the app's servers.
package standin;

public class PayCalls implements Calls {
    @Override
    public void register(StandInServer s) {
    }
}
