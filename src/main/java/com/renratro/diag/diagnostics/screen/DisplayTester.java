/*
 * Steps the user through a series of full-screen display checks. Each check sets screen
 * brightness, a message, and either a sized image on white or a solid background color. The
 * constructor copies the settings into a queue and remembers the current brightness. getTestView
 * inflates the layout and shows the first item at once, and start installs a click listener so
 * each tap shows the next item. When the queue runs out, the remembered brightness is restored and
 * the completion handler runs.
 */
package com.renratro.diag.diagnostics.screen;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.R;
import com.renratro.diag.engine.model.ScreenDiagSettingItem;
import com.renratro.diag.engine.screen.DisplayUtil;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class DisplayTester {

  /**
   * Brightness in effect before the test, restored once every setting has been shown.
   */
  private final float mUserSetValue;
  private final Queue<ScreenDiagSettingItem> screenSettings = new LinkedList<>();
  @NonNull  private final WeakReference<Activity> activityWeakReference;
  private TextView textView;
  private ImageView imageView;
  private View testView;
  @Nullable
  private Runnable completionHandler;

  /**
   * Creates an instance <br/>
   * NOTE: If the screenSettings List is empty no re-iteration will be allowed. <br/>
   * i.e. a second call to `start` will display nothing.
   *
   * @param activity - valid activity context
   * @param screenSettings List of ScreenSettingItem(s) - which determines what changes the
   *     diagnostics will make to display settings. Users will be required to step through each of
   *     these setting changes.
   */
  public DisplayTester(
      @NonNull Activity activity, @NonNull List<ScreenDiagSettingItem> screenSettings) {
    this.activityWeakReference = new WeakReference<>(activity);
    this.screenSettings.addAll(screenSettings);
    mUserSetValue = DisplayUtil.getCurrentBrightness(activity);
  }

  /**
   * Consumes the queue: each call removes and displays one item. A list of three items therefore
   * takes the first display plus three taps, and the last tap finds the queue empty and finishes.
   * Items that are not ImageSettings are cast to ColorSettings, and any other type would throw.
   */
  private void handleInteraction(View view, Queue<ScreenDiagSettingItem> list) {

    Activity activity = activityWeakReference.get();
    if (list.isEmpty()) {
      DisplayUtil.setBrightness(activity, mUserSetValue);
      notifyCompletion();
      return;
    }

    ScreenDiagSettingItem settingItem = list.poll();
    DisplayUtil.setBrightness(activity, settingItem.brightnessLevel);
    textView.setText(settingItem.textMessage);
    textView.setGravity(settingItem.textGravity);

    if (settingItem instanceof ScreenDiagSettingItem.ImageSettings) {
      final ScreenDiagSettingItem.ImageSettings imageSettings =
          (ScreenDiagSettingItem.ImageSettings) settingItem;
      imageView.setVisibility(View.VISIBLE);
      view.setBackgroundColor(Color.WHITE);
      final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
      layoutParams.height = imageSettings.height;
      layoutParams.width = imageSettings.width;
      imageView.setLayoutParams(layoutParams);
      imageView.setImageDrawable(imageSettings.drawable);
    } else {
      final ScreenDiagSettingItem.ColorSettings colorSettings =
          (ScreenDiagSettingItem.ColorSettings) settingItem;
      imageView.setVisibility(View.GONE);
      view.setBackgroundColor(colorSettings.bgColor);
    }
    textView.setTextColor(settingItem.textColor);
  }

  /**
   * Clears the handler after running it. Later taps on an exhausted queue only restore brightness
   * again and never repeat the completion.
   */
  private void notifyCompletion() {
    final Runnable handler = completionHandler;
    if (handler != null) {
      handler.run();
    }

    completionHandler = null;
  }

  /**
   * Inflates only on the first call and reuses the view afterwards. It must run before start,
   * which sets the click listener on this view.
   */
  public View getTestView() {
    Activity activity = activityWeakReference.get();
    if (activity == null) {
      throw new IllegalStateException("Activity context is null, but is needed to create TestView LayoutInflater !");
    }

    if (testView == null) {
      LayoutInflater layoutInflater =
          (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
      testView = layoutInflater.inflate(R.layout.touchviewlayout, null);
      textView = testView.findViewById(R.id.textView);
      imageView = testView.findViewById(R.id.ivTouchViewLayout);
      handleInteraction(testView, this.screenSettings);
    }

    return testView;
  }

  public void start(@NonNull Runnable completionHandler) {
    this.completionHandler = completionHandler;
    testView.setOnClickListener(view -> handleInteraction(view, this.screenSettings));
  }

  public void stop() {
  }
}
