package com.miterix.vadtaldham;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.miterix.stubs.Phone;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

/**
 * Each test starts the app as the launcher does, on a copy of the shipped data folder that also
 * holds a darshan for today, and goes through the menu and the screens as a user taps them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * The same "dd-MM-yyyy" form the darshan call sends.
     */
    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    Path data;
    MainActivity activity;

    @Before
    public void copyData() throws IOException {
        data = folder.getRoot().toPath();
        // Resolved against the working directory of the test run.
        Path shipped = Paths.get("stubs/data");
        try (Stream<Path> files = Files.walk(shipped)) {
            // Files.walk yields a directory before its contents, so folders exist before their
            // files are copied. The root maps to data itself.
            for (Path file : (Iterable<Path>) files::iterator) {
                Path copy = data.resolve(shipped.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(file, copy);
                }
            }
        }
        // Today's darshan has 3 photos; a second record with another date sits beside it.
        write("darshan", darshan(TODAY, "Sud 1", 3) + "," + darshan("01-01-2026", "Vad 5", 1));
        // Robolectric keeps external storage between tests; photos an earlier test saved go.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "TempleDarshan").listFiles();
        for (File file : saved == null ? new File[0] : saved) {
            Files.delete(file.toPath());
        }
    }

    static String darshan(String date, String tithi, int photos) {
        StringBuilder p = new StringBuilder();
        for (int i = 1; i <= photos; i++) {
            // With photos = 2:
            // {"photopath":"files/darshan/1.png"},{"photopath":"files/darshan/2.png"}.
            p.append(i > 1 ? "," : "").append("{\"photopath\":\"files/darshan/").append(i).append(".png\"}");
        }
        return "{\"label\":\"daily\",\"date\":\"" + date + "\",\"result\":\"true\",\"d\":{\"language\":\"en\",\"fulldate\":\""
                + date + "\",\"tithi\":\"" + tithi + "\",\"chandra\":\"Mesh\",\"naksatra\":\"Ashvini\"},\"p\":[" + p + "]}";
    }

    /** Replaces a collection of the data folder with the given records. */
    void write(String collection, String records) throws IOException {
        // The whole file is overwritten, not appended to.
        Files.writeString(data.resolve(collection + ".json"), "[" + records + "]");
    }

    MainActivity start() throws Exception {
        activity = Phone.start(data);
        return activity;
    }

    void menu(int id) {
        shadowOf(activity).clickMenuItem(id);
        Phone.settle();
    }

    /** The view of the screen on top. */
    View top() {
        return topFragment().getView();
    }

    Fragment topFragment() {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        // Screens opened from a list are added on top, so the last fragment is the one showing.
        return fragments.get(fragments.size() - 1);
    }

    RecyclerView list() {
        return top().findViewById(R.id.recycle_data);
    }

    List<String> texts() {
        return Phone.texts(top());
    }

    /** Taps row index of the list on top and waits for what it opens. */
    void tap(int index) {
        // Rows exist only once the answer has arrived and been laid out; index counts laid-out
        // rows.
        waitFor(() -> list().getChildCount() > index);
        list().getChildAt(index).performClick();
        Phone.settle();
    }

    void click(int id) {
        top().findViewById(id).performClick();
        Phone.settle();
    }

    /** Pulls the list on top to refresh. */
    void refresh() throws Exception {
        // SwipeRefreshLayout has no getter for its listener, so the private field is read and the
        // listener called as a pull would call it. This depends on the field being named
        // "mListener".
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(top().findViewById(R.id.swipeToRefresh))).onRefresh();
        Phone.settle();
    }

    /**
     * Shares the photo the viewer on top shows, which the server lacks: the failure shows and
     * nothing is shared.
     */
    void shareMissingPhoto() {
        PhotoViewerTest.page(top().findViewById(R.id.container)).findViewById(R.id.img_whatsapp).performClick();
        waitFor(() -> "Please check your internet connection".equals(ShadowToast.getTextOfLatestToast()));
        // No share screen was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Shares photo index of the viewer on top and turns the phone while it is fetched: the old
     * screen drops the share. The turn is queued before the tap, so it comes before the fetch's
     * answer however fast that is.
     */
    void shareAndTurn(int index) {
        ViewPager pager = top().findViewById(R.id.container);
        pager.setCurrentItem(index, false);
        Phone.settle();
        activity.recreate();
        PhotoViewerTest.page(pager).findViewById(R.id.img_whatsapp).performClick();
        Phone.settle();
        // No share screen was started from the old screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    Intent started() {
        // Peeking leaves the started intent in place; the next line takes it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    static void waitFor(BooleanSupplier done) {
        // Fails with this message when Phone.idleUntil gives up before the condition holds.
        assertTrue("condition not reached", Phone.idleUntil(done));
    }
}
