/**
 * Scrolls one pipe pair leftward and scores it: move shifts it 5 pixels per call while the game
 * runs, wraps it right with a new gap, and counts a pass, and draw renders upper and lower images
 * around the gap.
 */
final class Pipe
{

    int x;

    int gapTop;

    int drawX;

    int gapBottom;

    private boolean passed;

    int width;

    int height;

    Pipe()
    {
        passed = false;
        width = BirdRunner.pipeImage.getWidth();
        height = BirdRunner.pipeImage.getHeight();
        reset();
    }

    public final void reset()
    {
        gapTop = BinLoader.randomRange(50, 220);
        // The gap is always 100 pixels tall.
        gapBottom = gapTop + 100;
        passed = false;
    }

    public final void move()
    {
        if(BirdRunner.crashed || !BirdRunner.started)
            return;
        x -= 5;
        // once fully off the left edge, wrap around to the right with a new gap
        if(x + width < 0)
        {
            x = 400 - width;
            reset();
        }
        drawX = x;
        // Passed limits scoring to one point per lap, and reset clears it on wrap.
        if(x < 15 && !passed)
        {
            passed = true;
            BirdRunner.playSound(3);
            BirdRunner.score++;
        }
    }

    public final void draw(Renderer g)
    {
        if(BirdRunner.started)
        {
            // Offsetting by height makes the upper image end exactly at gapTop.
            g.drawImage(BirdRunner.pipeImage, x, gapTop - height, 0);
            g.drawImage(BirdRunner.pipeImage, drawX, gapBottom, 0);
        }
    }
}
