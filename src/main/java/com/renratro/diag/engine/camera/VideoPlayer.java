/*
 * Plays a recorded video file in a TextureView, looping, and reports once whether playback
 * started. playVideo checks the file, installs the surface listener and stores the callback;
 * surface events then call startMediaPlayback, which builds and prepares a MediaPlayer the first
 * time and later only rebinds the surface. The prepared listener starts playback and fires the
 * stored callback, the size listener fits the video into the view, and surface destruction or stop
 * releases the player, which a later surface event can rebuild.
 */
package com.renratro.diag.engine.camera;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renratro.diag.engine.util.Action1;
import com.renratro.diag.engine.util.Result;
import com.renratro.diag.statistic.DiagLogger;

import java.io.File;
import java.io.IOException;

public class VideoPlayer {

	@NonNull
	private final TextureView view;
	@NonNull
	private final File file;
	/**
	 * Null before the first surface event after playVideo and again after release; whether it is
	 * null decides if startMediaPlayback creates or rebinds.
	 */
	@Nullable
	private MediaPlayer mMediaPlayer;
	/**
	 * Cleared after its first delivery, so later prepares or failures report nothing; null means
	 * no caller is waiting.
	 */
	@Nullable
	private Action1<Result<Boolean>> playbackStartCallback;
	private final VideoSurfaceTextureListener mVideoPlaybackSurfaceListener = new VideoSurfaceTextureListener();

	/**
	 * Surface events other than destroy go through startMediaPlayback, frame updates only until
	 * the player exists. It creates the player
	 * only once and afterwards just rebinds the surface.
	 */
	public class VideoSurfaceTextureListener implements TextureView.SurfaceTextureListener {
		private VideoSurfaceTextureListener() {
		}

		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
			startMediaPlayback(surface);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
			startMediaPlayback(surface);
		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
			releaseMediaPlayer();
			// Returning false tells TextureView not to release the SurfaceTexture itself.
			return false;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surface) {
			if (mMediaPlayer == null) {
				startMediaPlayback(surface);
			}
		}
	}

	public VideoPlayer(@NonNull File file, @NonNull TextureView view) {
		this.file = file;
		this.view = view;
	}

	private void notifyPlaybackStarted(Result<Boolean> result) {
		if (playbackStartCallback != null) {
			playbackStartCallback.execute(result);
			playbackStartCallback = null;
		}
	}

	/**
	 * stop comes before release, and nulling the field lets a later surface event build a fresh
	 * player.
	 */
	private void releaseMediaPlayer() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
	}

	/**
	 * Undoes TextureView's stretch, then fits the video by the smaller ratio around the center.
	 * Example: view 1080x1920, video 1920x1080: preScale restores 1920x1080, preTranslate by
	 * (-420, 420) centers it, and postScale 0.5625 gives 1080x607.5 spanning y 656.25 to 1263.75.
	 */
	private void resizeForVideoPlayback(int videoWidth, int videoHeight) {
		float scaleX = view.getWidth() / (float) videoWidth;
		float scaleY = view.getHeight() / (float) videoHeight;

		final float dx = (view.getWidth() - videoWidth) / 2.0f;
		final float dy = (view.getHeight() - videoHeight) / 2.0f;

		float pivotPointX = view.getWidth() / 2.0f;
		float pivotPointY = view.getHeight() / 2.0f;

		final Matrix matrix = new Matrix();
		matrix.preTranslate(dx, dy);
		matrix.preScale(videoWidth / (float) view.getWidth(), videoHeight / (float) view.getHeight());
		// The smaller of the two ratios wins, so the whole frame stays inside the view with bars
		// on the other axis.
		if (scaleX >= scaleY) {
			matrix.postScale(scaleY, scaleY, pivotPointX, pivotPointY);
		} else {
			matrix.postScale(scaleX, scaleX, pivotPointX, pivotPointY);
		}

		view.setTransform(matrix);
		view.postInvalidate();
	}

	/**
	 * Called on surface events, and on frame updates until the player exists. After the first
	 * call it only attaches a new Surface to the
	 * existing player.
	 */
	private void startMediaPlayback(SurfaceTexture surfaceTexture) {
		// Only IOException is caught; if it occurs, mMediaPlayer stays assigned, so later events
		// take the rebind branch instead of retrying.
		if (mMediaPlayer == null) {
			try {
				mMediaPlayer = new MediaPlayer();
				mMediaPlayer.setDataSource(file.getPath());
				mMediaPlayer.setSurface(new Surface(surfaceTexture));
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mMediaPlayer.setScreenOnWhilePlaying(true);
				mMediaPlayer.setLooping(true);
				// Starts playback unless it is already playing, then reports success to the
				// waiting callback, which is then cleared.
				mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
					if (!mMediaPlayer.isPlaying()) {
						mMediaPlayer.start();
					}

					notifyPlaybackStarted(Result.success(true));
				});
				// Each reported size change recomputes the view transform from the player's
				// current video dimensions.
				mMediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
					resizeForVideoPlayback(mp.getVideoWidth(), mp.getVideoHeight());
				});

				mMediaPlayer.prepare();
			} catch (IOException e) {
				notifyPlaybackStarted(Result.failure(e));
				DiagLogger.throwable(e);
			}
		} else {
			// A later surface event reuses the player and attaches a new Surface that wraps the
			// current texture.
			mMediaPlayer.setSurface(new Surface(surfaceTexture));
		}
	}

	/**
	 * Does nothing before the player exists or while it is not playing.
	 */
	public void pause() {
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
		}
	}

	/**
	 * The callback is stored and fires when playback starts or fails, right away if the view's
	 * surface texture is already available.
	 */
	public void playVideo(Action1<Result<Boolean>> callback) {
		// A missing path or a directory fails at once with an error key, without installing the
		// listener or storing the callback.
		if (!file.exists() || file.isDirectory()) {
			callback.execute(Result.failure("error_video_rec"));
			return;
		}

		// The listener is set first, so a texture that becomes available later still starts
		// playback; an already available texture is started directly here.
		view.setSurfaceTextureListener(mVideoPlaybackSurfaceListener);
		this.playbackStartCallback = callback;
		if (view.isAvailable()) {
			startMediaPlayback(view.getSurfaceTexture());
		}
	}

	/**
	 * Leaves the surface listener installed, so a later texture update with no player builds a new
	 * one.
	 */
	public void stop() {
		releaseMediaPlayer();
	}
}
