/*
 * Runs a camera barcode-scanning screen around a SurfaceView. Surface callbacks post
 * startDecodeTask and stopDecodeTask to one background HandlerThread, so opening, pausing and
 * reopening the camera happen one at a time off the UI thread. lifecycleState makes a start follow
 * only a create or a pause, and a stop follow only a resume. initCamera builds the CameraManager
 * and the decode callback, which either passes results to resultCallback and keeps scanning or
 * returns them to the calling activity. The host forwards onResume, onPause and touch events;
 * touches give pinch zoom and tap-to-focus, and a main-handler loop rotates status messages.
 */
package app.capture;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.hi.scan.client.R;

import java.io.IOException;
import java.util.ArrayList;

import app.capture.camera.CameraConfig;
import app.capture.camera.CameraManager;
import app.capture.camera.ScanDecoder;
import app.camera.CameraHandle;
import base.common.util.DateFormatter;

import qrcodegenerator.qrcreator.qrmaker.createqrcode.App;
import qrcodegenerator.qrcreator.qrmaker.createqrcode.qr.ViewfinderView;

public class CaptureHelper implements SurfaceHolder.Callback {
   public Activity activity;
   public ViewfinderView viewfinderView;
   /**
    * Bound to decodeThread's looper; every camera task is posted here, so the tasks run one at a
    * time in the order they were posted.
    */
   public Handler workHandler;
   public ResultHandler decodeCallback;
   public SurfaceView previewView;
   public boolean hasFlash;
   /**
    * True between surfaceCreated and surfaceDestroyed; startDecodeTask opens the camera only while
    * it is set.
    */
   public boolean surfaceReady;
   public boolean zoomEnabled;
   public long touchDownTime;
   public float touchDownX;
   public float touchDownY;
   public Runnable messageRotator;
   public TextView statusText;
   /**
    * Counts rotations: messageRotator shows entry messageIndex % 3, and startDecodeTask resets it
    * to 0.
    */
   public int messageIndex;
   public String idleMessage;
   public String scanningMessage;
   public String errorMessage;
   /**
    * Static, so it is shared by every CaptureHelper; ScanRetryer increments it together with
    * errorCount and stops retrying once either counter reaches 3.
    */
   public static int restartCount;
   /**
    * Mode saved before tap-to-focus switches the camera and restored after each autofocus; it is
    * read from the camera only while still null, so later taps keep the first saved mode.
    */
   public String focusMode;
   public Runnable autoFocusResetter;
   public Runnable restartTask;
   public ScanErrorListener retryListener;
   public Runnable startDecodeTask;
   public Runnable stopDecodeTask;
   /**
    * Finger distance at the previous multi-touch event; each pinch move is measured against it and
    * then overwrites it.
    */
   public float pinchSpacing;
   public int screenWidth;
   /**
    * Static count of consecutive RuntimeException failures when startDecodeTask opens the camera;
    * a successful open resets it to 0.
    */
   public static int failureCount;
   public boolean returnScanResult;
   public boolean useFrontCamera;
   public CaptureHandler decodeHandler;
   public CameraManager cameraManager;
   public ScanCallbackHolder inactivityTimer;
   public BeepManager beepManager;
   public LightSensorListener ambientLightManager;
   /**
    * Where the camera pipeline stands; only initCamera, startDecodeTask and stopDecodeTask change
    * it.
    */
   public CaptureState lifecycleState;
   public float zoomScale;
   public boolean invertScan;
   public boolean continuousScan;
   public int cameraId;
   public CameraManager.ZoomListener zoomListener;
   public CameraManager.OnTorchChangedListener torchListener;
   public boolean trackingEnabled;
   public boolean dialogShowing;
   public HandlerThread decodeThread;
   /**
    * Set once a pinch has changed the zoom; cleared when another pointer goes down or the gesture
    * ends.
    */
   public boolean zoomInProgress;
   public float lastFocusDistance;
   /**
    * startDecodeTask, stopDecodeTask, initCamera, handleTouch and zoomTo all do nothing while this
    * is false.
    */
   public boolean running;
   public ScanCallback resultCallback;
   public static int errorCount;
   public View rootView;
   public boolean returnScanResultText;
   public boolean focusPending;
   public CameraConfig cameraConfig;
   public long startTime;
   public SurfaceHolder surfaceHolder;

