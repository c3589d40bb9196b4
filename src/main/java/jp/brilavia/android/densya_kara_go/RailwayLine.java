/*
 * Interface giving per-station rank and get-off values, a station total, and per-stage maximum
 * passengers, time and passenger-rate array.
 */
package jp.brilavia.android.densya_kara_go;

public interface RailwayLine {
    public int getGoldRank(int station);

    public int getSilverRank(int station);

    public int getTotalStation();

    public int getGetOffPassenger(int station);

    public int getMaxPassenger(int stage);

    public int getTime(int stage);

    public int[] getPassengerRate(int stage);
}
