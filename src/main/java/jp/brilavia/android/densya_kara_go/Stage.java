/*
 * Tracks the current railway line and station in static state, and keeps a clear rank and a best
 * score for each station as string tables that are read and written through IOFile. Constructing a
 * Stage loads the tables for every line and fills in blanks; setStage then picks a line and its
 * RailwayLine data, which selectLine, getRate and getClear read at the current station. After a
 * run, getClear ranks the score and saves the scores, and nextStation moves on, possibly into the
 * next line, and saves the clear flags.
 */
package jp.brilavia.android.densya_kara_go;

public final class Stage { 
	public static final int RES_ID_MENU = 0;
	public static final int RES_ID_GAME = 1;
	
	/**
	 * Each line pairs an id with its RailwayLine data and its menu and game image resources; the
	 * searches match on id, not on ordinal.
	 */
	enum LINE{
		JRE_YAMANOTE(0, new Yamanote(), R.drawable.yamanote, R.drawable.yamanote_info),
		JRE_CHUO(1, new Chuo(), R.drawable.chuo, R.drawable.chuo_info);
		private int id;
		private RailwayLine data;
		private int resMenuId;
		private int resGameId;
		LINE(final int id, final RailwayLine line, final int menu, final int game){
			this.id = id;
			data = line;
			resMenuId = menu;
			resGameId = game;
		}
		public final int getId(){
			return id;
		}
		public final RailwayLine getLine(){
			return data;
		}
		/**
		 * which selects RES_ID_MENU or RES_ID_GAME; any other value gives 0.
		 */
		public final int getResId(int which){
			switch (which)
			{
			case RES_ID_MENU:
				return resMenuId;
			case RES_ID_GAME:
				return resGameId;
			default:
				return 0;
			}
			
		}
		public static final int getTotalLine(){
			return line.length;
		}
		/**
		 * searchLineData returns null and searchResId returns 0 when no id matches; the Stage
		 * constructor looks lines up by index, so ids are expected to run from 0 to length-1.
		 */
		private static LINE[] line = {JRE_YAMANOTE, JRE_CHUO};
		public static final RailwayLine searchLineData(final int id){
			for(int i = 0; i < line.length; i++){
				if(line[i].id == id){
					return line[i].getLine();
				}
			}
			return null;
		}
		public static final int searchResId(final int id, final int which){
			for(int i = 0; i < line.length; i++){
				if(line[i].id == id){
					return line[i].getResId(which);
				}
			}
			return 0;
		}
	}
	/**
	 * Clear flag for each station: -1 locked, 0 open but not cleared, and 1 to 3 cleared, where 3
	 * means above the gold rank.
	 */
	private static String workClearFlag[][];
	/**
	 * Best score for each station, stored as a decimal string.
	 */
	private static String workScore[][];
	private static RailwayLine lineData;
	private static int totalStation;
	private static int line;
	private static int station;
	
	/**
	 * Construction fills the shared static tables, and setStage does not reload them once they are
	 * set.
	 */
	public Stage(){
		workClearFlag = new String[LINE.getTotalLine()][];
		workScore= new String[LINE.getTotalLine()][];
		
		for(int i = 0; i < LINE.getTotalLine(); i++){
			workClearFlag[i]= new String[LINE.searchLineData(i).getTotalStation()];
			workScore[i]= new String[LINE.searchLineData(i).getTotalStation()];
		}

		IOFile.load(workClearFlag, IOFile.FILE.CLEAR);
		IOFile.load(workScore, IOFile.FILE.SCORE);
		
		for(int i = 0; i < LINE.getTotalLine(); i++){
			for(int j = 0; j < workClearFlag[i].length; j++){
				if(workClearFlag[i][j] == null){
					workClearFlag[i][j] = String.valueOf(-1);
				}
				if(workScore[i][j] == null){
					workScore[i][j] = String.valueOf(0);
				}
			}
		}
		if(Integer.valueOf(workClearFlag[0][0]) == -1)
		workClearFlag[0][0] = String.valueOf(0);
	}

