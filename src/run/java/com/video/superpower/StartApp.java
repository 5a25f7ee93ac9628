/*
 * Runs under JUnit with Robolectric's native graphics so the app can be launched and its screen
 * drawn without a device. It starts ContentServer on the stub data and points AppConst.URL_SEVER
 * at it before any activity exists. It picks the activity from the launch intent or system
 * properties, creates and shows it, then pumps the main looper for the wait period so background
 * results are handled. Last, it prints the shown view tree with each view's screen rectangle and
 * text, and renders the decor view to a PNG.
 */
package com.video.superpower;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stubserver.ContentServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app on its host, Robolectric: the content server stand-in on 127.0.0.1, the
 * manifest's launcher activity (or -Dactivity=ClassName with -Dextras=key=value,key=value), its
 * background work given -Dwait=ms (3000), then prints what the screen shows and saves
 * target/screen.png. Not a test: the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("stubs/server/data"));
        // The number start returns becomes the port in the base URL. It must be set before the
        // activity is built so the app's requests reach this server.
        AppConst.URL_SEVER = "http://127.0.0.1:" + server.start(0) + "/";
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        String name = System.getProperty("activity", "");
        if (!name.isEmpty()) {
            // A name with no dot gets the app's package prepended, so "DownloadActivity" becomes
            // com.video.superpower.DownloadActivity. A name with a dot is used as given.
            intent = new Intent(context, Class.forName(name.contains(".") ? name : "com.video.superpower." + name));
        }
        // Each comma-separated piece is split at its first '=', and pieces with no '=' are
        // skipped. For example, "link=smoke,x=a=b" adds link = "smoke" and x = "a=b", both as
        // strings. An empty property adds nothing.
        for (String extra : System.getProperty("extras", "").split(",")) {
            if (extra.contains("="))
                intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        // The class is read from the intent's component, so the launcher intent and a -Dactivity
        // intent are handled the same way.
        Class<? extends Activity> activityClass = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup takes the activity through creation to resumed, and visible() attaches its window,
        // which gives the decor a size for the drawing below.
        Activity activity = Robolectric.buildActivity(activityClass, intent).setup().visible().get();
        long end = System.currentTimeMillis() + Long.parseLong(System.getProperty("wait", "3000"));
        // Each idle runs the main-thread tasks queued so far, and the sleep lets background
        // threads post more. The loop always runs the full wait, even when the work ends early.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activityClass.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        print(decor, "");
        // The bitmap takes the decor's laid-out size. A width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target").mkdirs();
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screen saved as target/screen.png");
        server.stop();
    }

    private static void print(View view, String indent) {
        // isShown is false when this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown())
            return;
        Rect r = new Rect();
        // The rectangle is in screen coordinates and prints as [left,top][right,bottom].
        view.getGlobalVisibleRect(r);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + r.toShortString() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
