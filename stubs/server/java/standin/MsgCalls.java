// Stand-in for the app's servers.
package standin;

public class MsgCalls implements Calls {
    @Override
    public void register(StandInServer s) {
    }
}
