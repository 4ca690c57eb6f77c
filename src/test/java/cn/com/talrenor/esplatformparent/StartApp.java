package cn.com.talrenor.esplatformparent;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import cn.com.talrenor.esplatformparent.activity.ESLoginPasswordActivity;

/**
 * Starts the app: the stand-in server (AppTestBase), then the launcher activity, whose screen is saved as
 * target/start.png. Not a test (surefire's default includes skip it): README, "Start the app".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp extends AppTestBase {

    @Test
    public void start() throws IOException {
        // setup runs the screen through create, start, resume and visible, so the decor view has
        // its size: 360x640 dp at xxhdpi is 1080x1920 px.
        Activity launcher = Robolectric.buildActivity(ESLoginPasswordActivity.class).setup().get();
        View screen = launcher.getWindow().getDecorView();
        // createBitmap refuses a width or height of 0, so this needs the view laid out.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Only NATIVE graphics mode draws real pixels into the bitmap.
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless; the quality of 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
