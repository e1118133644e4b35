package com.miterix.vadtaldham;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.miterix.stubs.Phone;

import org.junit.Test;

import java.util.List;

public class ListStatesTest extends AppTestBase {

    @Test
    public void anEmptyAnswerShowsNoRecord() throws Exception {
        write("audio_albums", "");
        start();
        menu(R.id.menu_audio);
        waitFor(() -> texts().equals(List.of("No record found")));
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void aStoppedServerShowsCheckConnectionAndPullToRefreshLoadsAgain() throws Exception {
        start();
        Phone.stopServer();
        menu(R.id.menu_upcomming);
        waitFor(() -> texts().equals(List.of("Please check your internet connection")));
        assertEquals(View.GONE, list().getVisibility());

        Phone.server(data);
        refresh();
        waitFor(() -> list().getChildCount() == 2);
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, top().findViewById(R.id.txt_no_record).getVisibility());
    }
}
