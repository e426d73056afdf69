// Stand-in for the social services' sign-in screens (Facebook, Twitter, Weibo): no network and no
// accounts; a plain dialog asks the user to allow this app to post or not, and back cancels.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.UUID;

class SocialSignIn {
    interface Answer {
        void allowed(String token);

        void denied();

        void cancelled();
    }

    static void ask(Context context, String service, final Answer answer) {
        new AlertDialog.Builder(context)
                .setTitle(service + " sign-in (stand-in)")
                .setMessage("Allow this app to post to " + service + "?")
                .setPositiveButton("Allow", (dialog, which) -> answer.allowed(UUID.randomUUID().toString()))
                .setNegativeButton("Deny", (dialog, which) -> answer.denied())
                .setOnCancelListener(dialog -> answer.cancelled())
                .show();
    }
}
