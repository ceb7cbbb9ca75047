/**
 * Holds one level's bounds, offsets and timing numbers, with defaults.
 */
final class LevelData {

	int[] bounds = {50, 20, 10, 10};
	int[] offsets = {0, 20};
	int[] timing = {15, 15, 20, 0, 0, 5, 3, 32};
	
}
