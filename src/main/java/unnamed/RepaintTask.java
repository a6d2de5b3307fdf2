package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {
    private GameCanvas canvas;
    
    public RepaintTask(GameCanvas gC) {
        canvas = gC;
    }


    @Override
    public final void run() {
        // repaint the canvas once the intro has been shown
		if (canvas.introShown) {
			canvas.repaint();
		}
    }
    
}
