/*
 * Plays one video URI onto a TextureView held inside a FrameLayout and exposes it through the
 * MediaController control interface. A MediaPlayer exists only between openVideo and release.
 * openVideo runs from setVideoURI and from onSurfaceTextureAvailable, and it does nothing until
 * both a URI and a Surface are held. mCurrentState follows the player through preparing, prepared,
 * playing, paused, completed and error, and isInPlaybackState gates the calls into the player on
 * it. A start() that comes before the player is prepared only sets mStartWhenPrepared, which the
 * prepared listener then acts on; pause, completion, error and a new URI clear it.
 */
package com.bridano;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.MediaController;

import java.io.IOException;

/**
 * Video player in the style of VideoView, drawing on a TextureView so it can sit under other views
 * and be moved with them. It is a frame around the TextureView, so the layout may give it a
 * placeholder background (callers clear it once playback begins).
 * 
 * The player is opened when both a URI and the texture's surface are there; start() before it is
 * prepared makes it start once prepared. Buffering start and end are reported to the
 * IVideoBufferCallback.
 */
public class TextureVideoView extends FrameLayout implements TextureView.SurfaceTextureListener,
		MediaController.MediaPlayerControl {

	private static final String TAG = "TextureVideoView";

	/**
	 * These are the state codes for mCurrentState. Only ERROR, IDLE and PREPARING count as not
	 * ready in isInPlaybackState, so the other four all allow calls into the player.
	 */
	private static final int STATE_ERROR = -1;
	private static final int STATE_IDLE = 0;
	private static final int STATE_PREPARING = 1;
	private static final int STATE_PREPARED = 2;
	private static final int STATE_PLAYING = 3;
	private static final int STATE_PAUSED = 4;
	private static final int STATE_PLAYBACK_COMPLETED = 5;

	/**
	 * Written by openVideo, release, start, pause and the player's prepared, completion and error
	 * listeners. release puts it back to IDLE whether or not a player existed.
	 */
	private int mCurrentState = STATE_IDLE;
	/** Whether to play as soon as the player is prepared. */
	private boolean mStartWhenPrepared = false;

	/**
	 * Kept after stopPlayback and after the surface is destroyed, so the same video is opened
	 * again when a new surface arrives.
	 */
	private Uri mUri;
	/**
	 * Wraps the TextureView's SurfaceTexture. It is null until onSurfaceTextureAvailable and
	 * becomes null again after onSurfaceTextureDestroyed.
	 */
	private Surface mSurface;
	/**
	 * Non-null from openVideo until release. Calls into it go through isInPlaybackState, except
	 * stop, reset, release and getAudioSessionId.
	 */
	private MediaPlayer mMediaPlayer;
	private MediaController mMediaController;

	/**
	 * These caller listeners are called from this view's own player listeners after the state is
	 * updated, so the caller already sees the new state.
	 */
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private IVideoBufferCallback mBufferListener;

	/**
	 * Builds the TextureView child that fills the frame and registers this object for its surface
	 * events, which drive the opening and releasing of the player.
	 */
	public TextureVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TextureView textureView = new TextureView(context);
		textureView.setSurfaceTextureListener(this);
		addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * Clears any pending start, so start() has to be called after this to play. With no surface
	 * yet, the open waits for onSurfaceTextureAvailable.
	 */
	public void setVideoURI(Uri uri) {
		mUri = uri;
		mStartWhenPrepared = false;
		openVideo();
	}

	/**
	 * The old controller is hidden before it is replaced. The new one is enabled only if the
	 * player is already prepared; otherwise the prepared listener enables it later.
	 */
	public void setMediaController(MediaController controller) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		mMediaController = controller;
		if (mMediaController != null) {
			mMediaController.setMediaPlayer(this);
			mMediaController.setAnchorView(this);
			mMediaController.setEnabled(isInPlaybackState());
		}
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	public void setPlaybackBufferListener(IVideoBufferCallback listener) {
		mBufferListener = listener;
	}

	/**
	 * Always builds a fresh player: release drops any earlier one and resets the state to IDLE
	 * before the new MediaPlayer is created.
	 */
	private void openVideo() {
		if (mUri == null || mSurface == null) {
			// opened again when the surface becomes available
			return;
		}
		release();
		try {
			mMediaPlayer = new MediaPlayer();
			// The listeners are set before prepareAsync, so the prepared or error callback cannot
			// be missed.
			mMediaPlayer.setOnPreparedListener(mPreparedListener);
			mMediaPlayer.setOnCompletionListener(mCompletionListener);
			mMediaPlayer.setOnInfoListener(mInfoListener);
			mMediaPlayer.setOnErrorListener(mErrorListener);
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.setSurface(mSurface);
			mMediaPlayer.prepareAsync();
			// PREPARING is set after prepareAsync returns; the prepared callback then moves it to
			// PREPARED.
			mCurrentState = STATE_PREPARING;
		} catch (IOException e) {
			Log.w(TAG, "Unable to open " + mUri, e);
			mCurrentState = STATE_ERROR;
		}
	}

	/**
	 * Marks the player ready, enables the controller, tells the caller, and then plays if start()
	 * was asked for earlier. The caller's listener runs before that start.
	 */
	private MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			if (mMediaController != null) {
				mMediaController.setEnabled(true);
			}
			if (mOnPreparedListener != null) {
				mOnPreparedListener.onPrepared(mp);
			}
			if (mStartWhenPrepared) {
				start();
			}
		}
	};

	/**
	 * Ends in PLAYBACK_COMPLETED, which still counts as a playback state, so start() and seekTo
	 * still reach the player.
	 */
	private MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mCurrentState = STATE_PLAYBACK_COMPLETED;
			mStartWhenPrepared = false;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			if (mOnCompletionListener != null) {
				mOnCompletionListener.onCompletion(mp);
			}
		}
	};

	/**
	 * Maps only the buffering start and end info codes to the buffer callback, as true and then
	 * false. Other info codes are ignored.
	 */
	private MediaPlayer.OnInfoListener mInfoListener = new MediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			if (mBufferListener != null) {
				if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
					mBufferListener.videoBufferCallback(true);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					mBufferListener.videoBufferCallback(false);
				}
			}
			return false;
		}
	};

	/**
	 * Logs the codes, moves to ERROR and drops any pending start. The player object itself stays
	 * until release or the next openVideo.
	 */
	private MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			Log.w(TAG, "Error " + what + "," + extra + " playing " + mUri);
			mCurrentState = STATE_ERROR;
			mStartWhenPrepared = false;
			if (mMediaController != null) {
				mMediaController.hide();
			}
			// handled: the completion listener is not called for an error
			return true;
		}
	};

	/**
	 * True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED with a live player. The control
	 * methods below use it, so no player call is made while preparing or after an error.
	 */
	private boolean isInPlaybackState() {
		return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
				&& mCurrentState != STATE_PREPARING;
	}

	@Override
	public void start() {
		// Example: setVideoURI followed at once by start() finds PREPARING, so only the flag is
		// set, and playback begins in the prepared listener.
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mCurrentState = STATE_PLAYING;
		} else {
			mStartWhenPrepared = true;
		}
	}

	@Override
	public void pause() {
		// Pausing also cancels a pending start, so pause() before the player is ready keeps it
		// from playing once prepared.
		if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			mCurrentState = STATE_PAUSED;
		}
		mStartWhenPrepared = false;
	}

	/**
	 * Stops and frees the player and clears any pending start. mUri stays, so a later
	 * onSurfaceTextureAvailable opens the same video again without starting it.
	 */
	public void stopPlayback() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
		}
		release();
		mStartWhenPrepared = false;
	}

	/**
	 * reset and then release free the player; the field is set to null so later calls see no
	 * player.
	 */
	private void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mCurrentState = STATE_IDLE;
	}

	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public int getDuration() {
		// Returns -1 until the player is prepared (getCurrentPosition returns 0 then). The values
		// are in milliseconds, as MediaPlayer gives them.
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getCurrentPosition() {
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public void seekTo(int msec) {
		// A seek made before the player is prepared is dropped, not queued.
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
		}
	}

	@Override
	public int getBufferPercentage() {
		// only bundled clips are played, which are local
		return isInPlaybackState() ? 100 : 0;
	}

	/**
	 * All three report true whatever the media is.
	 */
	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		// Returns 0 when there is no player.
		return mMediaPlayer != null ? mMediaPlayer.getAudioSessionId() : 0;
	}

	/**
	 * Only ACTION_DOWN is read, so each press toggles the controller once. A press before prepare,
	 * or with no controller, does nothing here.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// a tap shows or hides the controller
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isInPlaybackState() && mMediaController != null) {
			if (mMediaController.isShowing()) {
				mMediaController.hide();
			} else {
				mMediaController.show();
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
		// The URI and the surface may now both be held, so a URI set before layout is opened here.
		mSurface = new Surface(surfaceTexture);
		openVideo();
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
		// the player keeps drawing on the same surface, which the TextureView scales
	}

	/**
	 * Hides the controller and frees the player before the Surface it draws on. mStartWhenPrepared
	 * is not cleared, so if it is still set, the player opened for the next surface starts by
	 * itself.
	 */
	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
		if (mMediaController != null) {
			mMediaController.hide();
		}
		release();
		mSurface.release();
		mSurface = null;
		// the texture is released with its surface
		return true;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
		// a new frame; nothing to do for it
	}
}
