package com.galretra.school.STFLOWERHIGHSCHOOL;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.ListView;

import com.galretra.school.standin.StandInServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Uploading gallery images and files, read back through the app's lists and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadScreensTest {
    JSONObject school;

    @Before
    public void adminLoggedIn() throws Exception {
        Robo.freshServer();
        // The prefs that login (MainActivity) and the admin loader store from json_code.php.
        school = new JSONObject(new String(fetch(StandInServer.base() + "/json_code.php?school_code=SFHS"), "UTF-8"))
                .getJSONArray("school").getJSONObject(0);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("school_code", "SFHS").putString("jsonurl", school.getString("url"))
                .putString("jsonGalleryUrl", school.getString("gallery"))
                .putString("SCHOOLCODE", school.getString("scode")).putString("SCHOOLNAME", school.getString("sname"))
                .putString("TEACHERUPLOAD", school.getString("teacherUploadImg"))
                .putString("delete_img_app", school.getString("delete_img_app")).commit();
    }

    static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) b.write(buf, 0, n);
            return b.toByteArray();
        }
    }

    static File png(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, rgb);
        File f = new File(Files.createTempDirectory("pick").toFile(), name);
        ImageIO.write(img, "png", f);
        return f;
    }

    @Test
    public void picksImagesUploadsThemToTheClassGallery() throws Exception {
        final UploadMultipleImage a = Robolectric.buildActivity(UploadMultipleImage.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadMultipleImage.class)).setup().get();
        ReportScreensTest.waitFor(() -> a.spinner.getCount() == 6);
        a.spinner.setSelection(1);
        ReportScreensTest.waitFor(() -> a.textViewsection.getText().toString().equals("B"));

        a.chooseImages(null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertTrue(pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        File one = png("one.png", 0xff0000), two = png("two.png", 0x00ff00);
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("images", Uri.fromFile(one));
        clip.addItem(new ClipData.Item(Uri.fromFile(two)));
        picked.setClipData(clip);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, picked);
        a.upload(null);
        ReportScreensTest.waitFor(() -> a.picked.getText().length() == 0);

        // The admin's list of uploads shows them, newest first, with the image served back.
        // (Created only: its rows load images through Picasso, whose provider this manifest does not register.)
        final ViewUploadedImages list = Robolectric.buildActivity(ViewUploadedImages.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewUploadedImages.class)).create().get();
        Robo.idleUntil(() -> list.grid_view_image_text.getAdapter() != null);
        assertEquals(6, list.imageArrayList.size());
        assertArrayEquals(Files.readAllBytes(two.toPath()), fetch(list.imageArrayList.get(0)));
        assertArrayEquals(Files.readAllBytes(one.toPath()), fetch(list.imageArrayList.get(1)));
        // The students of 8-B see them in their class gallery.
        JSONArray gallery = new JSONObject(new String(fetch(school.getString("gallery") + "?className=8&sectionName=B"), "UTF-8"))
                .getJSONArray("Gallery");
        assertEquals(3, gallery.length());
        assertEquals("two.png", gallery.getJSONObject(0).getString("userName"));
    }

    @Test
    public void tabsHoldTheUploaderAndTheUploadedList() throws Exception {
        UploadImageMulTab tabs = Robolectric.buildActivity(UploadImageMulTab.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadImageMulTab.class)).setup().get();
        Intent upload = ReportScreensTest.tab(tabs, 0), view = ReportScreensTest.tab(tabs, 1);
        assertEquals(UploadMultipleImage.class.getName(), upload.getComponent().getClassName());
        assertEquals(ViewUploadedImages.class.getName(), view.getComponent().getClassName());
        assertEquals(school.getString("teacherUploadImg"), view.getStringExtra("TEACHERUPLOAD"));
        assertEquals(school.getString("delete_img_app"), view.getStringExtra("delete_img_app"));
    }

    @Test
    public void uploadsAFileForAClassAndListsIt() throws Exception {
        final UploadFile a = Robolectric.buildActivity(UploadFile.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadFile.class)).setup().get();
        ReportScreensTest.waitFor(() -> a.spinner.getCount() == 3 && a.listView.getAdapter() != null);
        assertEquals(0, a.listView.getAdapter().getCount());
        a.spinner.setSelection(2);
        ReportScreensTest.waitFor(() -> a.textViewName.getText().toString().equals("10"));

        a.chooseFile(null);
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File doc = new File(Files.createTempDirectory("pick").toFile(), "syllabus.txt");
        Files.write(doc.toPath(), "Term 2 syllabus".getBytes("UTF-8"));
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(doc)));
        a.upload(null);
        ReportScreensTest.waitFor(() -> a.listView.getAdapter().getCount() == 1);

        ListView rows = a.listView;
        assertEquals("syllabus.txt", rows.getAdapter().getItem(0));
        List<Map<String, String>> stored = StandInServer.query("SELECT cls, data FROM files WHERE school='SFHS'");
        assertEquals("10", stored.get(0).get("cls"));
        assertEquals("Term 2 syllabus", new String(java.util.Base64.getMimeDecoder().decode(stored.get(0).get("data")), "UTF-8"));
    }
}
