/*
 * Walks a first start from the splash screen through the agreement and the splash ad to home. For
 * each screen it prints the visible texts and writes a PNG. Native graphics mode lets the views
 * really draw into the bitmaps.
 */
package com.teldalin.hycalendar;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hy.mainui.activitys.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does, printing what each screen shows and saving a screenshot of each under
 * target/: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppRobot {
    /**
     * Idles first so pending layout and posted work finish. The bitmap takes the view's current
     * size, so the view must already be laid out, and the target folder must exist because
     * FileOutputStream does not create it.
     */
    private static void show(String name, View view) throws Exception {
        idle();
        System.out.println(name + ": " + texts(view));
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is fetched before anything else opens one, so the latest dialog is the
        // agreement.
        Dialog agreement = ShadowDialog.getLatestDialog();
        show("splash", splash.getWindow().getDecorView());
        show("agreement", agreement.getWindow().getDecorView());
        agreement.findViewById(R.id.xieyi_agree).performClick();
        show("splash_ad", splash.getWindow().getDecorView());
        // Skipping the ad is what starts home.
        withText(splash.getWindow().getDecorView(), "跳过").performClick();
        HomeActivity home = next(HomeActivity.class);
        show("home", home.getWindow().getDecorView());
    }
}
