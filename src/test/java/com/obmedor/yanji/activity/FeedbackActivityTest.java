/*
 * Checks the feedback form. A helper fills the content and contact fields and clicks submit, and
 * the tests then read toasts, the counter's text and colour, and whether the screen finishes.
 * JUnit creates a new test instance for each method, so the field initialisers build a fresh
 * activity per test. Only the sending test starts the local backend and reads what it stored.
 */
package com.obmedor.yanji.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import backend.BackendServer;
import com.obmedor.yanji.R;
import com.obmedor.yanji.YanjiTestRunner;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(YanjiTestRunner.class)
public class FeedbackActivityTest {
    private final ActivityController<FeedbackActivity> controller = Robolectric.buildActivity(FeedbackActivity.class).setup();
    private final FeedbackActivity activity = controller.get();

    private void submit(String content, String contact) {
        ((EditText) activity.findViewById(R.id.feedback_content_edit)).setText(content);
        ((EditText) activity.findViewById(R.id.contact_edit)).setText(contact);
        // The click runs the form's checks; any refusal shows a toast or moves focus, and only
        // input that passes is sent.
        activity.findViewById(R.id.submit_btn).performClick();
    }

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void sendsFeedbackToTheServerAndCloses() throws Exception {
        BackendServer.start();
        submit("  The scan is slow  ", "me@example.org");
        // Sending does not finish at once, so this polls for up to 300 × 50 ms = 15 s. Each round
        // idles the main looper so the success handler can show its toast and finish the screen.
        for (int i = 0; i < 300 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.feedback_successful), toast());
        assertTrue(activity.isFinishing());
        // The last entry is read because the server's list may still hold entries from earlier
        // tests. The stored text has lost the spaces around it.
        Map<String, String> got = BackendServer.feedback.get(BackendServer.feedback.size() - 1);
        assertEquals("me@example.org", got.get("email"));
        assertEquals("The scan is slow", got.get("feedback"));
        // The next form offers the contact that was sent.
        FeedbackActivity next = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The contact that was sent is kept after this screen ends and is prefilled by a new one.
        assertEquals("me@example.org", ((EditText) next.findViewById(R.id.contact_edit)).getText().toString());
    }

    @Test
    public void counterTurnsRedPast200() {
        TextView counter = activity.findViewById(R.id.edit_counter);
        EditText content = activity.findViewById(R.id.feedback_content_edit);
        // At exactly 200 characters the counter reads 200/200 in grey (0xFF888888); one more
        // character turns it red.
        content.setText("x".repeat(200));
        assertEquals("200/200", counter.getText().toString());
        assertEquals(0xFF888888, counter.getCurrentTextColor());
        content.setText("x".repeat(201));
        assertEquals("201/200", counter.getText().toString());
        assertEquals(0xFFFF0000, counter.getCurrentTextColor());
    }

    @Test
    public void refusesBadInputWithItsToast() {
        // Blank content shows no toast at all but moves focus to the content field.
        submit("   ", "me@example.org");
        assertNull(toast());
        assertTrue(activity.findViewById(R.id.feedback_content_edit).isFocused());
        submit("text", " ");
        assertEquals(activity.getString(R.string.email_null), toast());
        submit("text", "me@example");
        assertEquals(activity.getString(R.string.email_format_wrong), toast());
        // With no active network, otherwise valid input is refused with the network prompt, and
        // the screen stays open.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("text", "me@example.org");
        assertEquals(activity.getString(R.string.prompt_net), toast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void titleBackClosesTheScreen() {
        ((android.view.ViewGroup) activity.findViewById(R.id.title_layout)).getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }
}
