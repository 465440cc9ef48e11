/*
 * Launches the app's launcher activity under Robolectric, waits until every grid item shows its
 * thumbnail, then draws the window to a PNG and prints the title and the thumbnail count. Native
 * graphics mode is what makes the drawn pixels real. Waiting first keeps half-loaded thumbnails
 * out of both the picture and the count.
 */
package com.mivorio.dev881393.app1019145;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as the README's start command runs it: launches the manifest's MAIN/LAUNCHER
 * activity in Robolectric, draws its window to target/gallery.png and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest has no launcher activity, and the next line then throws;
        // asSubclass also throws if that activity is not an AppCompatActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        AppCompatActivity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(AppCompatActivity.class), launch)
                .setup().get();
        RecyclerView grid = activity.findViewById(R.id.recycler);
        // Holds only when the number of laid-out children showing a drawable equals the adapter's
        // item count, so six items need six visible children with images.
        Idle.until(() -> thumbnailsShown(grid) == grid.getAdapter().getItemCount());

        View window = activity.getWindow().getDecorView();
        // createBitmap throws on a zero width or height, so the window must already be laid out by
        // setup().
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must exist or the
        // stream fails to open.
        File png = new File("target/gallery.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Action bar title: " + activity.getSupportActionBar().getTitle());
        System.out.println("Thumbnails shown: " + thumbnailsShown(grid));
        System.out.println("Window drawn to " + png.getAbsolutePath());
    }

    private static int thumbnailsShown(RecyclerView grid) {
        int shown = 0;
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            shown += thumbnail.getDrawable() != null ? 1 : 0;
        }
        return shown;
    }
}