	/**
	 * Switches the line without resetting the station; if the tables were never loaded, only this
	 * line's row is created and read.
	 */
	public static void setStage(int id){
		lineData = LINE.searchLineData(id);
		line = id;
		totalStation = lineData.getTotalStation();
		if(workClearFlag == null){
			workClearFlag = new String[LINE.getTotalLine()][];
			workClearFlag[id]= new String[totalStation];
			IOFile.load(workClearFlag[id], IOFile.FILE.CLEAR, 0, totalStation);
		}
		if(workScore == null){
			workScore = new String[LINE.getTotalLine()][];
			workScore[id] = new String[totalStation];
			IOFile.load(workScore[id], IOFile.FILE.SCORE, 0, totalStation);
		}
	}
	/**
	 * Copies the current station's settings into data at the Game.STAGE_* indexes, so data must be
	 * long enough to hold them.
	 */
	public static void selectLine(int []data){
		data[Game.STAGE_MAX_PASSENGERS] = lineData.getMaxPassenger(station);
		data[Game.STAGE_GETOFF_PASSENGERS] = lineData.getGetOffPassenger(station);
		data[Game.STAGE_TIME] = lineData.getTime(station);
		data[Game.STAGE_GOLD_RANK] = lineData.getGoldRank(station);
		data[Game.STAGE_SILVER_RANK] = lineData.getSilverRank(station);
		data[Game.STAGE_TOTAL_STATION] = lineData.getTotalStation();
	}
	
	public static final int getLineId(){
		return line;
	}
	
	public static void nextStation(){
		if(station + 1 < totalStation){
			station++;
		}else {
			boolean next = false;
			switch (line + 1){
			case 1:
				for(int i = 0; i < totalStation; i++){
					if(Integer.valueOf(workClearFlag[line][i]) > 1)
						next = true;
					else{
						next = false;
						break;
					}
				}
				break;
			default:
				break;
			}
			if(next && line + 1 < LINE.getTotalLine()){
				station = 0;
				setStage(line + 1);
			}
		}

		// Unlocks the station now selected and saves all clear flags, even when the station did
		// not change.
		if(Integer.valueOf(workClearFlag[line][station]) == -1)
			workClearFlag[line][station] = String.valueOf(0);
		
		IOFile.save(workClearFlag, IOFile.FILE.CLEAR, false);
		
	}
	
	public static void setStationId(int id){
		station = id;
	}
	
	public static final int getStationId(){
		return station;
	}
	
	public static final int getTotalStation(){
		return totalStation;
	}
	
	public static final int[] getRate(){
		return lineData.getPassengerRate(station);
	}
	
	public static final int getClear(int line, int station){
		return Integer.valueOf(workClearFlag[line][station]);
	}
	
	/**
	 * Reads Manager's score and raises the stored best if it is beaten; a score strictly above
	 * gold ranks 3, above silver ranks 2, and anything else ranks 1, so with gold 500 and silver
	 * 300 a score of 500 ranks 2. The stored flag only ever rises. It then resets Manager's score
	 * and timers and saves the scores, but not the clear flags.
	 */
	public static final int getClear(){
		int score = Manager.getScore();
		String cleared;
		if(score > Integer.valueOf(workScore[line][station])){
			workScore[line][station] = String.valueOf(score);
		}
		if(score > lineData.getGoldRank(station)){
			cleared = String.valueOf(3);
		}
		else if(score > lineData.getSilverRank(station)){
			cleared = String.valueOf(2);
		}
		else {
			cleared = String.valueOf(1);
		}
		if(Integer.valueOf(cleared) > Integer.valueOf(workClearFlag[line][station])){
			workClearFlag[line][station] = cleared;
		}
		Manager.SetScore(0);
		Manager.SetGetOffMaxTime(0);
		Manager.SetTherestTime(-1);
		IOFile.save(workScore, IOFile.FILE.SCORE, false);
		return Integer.valueOf(cleared);
	}
	
}
