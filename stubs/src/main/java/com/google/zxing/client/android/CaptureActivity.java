package com.google.zxing.client.android;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ResultParser;
import com.google.zxing.client.result.URIParsedResult;
import com.google.zxing.common.HybridBinarizer;
import com.mellabex.bagdata.R;

import java.util.EnumMap;
import java.util.Map;

import app.links.RedirectTask;
import app.links.TitleTask;
import app.result.ResultHandler;
import app.result.SmsResult;
import app.result.TelResult;
import app.result.TextResult;
import app.result.UriResult;
import app.result.WifiResult;

/**
 * Scanner screen: takes a picture with the device's camera app, decodes the code in it with zxing
 * core and shows the result with the buttons of its result handler. When a caller has set
 * share_dalealscaner/qr (a top-up scan), the decoded text is stored as share_dalealscaner/qrn for
 * that caller instead, and the screen closes.
 */
public class CaptureActivity extends AppCompatActivity {

    public static final int REQUEST_PICTURE = 1;

    /** Takes a new picture when it receives R.id.restart_preview. */
    public Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                // Here restart_preview takes another picture, whereas the zxing scanner app
                // restarts decoding of its live camera preview.
                if (msg.what == R.id.restart_preview) {
                    takePicture();
                }
            }
        };
        if (savedInstanceState == null) {
            takePicture();
        }
    }

    /**
     * The zxing scanner app decodes frames from a live preview, but this screen asks the camera
     * app for one picture. Without an output extra, Android returns only a small thumbnail in the
     * data extra.
     */
    public void takePicture() {
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICTURE) {
            return;
        }
        Bitmap picture = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (picture == null) {
            finish();
            return;
        }
        Result raw = decode(picture);
        if (raw == null) {
            TextView status = findViewById(R.id.status_view);
            status.setText("No se encontró ningún código. Toque para tomar otra foto.");
            status.setOnClickListener(v -> takePicture());
        } else {
            handleDecode(raw);
        }
    }

    public static Result decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
        } catch (NotFoundException e) {
            return null;
        }
    }

    public void handleDecode(Result raw) {
        SharedPreferences prefs = getSharedPreferences("share_dalealscaner", MODE_PRIVATE);
        if (!prefs.getString("qr", "").equals("")) {
            prefs.edit().putString("qrn", raw.getText().trim()).apply();
            finish();
            return;
        }
        ResultHandler resultHandler = makeResultHandler(ResultParser.parseResult(raw), raw);
        findViewById(R.id.status_view).setVisibility(View.GONE);
        findViewById(R.id.result_view).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.result_title)).setText(resultHandler.getTitleResId());
        ((TextView) findViewById(R.id.result_contents)).setText(resultHandler.getSummary());
        LinearLayout buttons = findViewById(R.id.result_buttons);
        buttons.removeAllViews();
        for (int i = 0; i < resultHandler.getButtonCount(); i++) {
            final int index = i;
            Button button = new Button(this);
            button.setText(resultHandler.getButtonLabel(i));
            button.setOnClickListener(v -> resultHandler.onButtonClick(index));
            buttons.addView(button);
        }
        TextView links = findViewById(R.id.result_links);
        links.setText("");
        links.setVisibility(View.GONE);
        if (resultHandler.result instanceof URIParsedResult) {
            // The page's title and where the link redirects to are added below as they arrive.
            URIParsedResult link = (URIParsedResult) resultHandler.result;
            new TitleTask(links, link, null).start();
            new RedirectTask(links, link, null, this).start();
        }
    }

    public ResultHandler makeResultHandler(ParsedResult parsed, Result raw) {
        switch (parsed.getType()) {
            case URI:
                return new UriResult(this, parsed);
            case SMS:
                return new SmsResult(this, parsed);
            case TEL:
                return new TelResult(this, parsed);
            case WIFI:
                return new WifiResult(this, parsed);
            default:
                return new TextResult(this, parsed, raw);
        }
    }

    /** Back to the waiting state, before the next picture. */
    public void resetStatusView() {
        findViewById(R.id.result_view).setVisibility(View.GONE);
        TextView status = findViewById(R.id.status_view);
        status.setVisibility(View.VISIBLE);
        status.setText("Tome una foto del código");
        status.setOnClickListener(null);
    }
}
