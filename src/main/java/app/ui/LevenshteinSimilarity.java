/*
 * Measures how alike two strings are, ignoring case, using edit distance. computeDistance must run
 * first: it stores the lowercased inputs and their distance in the public fields, and similarity
 * then reads those fields.
 */
package app.ui;

public final class LevenshteinSimilarity {
    public String firstText;
    public String secondText;
    public int distance;

    /**
     * One minus the distance over the longer length. For example, "kitten" and "sitting" have
     * distance 3, giving 1 - 3/7 ≈ 0.571. Two empty strings are identical and give full
     * similarity.
     */
    public final float similarity() {
        // If computeDistance was never called, the fields are null, the length call throws, and
        // the catch returns 0.
        try {
            int longest = Math.max(firstText.length(), secondText.length());
            if (longest == 0) {
                return 1.0F;
            }
            return 1.0F - (float) distance / (float) longest;
        } catch (Exception e) {
            return 0.0F;
        }
    }

    public final void computeDistance(String first, String second) {
        // Lowercasing makes "A" and "a" count as equal; both arguments must be non-null.
        firstText = first.toLowerCase();
        secondText = second.toLowerCase();
        // Cell [i][j] holds the distance between the first i characters of one string and the
        // first j characters of the other.
        int[][] distances = new int[firstText.length() + 1][secondText.length() + 1];

        for (int i = 0; i <= firstText.length(); i++) {
            distances[i][0] = i;
        }

        for (int j = 0; j <= secondText.length(); j++) {
            distances[0][j] = j;
        }

        // For "ab" against "ac", cell [2][2] compares b with c and takes min(2, 2, 1) = 1, which
        // is the substitution.
        for (int i = 1; i < distances.length; i++) {
            for (int j = 1; j < distances[i].length; j++) {
                if (firstText.charAt(i - 1) == secondText.charAt(j - 1)) {
                    distances[i][j] = distances[i - 1][j - 1];
                } else {
                    int deletion = distances[i - 1][j] + 1;
                    int insertion = distances[i][j - 1] + 1;
                    int substitution = distances[i - 1][j - 1] + 1;
                    distances[i][j] = Math.min(Math.min(deletion, insertion), substitution);
                }
            }
        }

        distance = distances[firstText.length()][secondText.length()];
    }
}
