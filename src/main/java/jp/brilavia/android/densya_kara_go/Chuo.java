/*
 * Supplies per-station tables for one railway line: a time, gold and silver score thresholds,
 * maximum passengers, passengers getting off, and a ten-value rate row. Every getter indexes its
 * table by a STATION ordinal, so the enum order decides which entry each station uses. An id
 * outside 0..31 throws ArrayIndexOutOfBoundsException.
 */
package jp.brilavia.android.densya_kara_go;

public final class Chuo implements RailwayLine {
	
	/**
	 * OTSUKI is ordinal 31, which gives 32 stations; it must stay last, and each table holds
	 * exactly 32 entries to match.
	 */
	private static final int TOTAL_STATION = STATION.OTSUKI.ordinal() + 1;
	
	private static final int TIME[] = {
		450, 300, 450, 300, 600, 450, 300, 300,
		600, 450, 600, 450, 300, 150, 450, 600,
		600, 450, 600, 450, 300, 600, 300, 450,
		250, 250, 150, 200, 150,  90, 100, 450
	};
	
	/**
	 * Each gold threshold is above the silver one for the same station; for example, SHINJUKU
	 * (index 4) has 49650 against 43350.
	 */
	private static final int SCORE_GOLD[] = {
		27450, 16250, 27450,  16250, 49650, 27450, 16250, 16250,
		39900, 27450, 44150,  27450, 16250,  6450, 27450, 39900,
		44150, 27450, 44150,  27450, 16250, 39900, 16250, 27450,
		12750, 12900,  6450,   9950,  6450,  2570,  3300, 27450
	};
	
	private static final int SCORE_SILVER[] = {
		21150,  9950, 21150,  9950, 43350, 21150,  9950,  9950,
		33600, 21150, 37850, 21150,  9950,  3300, 21150, 33600,
		37850, 21150, 37850, 21150, 9950, 33600,  9950, 21150,
		 7710,  7860,  4560,  6800,  4560,  1310,  1410, 21150
	};
	
	private static final int MAX_PASSENGER[] = {
		36, 24, 36, 24, 48, 36, 24, 24,
		48, 36, 48, 36, 24, 12, 36, 48,
		48, 36, 48, 36, 24, 48, 24, 36,
		13, 15, 13, 17, 14, 10, 13, 36
	};
	
	private static final int GETOFF_PASSENGER[] = { 
		10,  5, 10,  5, 25, 10,  5,  5,
		15, 10, 20, 10,  5,  3, 10, 15,
		20, 10, 10, 10,  5, 15,  5, 10,
		 3,  4,  3,  5,  3,  2,  3, 10
	};
	
	/**
	 * Holds one row of ten values per station, in enum order; rows 0 to 9 belong to TOKYO through
	 * NISHI_OGIKUBO.
	 */
	private static final int[][] RATE =
	{	{25,25,10,20,3,3,3,3,3,3},
		{25,25,10,20,3,3,3,3,3,3},
		{10,10,10,10,10,10,10,10,10,10},
		{10,20,25,25,3,3,3,3,3,3},
		{10,10,10,10,10,10,10,10,10,10},
		{5,5,5,5,5,5,5,5,50,5},
		{10,20,25,25,3,3,3,3,3,3},
		{10,20,25,25,3,3,3,3,3,3},
		{10,10,10,10,10,10,10,10,10,10},
		{10,20,25,25,3,3,3,3,3,3},
		
		{5,15,35,35,2,2,2,2,0,2},
		{10,10,15,15,8,8,8,8,5,8},
		{10,20,25,25,3,3,3,3,3,3},
		{0,0,60,40,0,0,0,0,0,0},
		{10,20,25,25,3,3,3,3,3,3},
		{15,15,15,15,6,6,6,6,6,6},
		{5,5,5,5,30,5,5,5,5,30},
		{20,20,15,25,3,3,3,3,3,3},
		{20,20,20,20,3,3,3,3,3,3},
		{30,5,5,5,30,5,5,5,5,5},
		
		{30,5,5,5,30,5,5,5,5,5},
		{15,20,25,25,2,2,2,2,2,2},
		{30,5,5,5,30,5,5,5,5,5},
		{8,8,5,5,25,25,6,6,6,6},
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
		
		{10,10,10,10,10,10,10,10,10,10},
		{10,10,10,10,10,10,10,10,10,10},
	};
	
	/**
	 * For example, getTime(STATION.SHINJUKU.ordinal()) reads TIME[4] and returns 600.
	 */
	@Override
	public final int getTime(int stationId) {
		return TIME[stationId];
	}
	
	@Override
	public final int getTotalStation() {
		return TOTAL_STATION;
	}
	
	@Override
	public final int getGoldRank(int stationId) {
		return SCORE_GOLD[stationId];
	}
	
	@Override
	public final int getSilverRank(int stationId) {
		return SCORE_SILVER[stationId];
	}

	@Override
	public final int getMaxPassenger(int stationId) {
		return MAX_PASSENGER[stationId];
	}
	
	@Override
	public final int getGetOffPassenger(int stationId) {
		return GETOFF_PASSENGER[stationId];
	}
	
	/**
	 * Returns the table row itself, not a copy, so a caller that writes into it changes the rates
	 * seen by later calls.
	 */
	@Override
	public final int[] getPassengerRate(int stationId) {
		return RATE[stationId];
	}
	
	/**
	 * The declaration order must match the table positions; inserting or reordering a station
	 * shifts every lookup after it.
	 */
	public enum STATION {
		TOKYO,
		KANDA,
		OCHANOMIZU,
		YOTSUYA,
		SHINJUKU,
		NAKANO,
		KOENJI,
		ASAGAYA,
		OGIKUBO,
		NISHI_OGIKUBO,
		KICHIJOJI,
		
		MITAKA,
		MUSASHI_SAKAI,
		HIGASHI_KOGANEI,
		MUSASHI_KOGANEI,
		KOKUBUNJI,
		NISHI_KOKUBUNJI,
		KUNITACHI,
		TACHIKAWA,
		HINO,
		TOYODA,

		HACHIOJI,
		NISHI_HACHIOJI,
		TAKAO,
		SAGAMIKO,
		FUJINO,
		UENOHARA,
		SHIOTSU,
		YANAGAWA,
		TORISAWA,
		SARUHASHI,
		
		OTSUKI
	}
	
}
