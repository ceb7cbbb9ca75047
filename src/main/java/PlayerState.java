/**
 * Holds player movement, health and score; size comes from BirdGame.sprites[0], which must exist
 * first.
 */
final class PlayerState {
	
	int size = 15;
	int health;
	int width;
	int height;
	float velocityX;
	float velocityY;
	int speed = 3;
	int jumps = 2;
	int score = 0;
	int coins = 0;
	
	boolean dead = false;
	
	PlayerState() {
		width = BirdGame.sprites[ 0 ].getWidth();
		height = BirdGame.sprites[ 0 ].getHeight();
		 
		health = 200;
	}
	
}
