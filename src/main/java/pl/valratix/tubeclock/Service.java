/*
 * Runs the clock as a live wallpaper. Each engine owns a ClockGLSurfaceView that is never attached
 * to a window, so the engine forwards surface creation, change and destruction to it by hand and
 * gives it its own surface holder. Touch drags turn the camera through the renderer, and
 * visibility changes pause or resume rendering.
 */
package pl.valratix.tubeclock;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

public class Service extends WallpaperService {
	
	@Override
	public Engine onCreateEngine() {
		return new GLEnginee(this);
	}

	public class GLEnginee extends Engine {
		
		private ClockGLSurfaceView mGLSurfaceView;
		private Context context;
		/**
		 * The surface the view renders into; getSurfaceHolder returns it, and the view's getHolder
		 * defers to that.
		 */
		SurfaceHolder myHolder;

		 float startX = 0; 
		 float endX = 0;
		 float startY = 0; 
		 float endY = 0;
	
		public GLEnginee(Context context) {
			this.context = context;
			this.setTouchEventsEnabled(true);
		}

		/**
		 * A drag reports start minus current position, so moving right gives a negative offset; a
		 * move only previews the turn, and lifting the finger commits it.
		 */
		@Override
		public void onTouchEvent(MotionEvent event) {

			if(event.getAction() == MotionEvent.ACTION_DOWN){
				   startX = event.getX();
				   startY = event.getY();
			  } 
			  if(event.getAction() == MotionEvent.ACTION_MOVE){
				   if(mGLSurfaceView!=null && mGLSurfaceView.getRenderer()!=null)
				   mGLSurfaceView.getRenderer().setMove(startX -  event.getX(), startY -  event.getY());  
			  }
			  if(event.getAction() == MotionEvent.ACTION_UP){
				   endX = event.getX();
				   endY = event.getY();
					if(mGLSurfaceView!=null && mGLSurfaceView.getRenderer()!=null)
					   mGLSurfaceView.getRenderer().setPos(startX -  endX, startY -  endY);
			  }
		  }

		@Override
		public void onVisibilityChanged(boolean visible) {
			// Before the view exists, a visibility change builds it through onSurfaceCreated with
			// the last stored holder.
			if(mGLSurfaceView!=null)
				if (visible) {
					mGLSurfaceView.onResume();
				} else {
					mGLSurfaceView.onPause();
				}
			else onSurfaceCreated(myHolder);
			super.onVisibilityChanged(visible);
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			if(mGLSurfaceView!=null)mGLSurfaceView.surfaceChanged(holder, format, width, height);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			if(mGLSurfaceView!=null)mGLSurfaceView.surfaceDestroyed(holder);
		}

		@Override
		public void onDestroy() {
			// The view is never attached to a window, so its render thread is stopped here.
			if(mGLSurfaceView!=null)mGLSurfaceView.onDestroy();
			super.onDestroy();
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			// Stored before the view is built so that its getHolder already returns this surface.
			myHolder = holder;
			// The view is made once per engine and starts paused when the wallpaper is hidden;
			// surfaceCreated is still forwarded on every call.
			if(mGLSurfaceView==null){
				mGLSurfaceView = new ClockGLSurfaceView(context,this);
				if(isVisible()==false){
					mGLSurfaceView.onPause();
				}else{
					mGLSurfaceView.onResume();
				}
			}
			
		mGLSurfaceView.surfaceCreated(holder);
		super.onSurfaceCreated(holder);
		}

		public Context getContext() {
			return context;
		}

		@Override
		public SurfaceHolder getSurfaceHolder() {
			return myHolder;
		}
	}
}
