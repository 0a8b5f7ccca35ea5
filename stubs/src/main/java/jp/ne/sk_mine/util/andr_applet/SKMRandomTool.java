// Stands in for the absent framework jp.ne.sk_mine.util.andr_applet; written from its callers in tank3.
package jp.ne.sk_mine.util.andr_applet;

import java.util.Random;

/** Random numbers, unseeded or seeded (a seed repeats the same room layout). */
public final class SKMRandomTool
{
    private final Random mRandom;

    public SKMRandomTool()
    {
        mRandom = new Random();
    }

    public SKMRandomTool(long seed)
    {
        mRandom = new Random(seed);
    }

    /** 0 to n - 1 (0 when n is 0 or less). */
    public final int nextInt(int n)
    {
        return n <= 0 ? 0 : mRandom.nextInt(n);
    }

    /** a to b - 1, e.g. nextInt(5, 8) picks phase 5, 6 or 7 (a when b is not above a). */
    public final int nextInt(int a, int b)
    {
        return a + nextInt(b - a);
    }

    /** -n to n. */
    public final int nextSignInt(int n)
    {
        return nextInt(-n, n + 1);
    }
}
