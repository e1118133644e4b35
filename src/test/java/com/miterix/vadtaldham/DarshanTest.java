/*
 * Checks the first screen's darshan line and the full options menu, then picks dates in the date
 * dialog. An earlier date reloads the list, and a date with no darshan hides the list and the day
 * info line behind "No record found".
 */
package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class DarshanTest extends AppTestBase {

    @Test
    public void startShowsTodaysDarshanAndAMenuOfEveryScreen() throws Exception {
        start();
        waitFor(() -> list().getChildCount() == 3);
        assertTrue(texts().contains("Date :- " + TODAY + " | Tithi :- Sud 1 | Chandra - Mesh | Nakshtra - Ashvini"));

        // The PopupMenu only supplies an empty Menu for onCreateOptionsMenu to fill; its anchor
        // view does not matter here.
        Menu menu = new PopupMenu(activity, top()).getMenu();
        activity.onCreateOptionsMenu(menu);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.size(); i++) {
            titles.add(menu.getItem(i).getTitle().toString());
        }
        // List equality compares order too, so the 14 titles must appear exactly in this sequence.
        assertEquals(List.of("Daily darshan", "Audio", "Acharya desk photos", "Acharya desk videos", "Photo gallery",
                "Video gallery", "E-magazine", "Mandir parisar", "E-museum (English)", "E-museum (Gujarati)",
                "Upcoming festivals", "Feedback", "Contact", "Social media"), titles);
    }

    @Test
    public void pickingAnEarlierDateReloadsAndADateWithoutDarshanShowsNoRecord() throws Exception {
        start();
        // DatePickerDialog months start at 0, so (2026, 0, 1) is shown as 01-01-2026.
        pick(2026, 0, 1);
        waitFor(() -> texts().contains("Date :- 01-01-2026 | Tithi :- Vad 5 | Chandra - Mesh | Nakshtra - Ashvini"));
        waitFor(() -> list().getChildCount() == 1);

        pick(2026, 0, 2);
        waitFor(() -> texts().contains("No record found"));
        assertEquals(View.GONE, list().getVisibility());
        // The day info row is hidden along with the list, so no stale date line stays on screen.
        assertEquals(View.GONE, top().findViewById(R.id.txt_day_info).getVisibility());
    }

    /**
     * Assumes the latest dialog after clicking img_date is a DatePickerDialog; otherwise the cast
     * throws. The date is set, then the positive button is pressed, just as a user would confirm.
     */
    private void pick(int year, int month, int day) {
        click(R.id.img_date);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}
