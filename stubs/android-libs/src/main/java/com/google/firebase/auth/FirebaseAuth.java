// Stand-in for firebase-auth's FirebaseAuth (firebase-auth is not served). No Google or Facebook
// sign-in page can be reached here, so a provider sign-in signs in the account the user named:
// the "login_hint" e-mail address the app passes (the address typed on its form). A missing or
// malformed address fails as the real service does, with ERROR_INVALID_EMAIL.
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Patterns;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        if (!provider.providerId.equals("google.com") && !provider.providerId.equals("facebook.com")) {
            return Tasks.forException(new FirebaseAuthException("ERROR_OPERATION_NOT_ALLOWED",
                    "This operation is not allowed."));
        }
        String email = provider.parameters.get("login_hint");
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_EMAIL",
                    "The email address is badly formatted."));
        }
        FirebaseUser user = new FirebaseUser(email.trim(), null);
        return Tasks.forResult(() -> user);
    }
}
