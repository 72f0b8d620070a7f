package app.board;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.util.Base64;

import app.overlay.state.OverlayState;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads asset "bin", decrypts it, and parses it as JSON with keys "0".."7". Each of these is
 * decoded to a bitmap and appended, in key order, to OverlayState.bitmaps. The list is not
 * cleared, so a second run appends eight more.
 */
public final class AssetBitmapLoader implements Runnable {

    public final Context context;

    public AssetBitmapLoader(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Calendar.getInstance().getTimeInMillis();
        final Context context1 = this.context;
        InputStreamReader inputStreamReader = null;
        try {
            AssetManager assets = context1.getAssets();
            InputStreamReader opened = new InputStreamReader(assets.open("bin"));
            inputStreamReader = opened;
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        // stays empty if reading fails before the whole content was read
        String str = "";
        try (BufferedReader bufferedReader = new BufferedReader(inputStreamReader)) {
            StringBuilder sb = new StringBuilder();
            while (true) {

                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                sb.append(readLine);
                sb.append(System.lineSeparator());
            }
            str = sb.toString();
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // decrypts the Base64 payload that follows the first comma
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(), "AES");
            Cipher instance = Cipher.getInstance("AES");
            Cipher instance2 = Cipher.getInstance("AES");
            instance.init(Cipher.ENCRYPT_MODE, secretKeySpec);
            instance2.init(Cipher.DECRYPT_MODE, secretKeySpec);
            // If there is no comma, indexOf returns -1, so the whole text is decoded.
            String substring = str.substring(str.indexOf(",") + 1);
            byte[] doFinal = instance2.doFinal(Base64.decode(substring, 0));
            // If anything in this block throws, str keeps the raw file text, and that is what the
            // JSON parser receives.
            str = new String(doFinal, "UTF8");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        JSONObject json = null;
        try {
            json = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Exactly eight entries are expected, and each must be present for its bitmap to be added.
        for (int i = 0; i < 8; i++) {
            String string = null;
            try {
                string = json.getString(String.valueOf(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Everything up to and including the first comma is dropped. With no comma, the whole
            // value is decoded as Base64.
            byte[] decode = Base64.decode(string.substring(string.indexOf(",") + 1), 0);
            OverlayState.bitmaps.add(BitmapFactory.decodeByteArray(decode, 0, decode.length));
        }
    }
}
