package com.rallalio.manicure;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The host's part, standing in for the phone: starts the stand-in API server, launches the app's
 * launcher activity on Robolectric pointed at it, prints the texts on screen and saves a
 * screenshot to target/screenshot.png. Run with the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost extends AppTestCase {

    @Test
    public void start() throws IOException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null) {
            waitUntil(() -> texts(agreement.getWindow().getDecorView()).stream().anyMatch(t -> t.length() > 20));
            System.out.println("== " + texts(agreement.getWindow().getDecorView()));
            agreement.findViewById(R.id.tv_sure).performClick();
        }
        View root = controller.get().getWindow().getDecorView();
        waitUntil(() -> ((TabLayout) root.findViewById(R.id.tabLayout)).getTabCount() > 0);
        waitUntil(() -> texts(root).size() > 8);
        System.out.println("== " + texts(root));
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/screenshot.png");
    }
}
