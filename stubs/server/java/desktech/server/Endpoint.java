// Part of the stand-in for the app's backend (no real server is available).
// The handler types that endpoint classes register on StubServer.
package desktech.server;

import com.google.gson.JsonObject;

@FunctionalInterface
public interface Endpoint {
    Reply handle(Request r) throws Exception;

    /** An endpoint that needs a valid token_id; gets the token's user. See StubServer.registerWithToken. */
    @FunctionalInterface
    interface WithUser {
        Reply handle(Request r, JsonObject user) throws Exception;
    }
}
