/*
 * Probes the GPU by opening a translucent GL surface. When the surface is created on the GL
 * thread, the renderer callback reads GL_RENDERER and GL_VENDOR into this activity's fields and
 * posts message 0 to messageHandler. That handler runs on the main thread and calls testsfin,
 * which returns both strings as RESULT_OK extras and finishes without animation.
 */
package com.mellabex.bagdata.mi_movil;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class TestGL extends Activity {
    public GLSurfaceView glSurfaceView;
    public GLSurfaceView.Renderer rendererCallback = new GLSurfaceView.Renderer() {
        public void onDrawFrame(GL10 gl) {
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            gl.glClearColor(8.0F, 8.0F, 8.0F, 0.0F);
            renderer = gl.glGetString(GL10.GL_RENDERER);
            vendor = gl.glGetString(GL10.GL_VENDOR);

            // Queried but not used
            gl.glGetString(GL10.GL_VERSION);
            gl.glGetString(GL10.GL_EXTENSIONS);

            // Setting the result and finishing are handed to the main thread through the handler
            // instead of running on the GL thread.
            Message.obtain(messageHandler, 0).sendToTarget();
        }
    };

    @SuppressLint("HandlerLeak")
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    TestGL.this.testsfin();
                    break;
            }
        }
    };

    public String renderer = null;

    public String vendor = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = new GLSurfaceView(this);
        // Requests 8-bit red, green, blue and alpha with a 16-bit depth buffer and no stencil, to
        // go with the translucent pixel format set next.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);
        glSurfaceView.setRenderer(rendererCallback);
        setContentView(glSurfaceView);

    }

    private void testsfin() {
        Intent intent = new Intent();
        // These keys are the ones CargarMiMovil.onActivityResult reads.
        intent.putExtra("vendor", vendor);
        intent.putExtra("renderer", renderer);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(0,0);
    }

}
