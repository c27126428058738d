package com.galneto.smartcoolercpu.utils;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * Flickers the back camera's torch for the anti-theft alarm.
 */
public class FlashUtil {

    private static final long PERIOD_MS = 300;
    private static Thread flicker;

    /**
     * Turns the torch on and off every PERIOD_MS on a background thread until stopFlickerFlash.
     * Does nothing more while already flickering; on a device without a usable torch the thread
     * just ends.
     */
    public static synchronized void flickerFlash() {
        if (flicker != null) {
            return;
        }
        flicker = new Thread(FlashUtil::flicker);
        flicker.start();
    }

    public static synchronized void stopFlickerFlash() {
        if (flicker != null) {
            flicker.interrupt();
            flicker = null;
        }
    }

    private static void flicker() {
        Camera camera = null;
        try {
            // Null when there is no back camera; throws RuntimeException when it can't be opened.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes == null || !modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
                return;
            }
            // Some devices light the torch only while a preview runs.
            camera.setPreviewTexture(new SurfaceTexture(0));
            camera.startPreview();
            boolean on = false;
            while (!Thread.currentThread().isInterrupted()) {
                on = !on;
                parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                Thread.sleep(PERIOD_MS);
            }
        } catch (InterruptedException e) {
            // stopFlickerFlash
        } catch (RuntimeException | IOException e) {
            // The camera is in use, disabled or refused the torch.
            e.printStackTrace();
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }
}
