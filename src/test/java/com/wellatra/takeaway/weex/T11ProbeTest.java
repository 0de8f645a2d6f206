package com.wellatra.takeaway.weex;

import android.graphics.Bitmap;

import com.alibaba.weex.WXPageActivity;
import com.wellatra.takeaway.StandInTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

public class T11ProbeTest extends StandInTest {
    @Test
    public void probe() throws Exception {
        WXPageActivity p = WeexPageTest.open(WeexPageTest.PAGE);
        File f = File.createTempFile("img", ".jpg");
        Bitmap b = Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888);
        try (FileOutputStream o = new FileOutputStream(f)) { b.compress(Bitmap.CompressFormat.JPEG, 90, o); }
        HashMap<String, Object> d = new HashMap<>();
        d.put("path", "file://" + f.getPath()); d.put("quality", "0.5"); d.put("defineWidth", "200");
        WeexPageTest.Js js = new WeexPageTest.Js();
        WeexPageTest.call(p, "imageScale", d, js);
        System.out.println("SCALE " + js.got + " " + new File(String.valueOf(js.got.get(0).get("path"))).length());
    }
}
