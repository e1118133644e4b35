/*
 * Drives the feedback form through each validation message in turn, then a valid send. It checks
 * the stored record and that the form clears. It also checks that a failed send still shows its
 * toast after the activity is recreated. Contact is checked for its exact lines, and each social
 * icon for a chooser that wraps a VIEW intent of its page.
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.util.List;

public class FormsTest extends AppTestBase {

    @Test
    public void feedbackChecksEachFieldInOrderThenIsStoredAndTheFormClears() throws Exception {
        start();
        menu(R.id.menu_feedback);
        // Every call refills all four fields, so each step changes only the field under test. Name
        // is checked first, then mobile, email and message.
        send("", "", "", "", "Enter name");
        send("Asha", "", "", "", "Enter valid mobile");
        // A five-digit mobile is rejected like an empty one; the ten-digit "9876543210" passes.
        send("Asha", "98765", "", "", "Enter valid mobile");
        // A single space counts as no email.
        send("Asha", "9876543210", " ", "", "Enter email");
        send("Asha", "9876543210", "asha@example.com", "", "Enter message");
        // The name is sent with spaces around it and is expected stored as "Asha", so surrounding
        // spaces are trimmed.
        send(" Asha ", "9876543210", "asha@example.com", "Jay", "Feedback send successfully");

        // Reads the first record of the JSON array in feedback.json, which is the only feedback
        // this test sends.
        JsonObject stored = JsonParser.parseString(Files.readString(data.resolve("feedback.json"))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Asha", stored.get("name").getAsString());
        assertEquals("9876543210", stored.get("mobile").getAsString());
        assertEquals("asha@example.com", stored.get("email").getAsString());
        assertEquals("Jay", stored.get("message").getAsString());
        // After a successful send, all four fields must be empty.
        for (int id : new int[]{R.id.editfeedname, R.id.editfeedmob, R.id.editfeedemail, R.id.editfeedemsg}) {
            assertEquals("", ((EditText) top().findViewById(id)).getText().toString());
        }
    }

    @Test
    public void aFailedFeedbackStillSaysSoAfterThePhoneTurns() throws Exception {
        start();
        menu(R.id.menu_feedback);
        // The lone "{" makes feedback.json invalid JSON before the send, so storing this feedback
        // fails.
        Files.writeString(data.resolve("feedback.json"), "{");
        fill("Asha", "9876543210", "asha@example.com", "Jay");
        top().findViewById(R.id.btnfeedsend).performClick();
        // Recreation comes straight after the click, so the error toast must survive the new
        // activity instance.
        activity.recreate();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Waits until the latest toast reads exactly the expected text.
     */
    private void send(String name, String mobile, String email, String message, String toast) {
        fill(name, mobile, email, message);
        click(R.id.btnfeedsend);
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void fill(String name, String mobile, String email, String message) {
        ((EditText) top().findViewById(R.id.editfeedname)).setText(name);
        ((EditText) top().findViewById(R.id.editfeedmob)).setText(mobile);
        ((EditText) top().findViewById(R.id.editfeedemail)).setText(email);
        ((EditText) top().findViewById(R.id.editfeedemsg)).setText(message);
    }

    @Test
    public void contactShowsItsLinesAndEachSocialIconOpensItsPageThroughAChooser() throws Exception {
        start();
        menu(R.id.menu_contact);
        // The contact screen's texts must be exactly these two lines, in this order.
        assertEquals(List.of("Contact us", "Reach the temple office through the feedback page of this app."), texts());

        menu(R.id.menu_social);
        // icons and pages pair up by index, so icon i must open page i.
        int[] icons = {R.id.img_fb, R.id.img_insta, R.id.img_twitter, R.id.img_youtube};
        String[] pages = {"https://www.facebook.com/examplepage", "https://www.instagram.com/examplepage/",
                "https://twitter.com/examplehandle?lang=en", "https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"};
        for (int i = 0; i < icons.length; i++) {
            click(icons[i]);
            Intent chooser = started();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_VIEW, page.getAction());
            assertEquals(pages[i], page.getDataString());
        }
    }
}
