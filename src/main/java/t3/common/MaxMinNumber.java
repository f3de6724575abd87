/*
 * Passes the array to ArryAlg.minmax and casts the pair's first and second values to int.
 */
package t3.common;

public class MaxMinNumber {
    public static int min(double[] number){
        ArryAlg.Pair p = ArryAlg.minmax(number);
        return (int)p.getFirst();
    }

    public static int max(double[] number){
        ArryAlg.Pair p = ArryAlg.minmax(number);
        return (int)p.getSecond();
    }
}
