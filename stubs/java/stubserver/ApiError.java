// Stand-in for the app's server (which cannot be had), used by the tests and the start: an error answer in the wrapper.
package stubserver;

/**
 * Thrown by a handler to answer {"status": status, "message": message} (HTTP 200, as the app's
 * ApiResponseUtil reads the status from the body). The app logs out on 608 and shows the message
 * as a toast for any other status but 200.
 */
public class ApiError extends Exception {
    /** A missing or malformed parameter. */
    public static final int BAD_REQUEST = 400;
    /** The call needs a logged-in user and the request carries no token. */
    public static final int NOT_LOGGED_IN = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    /** The token is unknown or ended: the app logs the user out. */
    public static final int SESSION_EXPIRED = 608;

    private static final long serialVersionUID = 1L;

    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }

    public static ApiError badRequest(String message) {
        return new ApiError(BAD_REQUEST, message);
    }

    public static ApiError notFound(String what) {
        return new ApiError(NOT_FOUND, what + " not found");
    }
}
