/*
 * The launcher (not part of the app): starts the app here as a phone would, under Robolectric,
 * on the API stand-in with the data folder "api.data", prints the texts of the first screen and
 * saves a screenshot to "screenshot" (target/start.png). See the README for the command.
 */
package com.miterix.stubs;

import com.miterix.vadtaldham.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        MainActivity activity = Phone.start(Paths.get(System.getProperty("api.data", "stubs/data")));
        Phone.settle();
        Phone.texts(activity.getWindow().getDecorView()).forEach(System.out::println);
        File png = new File(System.getProperty("screenshot", "target/start.png"));
        Phone.screenshot(activity, png);
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
