import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class BirdRunnerTest {

	@BeforeClass
	public static void sprites() throws Exception {
		Phone.start();  // the phone's display makes the images
		BirdGame.sprites = new ImageHolder[] { new ImageHolder(Phone.png(24, 18, 0xF8D030)), new ImageHolder(Phone.png(40, 300, 0x58B030)) };
	}

	@Test
	public void pipesPassTheBirdWrapAndCountTheScore() {
		BirdRunner round = new BirdRunner();
		round.update();
		assertEquals(240, round.pipes[0].x);  // nothing moves before the first tap
		round.tap();
		for (int tick = 0; tick < 200; tick++) {
			// keep the bird in the gap of the pipe ahead of it
			Pipe ahead = null;
			for (int i = 0; i < round.pipes.length; i++) {
				Pipe p = round.pipes[i];
				// Looks one tick ahead: at 5 per tick, 240 falls to 10 after 46 ticks, the first
				// below 15.
				if (p.x - 5 + p.width > BirdRunner.BIRD_X && (ahead == null || p.x < ahead.x))
					ahead = p;
			}
			// 40 below the gap's top keeps the 18-high bird inside the gap.
			round.birdY = ahead.gapTop + 40;
			round.bird.velocityY = 0;
			round.update();
			assertFalse(BirdRunner.crashed);
		}
		// the pipes reach x < 15 after 46 and 86 ticks, and again 81 ticks later once wrapped
		assertEquals(4, BirdRunner.score);
	}

	@Test
	public void aNewGapKeepsToTheRangeAsked() {
		boolean[] seen = new boolean[3];
		for (int i = 0; i < 100; i++)
			seen[BinLoader.randomRange(3, 5) - 3] = true;
		assertTrue(seen[0] && seen[1] && seen[2]);
	}

	@Test
	public void aCrashIntoAPipeOrTheGroundStopsTheRound() {
		BirdRunner round = new BirdRunner();
		round.tap();
		for (int tick = 0; tick < 100 && !BirdRunner.crashed; tick++) {
			round.birdY = round.pipes[0].gapTop - 30;  // above the gap
			round.bird.velocityY = 0;
			round.update();
		}
		// 36 ticks of 5 from 240.
		assertEquals(60, round.pipes[0].x);  // the first tick the pipe touches the bird
		assertStopped(round);

		round = new BirdRunner();
		// crashed is static, so a new round has to clear it.
		assertFalse(BirdRunner.crashed);
		round.tap();
		round.birdY = 350;
		round.bird.velocityY = 0;
		for (int tick = 0; tick < 100 && !BirdRunner.crashed; tick++) {
			round.update();
		}
		// The bird's sprite is 18 high, so it rests with its bottom on the ground.
		assertEquals(BirdRunner.GROUND - 18, round.birdY, 0);
		assertStopped(round);
	}

	private static void assertStopped(BirdRunner round) {
		assertTrue(BirdRunner.crashed);
		int x = round.pipes[0].x;
		float y = round.birdY;
		round.tap();
		round.update();
		assertEquals(x, round.pipes[0].x);
		assertEquals(y, round.birdY, 0);
	}
}
