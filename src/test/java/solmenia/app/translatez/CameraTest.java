/*
 * Drives the Camera screen with photos saved through LanguageManager before the tab opens, or with
 * one taken through a faked camera result. The tests cover text recognition from a drawn bitmap,
 * selection mode and removal, and swipe-to-delete with its confirmation dialog. They also cover
 * moving between the pinned translator list and the starred list. Native graphics mode makes the
 * canvas really draw the text into the bitmap.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import solmenia.app.translatez.managers.LanguageManager;
import solmenia.app.translatez.models.PhotoItem;

import java.lang.reflect.Field;

/**
 * The Camera screen: photos whose text was recognised, in translator or starred mode.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest extends AppTestCase {

    private RecyclerView list() {
        return view(R.id.translate_recyclerView);
    }

    /**
     * Saves each photo first, then switches to the Camera tab so the list shows them.
     */
    private void openWithPhotos(PhotoItem... photos) {
        for (PhotoItem photo : photos) {
            LanguageManager.getInstance().savePhoto(photo);
        }
        tab(R.id.nav_camera);
    }

    private void confirm(boolean yes) {
        // The positive button confirms the pending action and the negative one cancels it; idle
        // lets the dismissal and the list update run.
        dialog().getButton(yes ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** Swipes the row left, as ItemTouchHelper reports it. */
    private void swipe(int position) throws Exception {
        // mCallback is ItemTouchHelper's private field for its Callback. The test takes the helper
        // to be the list's first item decoration. Calling onSwiped on that callback reproduces a
        // completed left swipe without any touch events.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(list().getItemDecorationAt(0)))
                .onSwiped(list().findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
        idle();
    }

    @Test
    public void photoTextIsRecognisedAndOpenedOnTheTextTab() throws Exception {
        tab(R.id.nav_camera);
        click(R.id.camera_fab);
        // The camera button starts the image-capture intent for a result, which the test answers
        // itself below.
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // A 640 by 160 white bitmap with 64-pixel text drawn at x 20, baseline y 100, gives the
        // recogniser plain dark text on white.
        Bitmap photo = Bitmap.createBitmap(640, 160, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(64);
        canvas.drawText("Hello world", 20, 100, paint);

        // The activity is paused and resumed around the result, as happens while the camera app is
        // in front.
        controller.pause();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        controller.resume();
        idle();
        // The recognised text shows in the first row of the translator list.
        assertEquals("Hello world", ((TextView) list().getChildAt(0).findViewById(R.id.photo_textview)).getText().toString());

        // Switching lists ends selection mode, so a tap opens the text again.
        list().getChildAt(0).findViewById(R.id.star_button).performClick();
        // Starring the photo puts it on both lists. The long click starts selection mode, and two
        // presses of action_star switch to the starred list and back.
        list().getChildAt(0).performLongClick();
        menu(R.id.action_star);
        menu(R.id.action_star);
        // With selection mode ended, a tap opens the photo's text on the Text tab, which then
        // translates it.
        list().getChildAt(0).performClick();
        idle();
        assertEquals("Hello world", text(R.id.tv_input_mirror));
        waitFor(() -> !text(R.id.text_to).isEmpty());
    }

    @Test
    public void selectedPhotosAreRemoved() {
        // Both photos are pinned, so both appear in the translator list; their image paths point
        // to no file.
        openWithPhotos(new PhotoItem("One", "/none/1.png", false, true), new PhotoItem("Two", "/none/2.png", false, true));
        list().getChildAt(0).performLongClick();
        assertEquals(View.VISIBLE, view(R.id.controller_layout).getVisibility());
        // Back ends selection mode and hides the controller bar without leaving the Camera screen.
        activity.onBackPressed();
        assertEquals(View.GONE, view(R.id.controller_layout).getVisibility());
        assertTrue(screen().isVisible());

        list().getChildAt(0).performLongClick();
        click(R.id.cancel_layout);
        assertEquals(View.GONE, view(R.id.controller_layout).getVisibility());

        list().getChildAt(0).performLongClick();
        // Select all followed by remove asks for confirmation; confirming empties both the list
        // and the stored photos.
        click(R.id.select_all_layout);
        click(R.id.remove_layout);
        confirm(true);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(View.VISIBLE, view(R.id.empty_textview).getVisibility());
        // As these tests use it, loadPhotos(false) gives the translator list and loadPhotos(true)
        // the starred list.
        assertTrue(LanguageManager.getInstance().loadPhotos(false).isEmpty());
    }

    @Test
    public void swipingDeletesOrUnpinsAfterAsking() throws Exception {
        // Kept is starred as well as pinned, so taking it off the translator list leaves it on the
        // starred list.
        openWithPhotos(new PhotoItem("Kept", "/none/1.png", true, true), new PhotoItem("Gone", "/none/2.png", false, true));
        swipe(0);
        // Declining the prompt keeps both rows.
        confirm(false);
        assertEquals(2, list().getAdapter().getItemCount());

        // Two confirmed swipes empty the translator list. The second one is made after a long
        // click has started selection mode.
        swipe(0);
        confirm(true);
        list().getChildAt(0).performLongClick();
        idle();
        swipe(0);
        confirm(true);
        assertEquals(0, list().getAdapter().getItemCount());
        // isOrWillBeShown also counts a show animation still running, so the camera button is back
        // once the list is empty.
        assertTrue(((FloatingActionButton) view(R.id.camera_fab)).isOrWillBeShown());
        assertTrue(LanguageManager.getInstance().loadPhotos(false).isEmpty());
        // The swipes only took the photos off the translator list; the starred photo is still
        // stored.
        assertEquals("Kept", LanguageManager.getInstance().loadPhotos(true).get(0).getText());
    }

    @Test
    public void starredPhotosListAndUnstar() throws Exception {
        openWithPhotos(new PhotoItem("Starred", "/none/2.png", true, true), new PhotoItem("Star me", "/none/1.png", false, true));
        // Starring the first row and switching to the starred list shows both photos, since both
        // are now starred.
        list().getChildAt(0).findViewById(R.id.star_button).performClick();
        menu(R.id.action_star);
        assertEquals(2, list().getAdapter().getItemCount());

        // A confirmed swipe on the starred list takes one photo off it. One row remains, so the
        // empty text stays hidden.
        swipe(0);
        confirm(true);
        assertEquals(View.GONE, view(R.id.empty_textview).getVisibility());
        // Unstarring the last row through its star button empties the starred list, while both
        // photos stay on the translator list.
        list().getChildAt(0).findViewById(R.id.star_button).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.empty_textview).getVisibility());
        assertTrue(LanguageManager.getInstance().loadPhotos(true).isEmpty());
        assertEquals(2, LanguageManager.getInstance().loadPhotos(false).size());
    }
}
