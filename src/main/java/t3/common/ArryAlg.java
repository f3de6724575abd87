/*
 * Holds a small immutable pair of doubles and finds the minimum and maximum of an array in a
 * single pass.
 */
package t3.common;

public class ArryAlg {
	public static class Pair {
		private double first;
		private double second;

		public Pair(double first, double second) {
			this.first = first;
			this.second = second;
		}

		public double getFirst() {
			return first;
		}

		public double getSecond() {
			return second;
		}
	}

	/**
	 * The smallest and the largest value in one pass.
	 */
	public static Pair minmax(double[] values) {
		// An empty array returns these starting values unchanged; NaN entries fail both
		// comparisons and are skipped.
		double min = Double.MAX_VALUE;
		double max = -Double.MAX_VALUE;
		for (double v : values) {
			if (min > v)
				min = v;
			if (max < v)
				max = v;
		}
		return new Pair(min, max);
	}
}
