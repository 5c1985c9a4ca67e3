/*
 * Launches MainActivity through the splash start path with a registered service. It prints the
 * visible texts and writes PNG images of the main window and, if one is showing, the top dialog.
 * show is public and static so other tests can reuse it. print walks the view tree depth-first,
 * skipping hidden subtrees, and show then draws the root onto a bitmap and compresses it to the
 * given file.
 */
package com.obmeren.obd.gpobdscanner;

import static com.obmeren.obd.gpobdscanner.AppTestSupport.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obmeren.obd.gpobdscanner.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * The start: Robolectric hosts the app. Launches App and SplashActivity, lands on MainActivity,
 * prints the texts on screen and saves target/start-main.png. Run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        registerService();
        MainActivity main = launch(MainActivity.class, startFromSplash());
        System.out.println("== " + main.getClass().getSimpleName());
        // The path is relative, so target/ is resolved against the directory the test runs in.
        show(main.getWindow().getDecorView(), "target/start-main.png");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog may already be dismissed, so it is captured just when still showing.
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top");
            show(dialog.getWindow().getDecorView(), "target/start-dialog.png");
        }
    }

    /** Prints the texts of a window and saves a picture of it. */
    public static void show(View root, String file) throws Exception {
        print(root);
        // Each size is raised to at least 1, because a view never laid out reports 0 and
        // createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality value 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped with its whole subtree, even if some children are
        // themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the printout.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
