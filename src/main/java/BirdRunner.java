/*
 * Holds one round of play, with a tap that starts it and flaps. Each update applies gravity, moves
 * both pipes and tests for collisions with the pipes and the ground. Any hit sets crashed, which
 * freezes the round. The score and flags are static, so BirdGame reads them directly.
 */
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

final class BirdRunner {

	static ImageHolder pipeImage;
	static boolean crashed;
	static boolean started;  // the first tap starts the round
	static int score;

	static final int BIRD_X = 40;
	static final int GROUND = 380;

	private static Player player;

	PlayerState bird;
	float birdY = 180;
	Pipe[] pipes = new Pipe[2];

	BirdRunner() {
		pipeImage = BirdGame.sprites[1];
		crashed = false;
		started = false;
		score = 0;
		bird = new PlayerState();
		for (int i = 0; i < pipes.length; i++) {
			pipes[i] = new Pipe();
			// The pipes start off screen at x 240 and 440, 200 pixels apart.
			pipes[i].x = pipes[i].drawX = 240 + i * 200;
		}
	}

	final void tap() {
		started = true;
		bird.velocityY = -7;  // flap
	}

	final void update() {
		if (crashed || !started)
			return;
		// After a tap sets the velocity to -7, it is -0.4 after 11 updates and 0.2 after 12, so a
		// flap lifts the bird for 11 ticks.
		bird.velocityY += 0.6f;  // gravity
		birdY += bird.velocityY;
		for (int i = 0; i < pipes.length; i++) {
			Pipe p = pipes[i];
			p.move();
			// inside the pipe's column and outside its gap
			if (BIRD_X + bird.width > p.x && BIRD_X < p.x + p.width
					&& (birdY < p.gapTop || birdY + bird.height > p.gapBottom))
				crashed = true;
		}
		if (birdY + bird.height >= GROUND) {
			// Clamped so the crashed bird is drawn resting on the ground.
			birdY = GROUND - bird.height;
			crashed = true;
		}
	}

	final void draw(Renderer g) {
		for (int i = 0; i < pipes.length; i++)
			pipes[i].draw(g);
		g.setColor(0xDED895);  // ground
		// A ground band 240 wide from y 380 to 400.
		g.fillRect(0, GROUND, 240, 400 - GROUND);
		g.drawImage(BirdGame.sprites[0], BIRD_X, (int) birdY, 0);
	}

	// plays /n.wav while the sound is on
	static void playSound(int n) {
		if (!BirdGame.soundEnabled)
			return;
		try {
			// The previous player is closed first, so only one sound plays at a time.
			if (player != null)
				player.close();
			// Any exception is swallowed, so a missing or unplayable file leaves the game running
			// without sound.
			player = Manager.createPlayer("".getClass().getResourceAsStream("/" + n + ".wav"), "audio/x-wav");
			player.start();
		} catch (Exception e) {
		}
	}
}
