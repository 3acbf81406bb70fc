/*
 * Drives the camera flash as a torch through android.hardware.Camera. The constructor opens the
 * camera, attaches a preview surface, prepares one parameter set with torch mode and one with
 * flash off, and starts the preview; turnOn and turnOff swap these sets and strobe picks one. The
 * camera and both sets are static, so instances share one camera; quit turns it off, stops the
 * preview and releases it, after which on and off calls do nothing.
 */
package net.lorvozo;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class StrobeCamera {

	public static Camera flash;
	private static boolean flashable;

	public boolean cameraInit;

	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;
	private static Camera.Parameters flashOn, flashOff;

	public StrobeCamera(View surfaceView) {
		// Set before the camera is opened, so hasFlash reports true even when opening fails.
		flashable = true;
		this.surfaceView = (SurfaceView) surfaceView;

		try {
			surfaceHolder = this.surfaceView.getHolder();
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			// Any failure from here on is swallowed and leaves cameraInit false.
			flash = Camera.open();

			flash.setPreviewDisplay(surfaceHolder);

			flashOn = flash.getParameters();
			flashOff = flash.getParameters();

			flashOn.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
			// setFlashMode writes this same key, so torch replaces the on value just set.
			flashOn.set("flash-mode", "torch");
			flashOff.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);

			flash.setParameters(flashOff);
			flash.startPreview();
			cameraInit = true;
		} catch (Exception e) {
		}
	}

	public void torch() {
		turnOn();
	}

	public boolean hasFlash() {
		return flashable;
	}

	public void strobe(boolean on) {
		if (on)
			turnOn();
		else
			turnOff();
	}

	public void quit() {
		try {
			turnOff();
		} catch (Exception e) {
		}

		if (flash != null) {
			try {
				turnOff();
				flash.stopPreview();
			} catch (Exception e) {
			}

			flash.release();
			flash = null;
		}
	}

	private void turnOn() {

		if (flash != null) {
			try {
				flash.setParameters(flashOn);
			} catch (Exception e) {
			}
		}
	}

	public void turnOff() {

		if (flash != null) {
			try {
				flash.setParameters(flashOff);
			} catch (Exception e) {
			}
		}
	}
}
