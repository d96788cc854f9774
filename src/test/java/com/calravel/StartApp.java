package com.calravel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calravel.activity.InitialActivity;
import com.calravel.pma.feature.main.view.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Starts the app under Robolectric, the host of this Android app (see the README):
 * {@code mvn -B test -Dtest=StartApp}. The stand-in station server runs; the launcher is followed
 * to the main screen, whose texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-xhdpi")
public class StartApp {
    @Rule
    public final StationServerRule server = new StationServerRule();

    @Test
    public void start() throws IOException {
        final MainActivity main = AppRun.followToMain(Robolectric.buildActivity(InitialActivity.class).setup().get());
        final View screen = main.getWindow().getDecorView();
        // A moment for what loads in the background, such as the station logos.
        final long settled = System.currentTimeMillis() + 2000;
        Screens.waitFor(() -> System.currentTimeMillis() > settled && !screen.isLayoutRequested());

        System.out.println("The main screen shows:");
        print(screen);
        final Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (OutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/main-screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view.getContentDescription() != null) {
            System.out.println("  [" + view.getContentDescription() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
