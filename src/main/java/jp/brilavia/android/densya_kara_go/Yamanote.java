/*
 * Supplies per-station game tables for one railway line through the RailwayLine interface. Each
 * getter takes a station index, the ordinal of a STATION constant, and returns that entry of a
 * parallel static array. Every table holds one entry per constant, in enum order. Adding, removing
 * or reordering a constant therefore needs the same change in every table. No state changes after
 * class initialisation.
 */
package jp.brilavia.android.densya_kara_go;

public final class Yamanote implements RailwayLine {

	/**
	 * The order of these constants is the index order of every table below; ordinals run from 0
	 * for SHINAGAWA to 28 for OSAKI.
	 */
	public enum STATION {
		SHINAGAWA,
		TAMACHI,
		HAMAMATSUCHO,
		SHINBASHI,
		YURAKUCHO,
		TOKYO,
		KANDA,
		AKIHABARA,

		OKACHIMACHI,
		UENO,
		UGUISUDANI,
		NIPPORI,
		NISHI_NIPPORI,
		TABATA,
		KOMAGOME,
		SUGAMO,
		OTSUKA,
		IKEBUKURO,

		MEJIRO,
		TAKADANOBABA,
		SHIN_OKUBO,
		SHINJUKU,

		YOYOGI,
		HARAJUKU,
		SHIBUYA,
		EBISU,
		MEGURO,
		GOTANDA,

		OSAKI,
	}

	/**
	 * Derived from the last constant, so OSAKI's ordinal 28 gives 29; this stays correct only
	 * while OSAKI is declared last.
	 */
	private static final int TOTAL_STATION = STATION.OSAKI.ordinal() + 1;
	private static final int[] TIME = new int[] {
		600, 450, 600, 600, 600, 600, 450, 600, 300,
		600, 300, 450, 450, 450, 300, 450, 300, 600,
		300, 450, 300, 600, 450, 600, 600, 450, 450, 300,
		450,
	};
	/**
	 * Each station's gold score is above its silver score, e.g. index 0 holds 33500 here and 27000
	 * in SCORE_SILVER.
	 */
	private static final int[] SCORE_GOLD = new int[] {
		33500, 20000, 33500, 33500, 33500, 33500, 20000, 38000, 13000,
		38000, 13000, 20000, 20000, 20000, 13000, 20000, 13000, 38000,
		13000, 20000, 13000, 46500, 20000, 33500, 33500, 20000, 20000, 13000,
		20000,
	};
	private static final int[] SCORE_SILVER = new int[] {
		27000, 16000, 27000, 27000, 27000, 27000, 16000, 31500, 10000,
		31500, 10000, 16000, 16000, 16000, 10000, 16000, 10000, 31500,
		10000, 16000, 10000, 43000, 16000, 27000, 27000, 16000, 16000, 10000,
		16000,
	};
	private static final int[] MAX_PASSENGER = new int[] {
		48, 36, 48, 48, 48, 48, 36, 48, 24,
		48, 24, 36, 36, 36, 24, 36, 24, 48,
		24, 36, 24, 48, 36, 48, 48, 36, 36, 24,
		36,
	};
	private static final int[] GETOFF_PASSENGER = new int[] {
		15, 10, 15, 15, 15, 15, 10, 20, 5,
		20, 5, 10, 10, 10, 5, 10, 5, 20,
		5, 10, 5, 25, 10, 15, 15, 10, 10, 5,
		10,
	};
	/**
	 * Each row holds ten weights built by rate, and row order follows STATION.
	 */
	private static final int[][] RATE = new int[][] {
		rate(30,20,10,20,3,3,3,3,3,3),
		rate(40,20,5,5,5,5,5,5,5,5),
		rate(60,15,9,9,9,9,9,9,9,9),
		rate(40,20,10,10,3,3,3,3,3,3),
		rate(40,20,10,10,3,3,3,3,3,3),
		rate(40,20,10,10,3,3,3,3,3,3),
		rate(40,20,15,15,1,1,1,1,1,1),
		rate(20,15,15,15,1,1,1,1,30,1),
		rate(30,7,7,7,7,7,7,7,7,7),

		rate(10,10,10,10,10,10,10,10,10,10),
		rate(5,5,30,30,5,5,5,5,5,5),
		rate(10,10,10,10,10,10,10,10,10,10),
		rate(30,4,20,20,4,4,4,4,4,4),
		rate(10,10,10,10,10,10,10,10,10,10),
		rate(10,10,10,10,10,10,10,10,10,10),
		rate(2,2,2,2,40,40,2,2,2,2),
		rate(10,10,10,10,10,10,10,10,10,10),

		rate(10,10,10,10,10,10,10,10,10,10),
		rate(5,5,30,30,5,5,5,5,5,5),
		rate(5,5,40,20,5,5,5,5,5,5),
		rate(5,20,5,20,5,20,5,5,5,5),

		rate(10,10,10,10,10,10,10,10,10,10),
		rate(10,10,20,20,6,6,6,6,6,6),
		rate(0,20,40,40,0,0,0,0,0,0),
		rate(20,20,30,30,0,0,0,0,0,0),
		rate(20,20,20,20,3,3,3,3,3,3),
		rate(7,7,20,20,7,7,7,7,7,7),
		rate(5,20,20,20,5,5,5,5,5,5),
		rate(10,10,10,10,10,10,10,10,10,10),
	};

	/**
	 * Packs ten weights into a new array, so each row of RATE is its own array.
	 */
	private static int[] rate(final int rate0, final int rate1, final int rate2, final int rate3, final int rate4, final int rate5, final int rate6, final int rate7, final int rate8, final int rate9) {
		return new int[] { rate0, rate1, rate2, rate3, rate4, rate5, rate6, rate7, rate8, rate9 };
	}

	@Override
	public final int getTime(final int station) {
		// An index outside 0 to 28 throws ArrayIndexOutOfBoundsException; the other getters behave
		// the same way.
		return TIME[station];
	}

	@Override
	public final int getTotalStation() {
		return TOTAL_STATION;
	}

	@Override
	public final int getGoldRank(final int station) {
		return SCORE_GOLD[station];
	}

	@Override
	public final int getSilverRank(final int station) {
		return SCORE_SILVER[station];
	}

	@Override
	public final int getMaxPassenger(final int station) {
		return MAX_PASSENGER[station];
	}

	@Override
	public final int getGetOffPassenger(final int station) {
		return GETOFF_PASSENGER[station];
	}

	@Override
	public final int[] getPassengerRate(final int station) {
		// Returns the table's own row, not a copy, so a caller that writes into it changes the
		// result of every later call.
		return RATE[station];
	}
}
