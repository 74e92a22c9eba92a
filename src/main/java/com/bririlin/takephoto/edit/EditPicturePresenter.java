/*
 * Presenter for the picture-editing screen: it shows the incoming picture in its view and reports
 * crop outcomes to the flow manager. A crop result or crop failure goes to
 * IFlowManager.dispatchResult and then ends the flow by closing and clearing it, while exit only
 * closes it. Each method first hands the call to the surgeon hook when InstrumentAPI.support
 * accepts its id, and then returns without running its own body.
 */
package com.bririlin.takephoto.edit;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.takephoto.impl.IFlowManager;
import com.bririlin.takephoto.impl.IFlowProcessListener;
import com.bririlin.takephoto.impl.Picture;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.File;

public class EditPicturePresenter implements EditPictureContract.Presenter {
  private static transient ISurgeon $surgeonFlag;
  /**
   * Null until setView is called, so setView must run before setInputData.
   */
  private EditPictureContract.View view;
  private final IFlowManager flowManager;
  private final String saveDir;
  private Context context;

  static {
    ReportUtil.addClassCallTime(431371322);
    ReportUtil.addClassCallTime(167130777);
  }

  public EditPicturePresenter(@NonNull Context context,
      @NonNull IFlowManager flowManager,
      @NonNull String saveDir) {
    this.context = context;
    this.flowManager = flowManager;
    this.saveDir = saveDir;
  }

  /**
   * 裁剪完成
   */
  @Override public void onBitmapCropped(Uri uri) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      surgeon.surgeon$dispatch("1", new Object[]{this, uri});
      return;
    }
    // The cropped image is reported as a URI picture before the flow is torn down; because
    // dispatchResult drops its listener after one delivery, only the first outcome is heard.
    flowManager.dispatchResult(IFlowProcessListener.FLOW_STEP.CROP_FINISH, Picture.ofUri(uri));
    finishFlow();
  }

  @Override public void setInputData(Picture picture) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      surgeon.surgeon$dispatch("2", new Object[]{this, picture});
      return;
    }
    // A null picture, a missing view, or a picture whose field for its type is null is ignored
    // without any error.
    if (picture == null || view == null || picture.isEmpty()) return;
    if (picture.getType() == Picture.PICTURE_TYPE.URI) {
      view.setImageUri(picture.getUri());
    } else {
      view.setImageData(picture.getData());
    }
  }

  /**
   * 裁剪失败
   */
  @Override public void onCropFailure() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      surgeon.surgeon$dispatch("4", new Object[]{this});
      return;
    }
    // Failure carries no picture, so the listener receives null.
    flowManager.dispatchResult(IFlowProcessListener.FLOW_STEP.CROP_FAIL, null);
    finishFlow();
  }


  @Override public String generateSavePath() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (String) surgeon.surgeon$dispatch("3", new Object[]{this});
    }
    // For saveDir "/sdcard/x" this gives "/sdcard/x/crop_<current millis>.jpg"; two calls in the
    // same millisecond return the same path.
    return saveDir + File.separator + "crop_" + System.currentTimeMillis() + ".jpg";
  }

  private void finishFlow() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "6")) {
      surgeon.surgeon$dispatch("6", new Object[]{this});
      return;
    }
    // Closing comes before clearing, the order IFlowManager documents for clearFlow.
    flowManager.closeFlow(context);
    flowManager.clearFlow(context);
  }

  /**
   * Unlike finishFlow, this dispatches no result and leaves flow data uncleared.
   */
  @Override public void exit() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "5")) {
      surgeon.surgeon$dispatch("5", new Object[]{this});
      return;
    }
    flowManager.closeFlow(context);
  }

  @Override public void setView(EditPictureContract.View view) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "7")) {
      surgeon.surgeon$dispatch("7", new Object[]{this, view});
      return;
    }
    this.view = view;
  }
}
