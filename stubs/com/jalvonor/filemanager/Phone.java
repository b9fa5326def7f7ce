/*
 * The start: runs the app in its host, Robolectric, the way a phone does. It is the host's part
 * and not a test: it asserts nothing. Run it with
 *     mvn -q test -Dtest=Phone -Dsdcard=DIR
 * It copies DIR onto the emulated external storage, registers the media-store stand-in and the
 * data partition's figures from this machine's disk, launches the manifest's launcher activity,
 * lets the counting thread finish and prints what the home screen shows.
 */
package com.jalvonor.filemanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class Phone {
    static final int[] TILES = {R.id.linearLayout_video, R.id.linearLayout_audio, R.id.linearLayout_image,
            R.id.linearLayout_doc, R.id.linearLayout_download, R.id.linearLayout_zip, R.id.linearLayout_apk,
            R.id.linearLayout_bookmark};

    @Test
    public void start() throws Exception {
        String sdcard = System.getProperty("sdcard");
        if (sdcard != null) copy(new File(sdcard).toPath(), Environment.getExternalStorageDirectory().toPath());
        boot();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        awaitCounts(home);
        System.out.println(home.getTitle());
        for (int id : TILES) {
            ViewGroup tile = home.findViewById(id);
            System.out.println(((TextView) tile.getChildAt(1)).getText() + " " + ((TextView) tile.getChildAt(2)).getText());
        }
        System.out.println(((TextView) home.findViewById(R.id.textView_rom)).getText());
    }

    /**
     * Registers the device's parts: the media store and the data partition's figures; and lays the
     * public folders (DCIM, Download, ...) inside the external storage, as a phone has them.
     */
    static void boot() {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        File disk = new File("/");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
    }

    /** Runs the main looper until the home screen's counting thread has posted its figures. */
    static void awaitCounts(Activity home) throws InterruptedException {
        TextView rom = home.findViewById(R.id.textView_rom);
        for (int i = 0; i < 1000 && rom.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) Files.createDirectories(target);
                else Files.copy(path, target, StandardCopyOption.COPY_ATTRIBUTES, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
