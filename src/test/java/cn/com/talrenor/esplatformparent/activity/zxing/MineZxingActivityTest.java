/*
 * Checks the screen that shows the logged-in user's own QR code. The open helper launches that
 * screen through its static start method, builds it from the intent the call fired, waits for the
 * code image and checks the name under it. One test decodes the image back to text and compares
 * its centre pixel with the user's avatar. The other cuts the server off after login and still
 * expects the screen to fill in.
 */
package cn.com.talrenor.esplatformparent.activity.zxing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.net.URL;

import javax.imageio.ImageIO;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J26: my QR code holds "u" + the user id, with the avatar in its middle.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineZxingActivityTest extends AppTestBase {

    /** Opens my QR code and waits for its image, with the user's name under it. */
    private static ImageView open(String name) {
        MineZxingActivity.start(RuntimeEnvironment.getApplication(), "");
        // The start call only queues an intent on the application, so the activity is built from
        // that captured intent and receives whatever extras the start method put in it.
        Activity screen = Robolectric.buildActivity(MineZxingActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ImageView ivZxing = (ImageView) screen.findViewById(R.id.iv_zxing);
        // The image is set some time after setup, so reading it any earlier would find a null
        // drawable.
        waitFor(() -> ivZxing.getDrawable() != null);
        assertEquals(name, ((TextView) screen.findViewById(R.id.tv_zxing_title)).getText().toString());
        return ivZxing;
    }

    @Test
    public void qrCodeOfTheUserWithTheAvatarInItsMiddle() throws Exception {
        String face = login(MAIN_PARENT, MAIN_PASSWORD).getUserFace();
        ImageView ivZxing = open("王建国");

        Bitmap qr = ((BitmapDrawable) ivZxing.getDrawable()).getBitmap();
        int w = qr.getWidth();
        int h = qr.getHeight();
        int[] pixels = new int[w * h];
        qr.getPixels(pixels, 0, w, 0, 0, w, h);
        // ZXing's reader throws when it finds no code, so an image that is not a readable QR code
        // fails the test here, before the equality check.
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
        assertEquals("u1", text);

        // Each colour channel of the centre pixel must lie within 10 of the sampled avatar pixel.
        // For example, red 200 against 195 passes, but 200 against 189 fails.
        int avatar = ImageIO.read(new URL(face)).getRGB(48, 48);
        int middle = qr.getPixel(w / 2, h / 2);
        assertTrue(Math.abs(Color.red(middle) - Color.red(avatar)) < 10
                && Math.abs(Color.green(middle) - Color.green(avatar)) < 10
                && Math.abs(Color.blue(middle) - Color.blue(avatar)) < 10);
    }

    @Test
    public void anAvatarThatCannotBeLoadedStillGivesTheQrCodeAndName() {
        // the second parent, whose avatar no earlier test has loaded; offline from here on
        login("13800000002", "abc12345");
        // Stopping the server after login makes the later avatar download fail while the saved
        // session stays, and open still demands both the image and the name.
        server.stop();
        open("李秀英");
    }
}
