package pl.valratix.tubeclock;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

/**
 * A view container where OpenGL ES graphics can be drawn
 * on screen.
 */
public class ClockGLSurfaceView extends GLSurfaceView {
	
	private ClockRenderer renderer;
	private Service.GLEnginee engine = null;
    
    @Override
    public SurfaceHolder getHolder(){
    	
    	// When hosted by the wallpaper engine, GLSurfaceView renders into the engine's surface
    	// instead of its own.
    	if(engine==null)
    		return super.getHolder();
    	
    	return engine.getSurfaceHolder();
    }
    
    public ClockGLSurfaceView(Context context, Service.GLEnginee engine) {
        super(context);

        // Checks glGetError after every GL call and throws on an error.
        setDebugFlags(DEBUG_CHECK_GL_ERROR);
        this.engine = engine;
        // Create an OpenGL ES 2.0 context.
        setEGLContextClientVersion(2);

        // Set the Renderer for drawing on the GLSurfaceView
        renderer = new ClockRenderer(context);
        // setRenderer must come after setEGLContextClientVersion, and only once per view.
        setRenderer(renderer);
    }

	public ClockRenderer getRenderer() {
		return renderer;
	}

	/** Ends the render thread, as a detach from a window does. */
	public void onDestroy() {
		super.onDetachedFromWindow();
	}
    
}
