/*
 * Counts logFrame calls; after at least one second, publishes the count as fps and restarts
 * counting.
 */
package pl.valratix.livewallpaper;

/*
 * Counts FPS and prints it in logs
 */

public class FPSCounter {
	private long startTime = System.nanoTime();
	private int frames = 0;
	public int fps = 0;
	
	public void logFrame() {
		frames++;
		
		if(System.nanoTime() - startTime >= 1000000000) {
			fps = frames;
			
			LogClock.d("fps: " + frames);
			
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
