package com.taldalio.pegasus;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * zxing capture screen for CameraBarcode; its manifest entry lets it follow the device in any
 * orientation.
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
