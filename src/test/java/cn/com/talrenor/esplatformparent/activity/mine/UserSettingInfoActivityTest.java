/*
 * Checks the personal info screen: the name and masked phone rows, the viewer the avatar opens,
 * and a new avatar chosen in the image picker, either a gallery photo or a camera shot. Both
 * upload tests write a 600x400 blue PNG and pass the picker's result back into the screen with
 * receiveResult. uploaded then waits for the success toast and checks that the stored avatar URL
 * changed, that it matches what a fresh login reports, and that it serves a 300x300 image. NATIVE
 * graphics mode lets Bitmap encode real pixels, so the served image can be measured.
 */
package cn.com.talrenor.esplatformparent.activity.mine;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.laojiang.imagepickers.ui.grid.view.ImageDataActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;

import javax.imageio.ImageIO;

import cn.com.talrenor.esplatformparent.AppTestBase;
import cn.com.talrenor.esplatformparent.R;
import cn.com.talrenor.esplatformparent.utils.PreferenceUtils;
import cn.com.talrenor.esplatformparent.weight.image.PhotosInfoBean;
import cn.com.talrenor.esplatformparent.weight.image.imageloop.BaseImagePagerLookActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * J22: name, masked phone, the avatar in the viewer, and a new avatar picked or taken, cropped and uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserSettingInfoActivityTest extends AppTestBase {
    /**
     * The Robolectric application, used to start screens, read preferences and reach the content
     * resolver.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads the right-hand text of an item row: the view with itemId holds a tv_right child.
     */
    static String right(Activity activity, int itemId) {
        return ((TextView) activity.findViewById(itemId).findViewById(R.id.tv_right)).getText().toString();
    }

    /** The personal info screen as the mine tab starts it. */
    private Activity open() {
        // start only records the intent on the application; the screen is then built from that
        // recorded intent, so its extras are the ones start puts in.
        UserSettingInfoActivity.start(context);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(UserSettingInfoActivity.class, intent).setup().get();
    }

    /** A 600x400 photo, as the device's gallery or camera holds it. */
    private static void writePhoto(OutputStream out) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        // The try-with-resources closes the stream it was given, so each caller passes a fresh
        // one.
        try (OutputStream o = out) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }

    /** The avatar row opens the picker stand-in. */
    private static Intent pick(Activity screen) {
        screen.findViewById(R.id.rl_touxiang).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The picker's answer reaches the screen, which uploads the 300x300 crop as the new avatar. */
    private void uploaded(Activity screen, Intent pick, Activity picker, String oldFace) throws IOException {
        // The picker's own result code and intent are handed to the screen as if the system
        // delivered them; without this the screen never sees the choice.
        shadowOf(screen).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor(() -> "设置头像成功".equals(ShadowToast.getTextOfLatestToast()));
        // The new URL is read from the person_userface preference. It must differ from the old one
        // and equal what the server returns on login.
        String newFace = PreferenceUtils.getPrefString(context, "person_userface", "");
        assertNotEquals(oldFace, newFace);
        assertEquals(newFace, login(MAIN_PARENT, MAIN_PASSWORD).getUserFace());
        // Fetching the URL checks the crop: the 600x400 source comes back as a 300x300 square.
        BufferedImage served = ImageIO.read(new URL(newFace));
        assertEquals(300, served.getWidth());
        assertEquals(300, served.getHeight());
    }

    @Test
    public void showsTheUserAndUploadsACroppedAvatar() throws Exception {
        String oldFace = login(MAIN_PARENT, MAIN_PASSWORD).getUserFace();
        Activity screen = open();
        assertEquals("王建国", right(screen, R.id.es_item_name));
        assertEquals("138******01", right(screen, R.id.es_item_phone));

        screen.findViewById(R.id.iv_head).performClick();
        Intent look = shadowOf(screen).getNextStartedActivity();
        // Tapping the head image opens the shared image viewer, whose first dataList item holds
        // the current avatar URL.
        assertEquals(BaseImagePagerLookActivity.class.getName(), look.getComponent().getClassName());
        PhotosInfoBean face = look.<PhotosInfoBean>getParcelableArrayListExtra("dataList").get(0);
        assertEquals(oldFace, face.getImgUrl());

        // a photo on the device, picked in the gallery stand-in
        File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/photo.png");
        photo.getParentFile().mkdirs();
        writePhoto(new FileOutputStream(photo));
        Intent pick = pick(screen);
        Activity picker = Robolectric.buildActivity(ImageDataActivity.class, pick).setup().get();
        ((GridView) picker.findViewById(R.id.gv_image_data)).performItemClick(null, 0, 0);
        picker.findViewById(R.id.btn_image_data_ok).performClick();
        uploaded(screen, pick, picker, oldFace);
    }

    @Test
    public void anAvatarTakenWithTheCameraIsCroppedAndUploaded() throws Exception {
        String oldFace = login(MAIN_PARENT, MAIN_PASSWORD).getUserFace();
        Activity screen = open();
        Intent pick = pick(screen);
        Activity picker = Robolectric.buildActivity(ImageDataActivity.class, pick).setup().get();
        // The camera permission is granted before the camera button is clicked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.findViewById(R.id.btn_image_data_camera).performClick();
        Intent camera = shadowOf(picker).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its photo where it was asked to, and answers OK
        writePhoto(context.getContentResolver().openOutputStream(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT)));
        // The picker gets RESULT_OK with no data intent, so the photo can only come from the
        // EXTRA_OUTPUT uri it supplied.
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        uploaded(screen, pick, picker, oldFace);
    }
}
