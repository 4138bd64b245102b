/*
 * Logs each refreshed instance-ID token and passes it to sendRegistrationToServer when it is
 * longer than three characters.
 */
package com.dalvefen.desktech.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("MyFirebaseIIDService", "Refreshed token: " + refreshedToken);

        // A null token, or one of three characters or fewer, is dropped; a four-character token
        // passes.
        if (refreshedToken != null && refreshedToken.length() > 3) {
            sendRegistrationToServer(refreshedToken);
        }
    }

    private void sendRegistrationToServer(String token) {

    }
}
