// Stand-in for Google Play games' leaderboards (best score) and achievements (steps added up).
package com.engine;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class Games {
	public final Map<String, Integer> bestScores = new TreeMap<>();
	public final Map<String, Integer> steps = new TreeMap<>();
	public final Set<String> unlocked = new TreeSet<>();

	public void submitScore(String board, int score) {
		// Kept only in memory, unlike Play Games, which submits scores to its servers.
		bestScores.merge(board, score, Math::max);
	}

	public void unlock(String achievement) {
		unlocked.add(achievement);
	}

	public void increment(String achievement, int numSteps) {
		steps.merge(achievement, numSteps, Integer::sum);
	}
}
