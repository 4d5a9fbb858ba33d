/*
 * Launches MainActivity and checks its start state: five bottom navigation items ending with
 * Starred, and a TextFragment in the fragment container. It then prints every visible, non-empty
 * text in the window's view tree and renders the whole decor view into a PNG. The qualifiers fix a
 * 360 by 640 dp screen at xhdpi, and native graphics mode makes drawing produce real pixels, so
 * the capture has a fixed size and actual content.
 */
package solmenia.app.translatez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import solmenia.app.translatez.fragment.TextFragment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: MainActivity opens the Text screen with the bottom navigation. Prints what the
 * screen shows and saves it as target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityStartTest extends AppTestCase {

    @Test
    public void opensTextScreenWithNavigation() throws Exception {
        BottomNavigationView navigation = view(R.id.bottom_navigation);
        assertEquals(5, navigation.getMenu().size());
        assertEquals("Starred", navigation.getMenu().getItem(4).getTitle().toString());
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertEquals(TextFragment.class, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getClass());

        View screen = activity.getWindow().getDecorView();
        print(screen);
        // createBitmap throws for a zero width or height, so the decor view must already be laid
        // out at this point.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must exist relative to the working directory, or opening the stream
        // fails; PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
