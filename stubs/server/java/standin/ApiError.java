// Stand-in for the app's servers: a refusal, answered in the envelope with its code and message.
package standin;

public class ApiError extends RuntimeException {

    /** The code MvpSubscriber and Mvp2AbstractPresenter take as "the session has ended". */
    public static final String SESSION_ENDED = "1010920213004";

    public final String code;

    public ApiError(String code, String message) {
        super(message);
        this.code = code;
    }

    /** A plain refusal with the general failure code. */
    public static ApiError fail(String message) {
        return new ApiError("1", message);
    }
}
