/*
 * Renders each frame and routes touch input for the game through the static Manager.
 * onSurfaceCreated builds a fresh Texture store. onSurfaceChanged sets up GL state and a -1..1
 * orthographic view and records the screen size and aspect. While running, it also rebuilds the
 * textures because the context was replaced. Each frame reacts to Manager's status, then clears to
 * white and lets Manager draw. Touches pass through a GestureDetector first. Touches it doesn't
 * consume, plus double taps and flings, go to Manager in the same -1..1 coordinates.
 */
package jp.brilavia.android.densya_kara_go;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GLRenderer implements GLSurfaceView.Renderer,View.OnTouchListener,GestureDetector.OnGestureListener,GestureDetector.OnDoubleTapListener{
	/**
	 * Pixel size of the surface, zero until onSurfaceChanged runs. The coordinate conversions
	 * divide by these, so they need that call first.
	 */
	public static int screenWidth;
	public static int screenHeight;
	/**
	 * Height over width; for example 1920 / 1080 is about 1.78.
	 */
	public static float aspect;
	private GestureDetector gestureDetector;
	
	/**
	 * Shared texture store, replaced whenever the surface is created, because a new GL context
	 * does not keep earlier textures.
	 */
	public static Texture m_pTexture;
	
	public GLRenderer(Context context){
		gestureDetector= new GestureDetector(context, this);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Manager.STATUS status =Manager.getStatus();
		// Old texture sections, objects and effects are dropped before Manager loads textures
		// again, so nothing built on the previous textures survives.
		if(status == Manager.STATUS.STATUS_TEXTURE_INITIALIZE)
		{
			if( m_pTexture != null )
			{
				m_pTexture.SectionDeleteAll(gl);
			}
			
			Object.DeleteAll();
			EffectObject.DeleteAll();
			
			Manager.initializeTexture(gl);
		}
		else if(status == Manager.STATUS.STATUS_END)
		{
			if( m_pTexture != null )
			{
				m_pTexture.deleteAll(gl);
			}
		}
		gl.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
        gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
        gl.glLoadIdentity();
      
        Manager.draw(gl);
	}
	
	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glEnable(GL10.GL_TEXTURE_2D);
		// Client arrays for vertices, colors and texture coordinates must be enabled before the
		// draws that use them.
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
		gl.glEnableClientState( GL10.GL_TEXTURE_COORD_ARRAY );
		
		screenWidth = width;
		screenHeight = height;
		aspect =  ((float)height)/((float)width);
		
		
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode( GL10.GL_PROJECTION );
		gl.glLoadIdentity();
		// Both axes map -1..1 to the full viewport regardless of aspect, which is why the touch
		// handlers normalize to the same range.
		gl.glOrthof(-1, 1, -1, 1, +0.5f, -0.5f );
		gl.glMatrixMode( GL10.GL_MODELVIEW );
		gl.glLoadIdentity();

		// The GL context was recreated while running, so textures must be reloaded
		if( Manager.getStatus() == Manager.STATUS.STATUS_RUN)
		{
			if( m_pTexture != null )
			{
				m_pTexture.SectionDeleteAll(gl);
			}
			
			Object.DeleteAll();
			EffectObject.DeleteAll();
			Manager.initializeTexture(gl);
		}
	}
 
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		
		m_pTexture = new Texture();
		Fade.initialize(gl);
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent event) {
		// The detector reports a touch handled only when a callback returns true, here a double
		// tap or a fling Manager accepts. Returning true keeps the rest of the gesture's events
		// coming to this listener.
		if (!gestureDetector.onTouchEvent(event)) {
			Vector2 pos = new Vector2();
			// For example, x = 540 on a 1080-wide screen gives 0. y is flipped, so the top edge
			// maps to +1.
			pos.x = event.getX() / (float)screenWidth * 2.0f - 1.0f;
			pos.y = -(event.getY() / (float)screenHeight * 2.0f - 1.0f);
			Manager.touch( pos.x, pos.y, event.getAction() );
		}
		
		return true;
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent event) {
		Vector2 pos = new Vector2();
		pos.x = event.getX() / (float)screenWidth * 2.0f - 1.0f;
		pos.y = -(event.getY() / (float)screenHeight * 2.0f - 1.0f);
		Manager.onDoubleTap( pos.x, pos.y, event.getAction() );
		return true;
	}
	
	/**
	 * Converts a pixel vector in place, scaling both axes by aspect. With 1080 by 1920 and aspect
	 * 1.78, x = 1080 and y = 1920 both become about 1.78.
	 */
	public static void getPixelRatio(Vector2 pos)
	{
		pos.x =pos.x/(float)screenWidth * aspect;
		pos.y =pos.y/(float)screenHeight * aspect;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float velocityX,
			float velocityY) 
	{
		// The detector's velocity is divided by Const.FPS and then converted to screen ratio.
		// Manager's answer decides whether the fling counts as handled.
		Vector2 velocity = new Vector2(velocityX / Const.FPS,velocityY / Const.FPS);
		GLRenderer.getPixelRatio(velocity);
		return Manager.fling(velocity.x,velocity.y);
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
	}


	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}
	
}