   /**
    * Null and OnDestroy let initCamera build a new CameraManager, OnCreate and OnPause let
    * startDecodeTask move to OnResume, and only OnResume lets stopDecodeTask move to OnPause.
    */
   public enum CaptureState { Null, OnCreate, OnResume, OnPause, OnDestroy }

   public CaptureHelper(Fragment fragment, SurfaceView previewView, ViewfinderView viewfinderView, View rootView) {
     Activity activity = fragment.getActivity();
      this.lifecycleState = CaptureState.Null;
      this.cameraId = 0;
      this.zoomEnabled = true;
      this.invertScan = false;
      this.continuousScan = true;
      this.returnScanResult = false;
      this.returnScanResultText = true;
      this.trackingEnabled = true;
      this.useFrontCamera = false;
      this.zoomScale = 1.0f;
      this.dialogShowing = false;
      this.zoomInProgress = false;
      this.lastFocusDistance = -1.0f;
      this.focusPending = false;
      // Shows one of three status messages and reposts itself every 3 seconds on the main handler;
      // for example messageIndex 4 gives 4 % 3 = 1, so scanningMessage is shown and the index
      // becomes 5.
      this.messageRotator = new Runnable() {
        public void run() {
            if (statusText != null) {
               switch(messageIndex % 3) {
                  case 0:
                     statusText.setText(idleMessage);
                     break;
                  case 1:
                     statusText.setText(scanningMessage);
                     break;
                  case 2:
                     statusText.setText(errorMessage);
               }

               ++messageIndex;
                statusText.setVisibility(View.VISIBLE);
               // The loop lasts only while statusText is non-null; removeCallbacks(messageRotator)
               // in the decode tasks ends it.
               App.instance.mainHandler.postDelayed(messageRotator, 3000L);
            }
         }
      };


      // Recreates the ScanDecoder after a tap-to-focus pass.
      this.autoFocusResetter = new Runnable() {
        public void run() {
            if (cameraManager != null) {
               try {
                  CameraHandle cameraHandle = cameraManager.cameraHandle;
                  // A ScanDecoder exists only while decoding is active; when there is none,
                  // nothing is stopped or recreated, so a reset never turns on a decoder that was
                  // off.
                  boolean previewRunning = cameraManager.scanDecoder != null;
                  if (previewRunning) {
                      cameraManager.scanDecoder.stop();
                      cameraManager.scanDecoder = null;
                  }

                  if (previewRunning) {
                      // The new decoder uses the same Camera object that was read before the old
                      // decoder stopped.
                      cameraManager.scanDecoder = new ScanDecoder(cameraHandle.camera);
                  }
               } catch (Exception e) {
               }
            }
         }
      };


      // Runs on the work thread. OnCreate or OnPause moves to OnResume, a second start while
      // already OnResume returns at once, and Null or OnDestroy first calls initCamera. If the
      // surface exists, the camera is then opened on it and decoding starts.
      this.startDecodeTask = new Runnable() {
          @Override
          public void run() {
              if (running) {
                  if (lifecycleState == CaptureState.OnCreate || lifecycleState == CaptureState.OnPause) {
                      lifecycleState = CaptureState.OnResume;
                  } else if (lifecycleState != CaptureState.Null && lifecycleState != CaptureState.OnDestroy) {
                      return;
                  } else {
                      // The state here is Null or OnDestroy and running is true, so initCamera
                      // builds a fresh CameraManager, sets OnCreate, and the next line moves the
                      // state on to OnResume.
                      CaptureHelper.initCamera(CaptureHelper.this);
                      lifecycleState = CaptureState.OnResume;
                  }
                  if (surfaceReady) {
                      SurfaceHolder holder = surfaceHolder;
                      if (holder == null) {
                          throw new IllegalStateException("No SurfaceHolder provided");
                      } else {
                          // After a pause the camera is still open: it is set on the new surface
                          // and its preview restarts like a fresh one.
                          try {
                              cameraManager.open(holder, cameraId);
                              // The CaptureHandler is created once and reused after pauses; its
                              // flags are copied from this helper only at creation, so later
                              // changes to trackingEnabled, invertScan, continuousScan or
                              // dialogShowing do not reach it.
                              if (decodeHandler == null) {
                                  decodeHandler = new CaptureHandler(CaptureHelper.this.activity, CaptureHelper.this.viewfinderView, decodeCallback, retryListener, null, null, null, cameraManager);
                                  decodeHandler.scanEnabled = trackingEnabled;
                                  decodeHandler.decodeEnabled = false;
                                  decodeHandler.flashOn = invertScan;
                                  decodeHandler.finishing = continuousScan;
                                  decodeHandler.paused = dialogShowing;
                              }
                              // startTime is the moment onResume last ran.
                              decodeHandler.handleDecodeSuccess(startTime);
                              DateFormatter.postEvent(1002);
                              // A successful open clears the streak, so the limit of three counts
                              // consecutive failures only.
                              failureCount = 0;
                          } catch (RuntimeException exc) {
                              // For example, the first and second failures schedule a retry; the
                              // third makes failureCount 3, posts event 1003 and stops retrying.
                              failureCount++;
                              if (exc.getMessage() != null && exc.getMessage().length() > 99) {
                                  exc.getMessage().substring(0, 98);
                              }
                              if (failureCount < 3) {
                                  // lifecycleState is already OnResume here, so stopDecodeTask
                                  // moves it to OnPause and stops the preview, and startDecodeTask
                                  // then takes the OnPause path and reopens. Both use the same
                                  // delay and are posted in this order, so the stop runs first.
                                  workHandler.postDelayed(stopDecodeTask, 1000L);
                                  workHandler.postDelayed(startDecodeTask, 1000L);
                              } else {
                                  DateFormatter.postEvent(1003);
                              }
                          } catch (IOException ex) {
                          }
                      }
                  }
                  // Runs whether or not the surface was ready. It resets the message cycle and
                  // restarts it after 5 s, removing any pending rotation first so that only one
                  // loop stays queued.
                  Activity activity = CaptureHelper.this.activity;
                  if (activity != null) {
                      activity.runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                              messageIndex = 0;
                              if (statusText != null) {
                                  App.instance.mainHandler.removeCallbacks(messageRotator);
                                  App.instance.mainHandler.postDelayed(messageRotator, 5000L);
                              }
                          }
                      });
                  }
              }
          }
      };

       /** Pauses decoding and stops the preview when the helper is in the resumed state. */
      this.stopDecodeTask = new Runnable() {
          @Override
          public void run() {
              if (running) {
                  // Any state other than OnResume returns here, so duplicate or early stops do
                  // nothing.
                  if (lifecycleState != CaptureState.OnResume) {
                      return;
                  }
                  lifecycleState = CaptureState.OnPause;
                  CaptureHandler captureHandler = decodeHandler;
                  if (captureHandler != null) {
                      // Pauses the CaptureHandler, stops its preview callbacks and removes its
                      // pending g7 and g6 messages before the camera preview stops.
                      captureHandler.state = CaptureHandler.CaptureState.PAUSE;
                      captureHandler.cameraManager.stopPreviewCallbacks();
                      captureHandler.removeMessages(R.id.g7);
                      captureHandler.removeMessages(R.id.g6);
                  }
                  // cameraManager is non-null here: the state can only reach OnResume after
                  // initCamera has set it.
                  cameraManager.stopPreview();
                  Activity activity = CaptureHelper.this.activity;
                  if (activity != null) {
                      activity.runOnUiThread(new Runnable() {
                          @Override
                         public void run() {
                             if (statusText != null) {
                                 App.instance.mainHandler.removeCallbacks(messageRotator);
                             }
                         }
                     });
                  }
              }
          }
      };
      // initCamera acts only when running is true and the state is Null or OnDestroy; otherwise
      // this task does nothing.
      this.restartTask = new Runnable() {
         public void run() {
            CaptureHelper.initCamera(CaptureHelper.this);
         }
      };
      this.activity = activity;
      this.previewView = previewView;
      this.viewfinderView = viewfinderView;
      this.rootView = rootView;
      // Every task posted to workHandler runs on this single thread.
      this.decodeThread = new HandlerThread("ScanWorkThread");
      this.decodeThread.start();

      this.workHandler = new Handler(this.decodeThread.getLooper());
      // Screen width in pixels; handleTouch uses it to turn a pinch distance into a zoom fraction.
      Display display = ((WindowManager)App.instance.getSystemService("window")).getDefaultDisplay();
      Point size = new Point();
      display.getSize(size);
      this.screenWidth = size.x;
      this.hasFlash = activity.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
      this.surfaceReady = false;
      // Registering as the holder's callback is what later calls surfaceCreated and
      // surfaceDestroyed, which start and stop the camera.
      this.surfaceHolder = previewView.getHolder();
      this.surfaceHolder.addCallback(this);
      this.inactivityTimer = new ScanCallbackHolder(activity);
      this.beepManager = new BeepManager(activity);
      this.ambientLightManager = new LightSensorListener(new CameraEventAdapter(this));
      // The three strings are rotated in this order, matching messageIndex % 3 values 0, 1 and 2.
      this.idleMessage = App.instance.getString(R.string.ku);
      this.scanningMessage = App.instance.getString(R.string.kv);
      this.errorMessage = App.instance.getString(R.string.kw);
   }

   /**
    * Acts only when running is true and the state is Null or OnDestroy, then sets OnCreate, so
    * repeated calls reuse the existing manager. Settings are copied onto the new manager;
    * cameraConfig replaces the manager's own only when one was set.
    */
   public static void initCamera(CaptureHelper helper) {
      if (helper.running) {
          if (helper.lifecycleState == CaptureState.Null || helper.lifecycleState == CaptureState.OnDestroy) {
            helper.lifecycleState = CaptureState.OnCreate;
             helper.cameraManager = new CameraManager(App.instance);
             helper.cameraManager.useFrontCamera = helper.useFrontCamera;
             helper.cameraManager.zoomScale = helper.zoomScale;
             helper.cameraManager.rotation = 0;
             helper.cameraManager.displayOrientation = 0;
             if (helper.cameraConfig != null) {
                 helper.cameraManager.cameraConfig = helper.cameraConfig;
             }
             // CameraStateListener resizes the preview on the UI thread once the camera reports it
             // has opened.
             helper.cameraManager.errorListener = new CameraStateListener(helper);
             helper.cameraManager.torchListener = helper.torchListener;
             // Each decoded result first notifies inactivityTimer and plays the beep and
             // vibration, then is either delivered or returned.
             helper.decodeCallback = (result, barcode, scaleFactor) -> {
                  helper.inactivityTimer.onActivity();
                  helper.beepManager.playBeepAndVibrate();
                   String resultText = result.getText();

                   // Either hand the result to the callback and keep scanning,
                   // or return it to the calling activity.
                   if (helper.returnScanResult) {
                      // In this mode the callback's return value is ignored and the activity stays
                      // open.
                      if (helper.resultCallback != null) {
                          helper.resultCallback.onResultCallback(result);
                       }

                       // Scanning resumes for the next code only when returnScanResultText is set
                       // and a decode handler exists.
                       if (helper.returnScanResultText && helper.decodeHandler != null) {
                           helper.decodeHandler.restartPreview();
                       }
                   } else {
                           // With beeping enabled, finishing waits 200 ms on decodeHandler;
                           // otherwise the else branch finishes at once.
                           if (helper.beepManager != null && helper.beepManager.beepEnabled && helper.decodeHandler != null) {
                               helper.decodeHandler.postDelayed(() -> {
                                // A resultCallback that returns true keeps the result and the
                                // activity open; otherwise the text goes back as SCAN_RESULT with
                                // result code -1 (RESULT_OK) and the activity finishes.
                                if (helper.resultCallback == null || !helper.resultCallback.onResultCallback(result)) {
                                    Intent intent = new Intent();
                                    intent.putExtra("SCAN_RESULT", resultText);
                                    helper.activity.setResult(-1, intent);
                                    helper.activity.finish();
                                   }
                                }, 200L);
                            } else if (helper.resultCallback == null || !helper.resultCallback.onResultCallback(result)) {
                                Intent intent = new Intent();
                                intent.putExtra("SCAN_RESULT", resultText);
                                helper.activity.setResult(-1, intent);
                                helper.activity.finish();
                            }
                        }
                    };
                 // ScanRetryer stops and restarts the pipeline after decode failures, up to its
                 // counter limits.
                 helper.retryListener = new ScanRetryer(helper);
             }
      }
   }

   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      // Set before posting, so startDecodeTask, which runs later on the work thread, sees the
      // surface as ready.
      this.surfaceReady = true;
       if (this.workHandler != null) {
           this.workHandler.post(this.startDecodeTask);
      }
   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
   }

   @Override
   public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
      // Cleared before posting, so a start that runs after this will not open the camera on the
      // destroyed surface.
      this.surfaceReady = false;
      if (this.workHandler != null) {
          this.workHandler.post(this.stopDecodeTask);
      }
   }

   /**
    * Shows the preview. When beepManager exists, it also refreshes beep settings, starts the
    * inactivity timer, registers the light sensor and records startTime for the next camera open.
    */
   public void onResume() {
       this.previewView.setVisibility(View.VISIBLE);
      if (this.beepManager != null) {
          this.beepManager.updatePrefs();
          this.inactivityTimer.start();
          LightSensorListener listener = this.ambientLightManager;
          SensorManager sensorManager = (SensorManager) App.instance.getSystemService("sensor");
          // 5 is the light sensor type
          Sensor lightSensor = sensorManager.getDefaultSensor(5);
          listener.lightSensor = lightSensor;
          if (lightSensor != null) {
              // Rate 3 is SENSOR_DELAY_NORMAL. Without a light sensor, listener.lightSensor stays
              // null and nothing is registered.
              sensorManager.registerListener(listener, lightSensor, 3);
          }
          this.startTime = System.currentTimeMillis();
       }
   }

   /**
    * Undoes onResume: stops the timer and beeper and unregisters the light sensor, all under the
    * same beepManager check.
    */
   public void onPause() {
      if (this.beepManager != null) {
          this.inactivityTimer.cancel();
          this.beepManager.close();
          LightSensorListener listener = this.ambientLightManager;
          if (listener.lightSensor != null) {
              ((SensorManager) App.instance.getSystemService("sensor")).unregisterListener(listener);
              // A null lightSensor marks the listener as unregistered, so a second onPause skips
              // unregistering.
              listener.lightSensor = null;
          }
       }
   }

   /**
    * Places statusText below the scan frame, a third of the way into the space left under it.
    */
   public static void updateMessageMargin(CaptureHelper helper) {
      if (helper.statusText != null) {
          int viewfinderHeight = helper.viewfinderView.getMeasuredHeight();
         // A height of 0 means the viewfinder is not measured yet, so the margin is left
         // unchanged; PreviewResizer calls this again once the camera opens.
         if (viewfinderHeight != 0) {
             int bottomMargin = DateFormatter.getStatusBarHeight(App.instance);
             float frameTop = App.instance.getResources().getDisplayMetrics().widthPixels * 0.625f;
             int textOffset = App.instance.getResources().getDimensionPixelOffset(R.dimen.kc);
             ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)helper.statusText.getLayoutParams();
             // Example: height 2000, bottomMargin 80 and screen width 1080 give frameTop 675;
             // (2000 - 80 - 675) / 3 = 415, so topMargin = 415 + 80 + 675 = 1170 plus textOffset.
             params.topMargin = (int) (((viewfinderHeight - bottomMargin - frameTop) / 3.0f) + bottomMargin + frameTop) + textOffset;
             helper.statusText.setLayoutParams(params);
         }
      }
   }

   /**
    * Multi-touch events become pinch zoom and return true. Single-finger events can trigger
    * tap-to-focus but still return false, as does every event while not running, with zoom
    * disabled or with the camera closed.
    */
   public boolean handleTouch(MotionEvent event) {
       if (this.running && this.zoomEnabled && this.cameraManager != null && this.cameraManager.isOpen()) {
          Camera camera = this.cameraManager.cameraHandle.camera;
          if (camera == null) {
             return false;
          } else {
            int pointerCount = event.getPointerCount();

            if (pointerCount > 1) {
               // Masked actions: 2 is ACTION_MOVE, 5 is ACTION_POINTER_DOWN.
               switch(event.getAction() & 255) {
                  case 2:
                     float currentSpacing = this.fingerSpacing(event);
                     double scaleFactor = Math.abs(currentSpacing - this.pinchSpacing);
                      // sqrt(2·w²) is the diagonal of a square whose side is screenWidth. Example:
                      // width 1080 gives about 1527, so spreading the fingers by 153 px gives a
                      // fraction of about 0.1.
                      double screenDiagonal = Math.sqrt((double)(2 * (this.screenWidth * this.screenWidth)));
                     float zoomStep = (float)(scaleFactor / screenDiagonal);
                      // A change of 1 px or less leaves the zoom as it is, while pinchSpacing is
                      // still updated below.
                      if (currentSpacing > this.pinchSpacing + 1.0f) {
                        this.applyZoomStep(true, camera, zoomStep);
                       this.zoomInProgress = true;
                      } else if (currentSpacing < this.pinchSpacing - 1.0f) {
                        this.applyZoomStep(false, camera, zoomStep);
                       this.zoomInProgress = true;
                     }

                     this.pinchSpacing = currentSpacing;
                     break;
                  case 5:
                      this.pinchSpacing = this.fingerSpacing(event);
                     this.zoomInProgress = false;
                     break;
               }

               int touchAction = event.getAction() & 255;
               // Actions 3 (CANCEL), 4 (OUTSIDE), 1 (UP) and 6 (POINTER_UP) end the pinch.
               boolean touchEnded = touchAction == 3 || touchAction == 4 || touchAction == 1 || touchAction == 6;
               if (touchEnded && this.zoomInProgress) {
                   this.zoomInProgress = false;
               }

               return true;
           } else {
               // Unmasked action: 0 is ACTION_DOWN, 1 is ACTION_UP.
               switch(event.getAction()) {
                  case 0:
                      this.touchDownTime = System.currentTimeMillis();
                      this.touchDownX = event.getX();
                      this.touchDownY = event.getY();
                     break;
                  case 1:
                     long upTime = System.currentTimeMillis();
                     float upX = event.getX();
                     float upY = event.getY();
                     // A tap means moving less than 50 px on each axis and releasing within 1000
                     // ms.
                     if (Math.abs(this.touchDownX - upX) < 50.0f && Math.abs(this.touchDownY - upY) < 50.0f && upTime - this.touchDownTime < 1000L) {
                         this.viewfinderView.focusX = event.getRawX();
                         this.viewfinderView.focusY = event.getRawY();
                         this.viewfinderView.focusTime = System.currentTimeMillis();
                         // Old focus and metering areas are cleared first; if that fails, the
                         // error is logged and the new areas are still applied.
                         camera.cancelAutoFocus();

                         Camera.Parameters resetParams = camera.getParameters();
                         resetParams.setFocusAreas(null);
                         resetParams.setMeteringAreas(null);
                         try {
                            camera.setParameters(resetParams);
                         } catch (Exception e) {
                            Log.e("CaptureHelper", "failed to set parameters.\n" + e);
                         }

                         Camera.Parameters focusParams = camera.getParameters();
                         Camera.Size previewSize = focusParams.getPreviewSize();
                         // The focus square is 160 px at scale 1; metering uses 1.5, so it is 240
                         // px around the same point.
                         Rect focusArea = this.calcFocusRect(event.getRawX(), event.getRawY(), 1.0f, previewSize);
                         Rect meteringArea = this.calcFocusRect(event.getRawX(), event.getRawY(), 1.5f, previewSize);
                         // Each area is set only when the camera supports at least one such area,
                         // and each gets weight 600.
                         if (focusParams.getMaxNumFocusAreas() > 0) {
                            ArrayList<Camera.Area> areas = new ArrayList<>();
                            areas.add(new Camera.Area(focusArea, 600));
                            focusParams.setFocusAreas(areas);
                         }

                         if (focusParams.getMaxNumMeteringAreas() > 0) {
                            ArrayList<Camera.Area> meteringAreas = new ArrayList<>();
                            meteringAreas.add(new Camera.Area(meteringArea, 600));
                            focusParams.setMeteringAreas(meteringAreas);
                         }

                         if (this.focusMode == null) {
                            this.focusMode = focusParams.getFocusMode();
                         }

                         // Focus in macro mode where supported; the previous mode is restored once autofocus completes
                         if (focusParams.getSupportedFocusModes().contains("macro")) {
                            focusParams.setFocusMode("macro");
                         }
                         camera.setParameters(focusParams);
                         // After autofocus, the saved mode is restored and autoFocusResetter is
                         // queued for 1 s later, with any pending one removed so repeated taps
                         // leave just one.
                         camera.autoFocus((success, cam) -> {
                            try {
                               Camera.Parameters restore = cam.getParameters();
                               restore.setFocusMode(this.focusMode);
                               cam.setParameters(restore);
                            } catch (Exception ignored) {
                            }

                            App.instance.mainHandler.removeCallbacks(this.autoFocusResetter);
                            App.instance.mainHandler.postDelayed(this.autoFocusResetter, 1000L);
                         });
                     }
                     break;
               }
           }
       }
      }

      return false;
   }

   /**
    * Steps the zoom by a fraction of the maximum, always by at least 1 and clamped to 0..max.
    * Example: maxZoom 60 and fraction 0.1 give a step of 6; zooming in from 57 gives 63, clamped
    * to 60. zoomListener then receives the new level. An exception from the camera leaves the zoom
    * unchanged.
    */
   public void applyZoomStep(boolean zoomIn, Camera camera, float fraction) {
      try {
          Camera.Parameters params = camera.getParameters();
         if (params.isZoomSupported()) {
             int maxZoom = params.getMaxZoom();
             int zoomStep = (int)(maxZoom * fraction);
             if (zoomStep < 1) {
                zoomStep = 1;
             }

             int newZoom = params.getZoom();
             if (zoomIn && newZoom < maxZoom) {
                newZoom += zoomStep;
                if (newZoom > maxZoom) {
                   newZoom = maxZoom;
                }
             } else if (!zoomIn && newZoom > 0) {
                newZoom -= zoomStep;
                if (newZoom < 0) {
                   newZoom = 0;
                }
             }

             params.setZoom(newZoom);
             camera.setParameters(params);
             if (this.zoomListener != null) {
                this.zoomListener.onZoomChanged(newZoom);
             }
         }
      } catch (Exception e) {
      }

   }

   /** Sets the camera zoom level, clamped to the range 0..max zoom. */
   public void zoomTo(int zoom) {
      // Unlike applyZoomStep, this does not notify zoomListener.
      if (running && zoomEnabled && cameraManager != null && cameraManager.isOpen()) {
         Camera camera = cameraManager.cameraHandle.camera;
         if (camera == null) return;
         try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
               int maxZoom = params.getMaxZoom();
               if (zoom > maxZoom) zoom = maxZoom;
               params.setZoom(zoom < 0 ? 0 : zoom);
               camera.setParameters(params);
            }
         } catch (Exception ignored) {
         }
      }
   }

   /**
    * Euclidean distance between the first two pointers; handleTouch calls it only when at least
    * two are down.
    */
   public final float fingerSpacing(MotionEvent event) {
      float dx = event.getX(0) - event.getX(1);
      float dy = event.getY(0) - event.getY(1);
      return (float)Math.sqrt((double)(dy * dy + dx * dx));
   }

   /**
    * Maps a screen point to a square in the camera's -1000..1000 area space, with side 160 ×
    * scale. Example: preview 1920x1080, raw point (540, 960) is swapped to (960, 540), giving
    * centre (0, 0) and at scale 1 the rect (-80, -80, 80, 80).
    */
   public final Rect calcFocusRect(float x, float y, float scale, Camera.Size previewSize) {
      int size = Float.valueOf(scale * 160.0f).intValue();
      // When the preview is landscape, x and y are swapped before scaling.
      if (previewSize.width > previewSize.height) {
          float swap = y;
          y = x;
          x = swap;
      }

      int centerX = (int)(x * 1.0F / previewSize.width * 2000.0F - 1000.0F);
      int centerY = (int)((1.0F - y * 1.0F / previewSize.height) * 2000.0F - 1000.0F);
      int halfSize = size / 2;
       // Each edge is clamped on its own, so a square near a border shrinks rather than shifts:
       // centre 980 with half size 80 gives left 900 and right 1000.
       RectF rectF = new RectF((float)this.clamp(centerX - halfSize, -1000, 1000), (float)this.clamp(centerY - halfSize, -1000, 1000), (float)this.clamp(centerX + halfSize, -1000, 1000), (float)this.clamp(centerY + halfSize, -1000, 1000));
      return new Rect(Math.round(rectF.left), Math.round(rectF.top), Math.round(rectF.right), Math.round(rectF.bottom));
   }

   /**
    * Returns max when x is above it, min when x is below it, and x otherwise.
    */
   public final int clamp(int x, int min, int max) {
      if (x > max) {
         return max;
      } else {
         return x < min ? min : x;
      }
   }

   /**
    * Type of retryListener; ScanRetryer implements it.
    */
   public interface ScanErrorListener {
   }

}
