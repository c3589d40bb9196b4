/*
 * Keeps up to 48 passengers in static slots and, for each frame, marks which of them may leave. It
 * does this by spreading from the two goal cells through neighbouring passengers whose status is
 * GETOFF. A double tap on a marked passenger runs a second spread over those marks, hides the
 * whole group, and adds score, effects and a record count. touch, change and release handle
 * dragging through touchPerson, aimPerson and gridList, the table from cell to slot. SaveGameFile
 * and LoadGameFile store each slot as one packed integer. The constructor allocates the static
 * arrays, so it must run before create, touch or the save routines, which do not null-check them.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class PersonManager {
	public static final int PERSON_NUM = 48;
	/**
	 * Side length in pixels of every passenger; it is converted with Object.GetPixcelSquareRatio
	 * before it is handed to Person.
	 */
	public static final int PERSON_PIXEL_SIZE = 150;
	/**
	 * Length of every cell list below; it matches PERSON_NUM, so a wave can hold each slot once.
	 */
	public static final int NUM_ARRAY = 48;
	/**
	 * Static slot array indexed by passenger id. The group fills and DoubleTouch also index it by
	 * cell number through GetPersonPointer, so there slot n is read as the passenger on cell n.
	 */
	private static Person person[];
	/**
	 * Maps each cell to the slot of the passenger on it, with -1 for an empty cell; touch and
	 * change read it, setGridList and the four-argument create write it.
	 */
	private static int gridList[];
	/**
	 * Slot being dragged, or -1; set by touch and cleared by release.
	 */
	private static int touchPerson;
	/**
	 * Slot of the passenger on the dragged one's aim cell, or -1; change restores it when the aim
	 * moves to a different passenger.
	 */
	private static int aimPerson;
	//位置関連
	//列
	private static int m_nDeleteArray[] = new int[NUM_ARRAY];	//消去リスト
	/**
	 * Next wave of BreakPersonPreparation, filled from index 0 by m_nWorkCnt and copied into
	 * m_nDeleteArray after each wave.
	 */
	private static int m_nWorkArray[] = new int[NUM_ARRAY];		//作業用リスト
	private static int m_nWorkCnt = 0;							//作業用カウント数	
	/**
	 * Current wave of CheckGetOffFlag; -1 entries are skipped, and the fill stops once every entry
	 * is -1.
	 */
	private static int m_nCheckArray[] = new int[NUM_ARRAY];	//間引きチェック用リスト
	//行
	private static int m_nWork2Array[] = new int[NUM_ARRAY];	//作業用リスト
	/**
	 * Next free index in m_nWork2Array; update zeroes it before each fill and each wave zeroes it
	 * again.
	 */
	private static int m_nWork2Cnt = 0;							//作業用カウント数	
	//人格位置
	private static int m_nPersonTypeArray[] = new int[NUM_ARRAY];//人格位置
	
	
	/**
	 * Step used by BreakPerson: the k-th passenger removed in one group adds (k-1)*10.
	 */
	public final static int GETOFF_SCORE = 10;//乗客ひとり降りたときの得点
	public final static int GETOFF_FRAME = 30;//乗客消えるフレーム分のエフェクト表示
	
	
	//エフェクト関連
	/**
	 * 煙のエフェクトを生成
	 */
	public static final int EFFECT_SMOKE	=3;
	/**
	 * 四角のエフェクトを生成
	 */
	public static final int EFFECT_MAGIC	=5;
	/**
	 * 台風のエフェクトを生成
	 */
	public static final int EFFECT_CYCLONE	=8;
	
	/**
	 * ハートのエフェクトを生成
	 */
	public static final int EFFECT_HEART	=14;
	
	/**
	 * 天使の輪のエフェクトを生成
	 */
	public static final int EFFECT_CIRCLE	=18;
	
	/**
	 * 雷のエフェクトを生成
	 */
	public static final int EFFECT_LIGHTNING =25;
	

	 
	 //コンストラクタ
    public PersonManager() {
        // person and gridList are static, so building a second PersonManager drops every passenger
        // and cell mapping held so far.
        person = new Person[PERSON_NUM];
        
        // マスの数だけリストの領域を確保
        gridList = new int[MeshField.getNumGrid()];
        
        // プレイヤーでまだ未選択の状態
        touchPerson = -1;
        aimPerson = -1;
        
        // 乗客がいないの状態
        for(int i = 0; i < gridList.length; i++) {
        	// -1 is the empty mark that touch rejects through its gridList[...] > -1 test.
        	gridList[i] = -1;
        }
        
    }
      
	//静的初期化
	static {
	    // Every list starts as -1 rather than 0, because 0 is a real cell number and would be
	    // taken as queued.
	    for(int i = 0; i < NUM_ARRAY; i++){
	        m_nDeleteArray[i] = -1;
	        m_nWorkArray[i] = -1;
	        m_nCheckArray[i] = -1;
	        m_nWork2Array[i] = -1;
	    }
	    m_nWorkCnt = 0;
	    m_nWork2Cnt = 0;
	}
    
	public static void initialize(GL10 gl) {
		
	}
	
	/**
	 * Order matters: flags are cleared first, the fill then sets goal flags from current statuses,
	 * and only after that is each passenger updated.
	 */
	public static void update() {
		//人格持っているかどうかのチェックを外す
		SetGetOffFlag();
		//配置した人を入れる
		m_nCheckArray[0] = Person.GOALGRIDPOS_1;
		// Only two entries are seeded; the rest are already -1 because the last fill ended only
		// when the whole list was -1.
		m_nCheckArray[1] = Person.GOALGRIDPOS_2;
		m_nWork2Cnt = 0;
		//人格持っているかどうかのチェック
		CheckGetOffFlag();
		
		if(person != null) {
			for(int i = 0; i < PERSON_NUM; i++) {
				if(person[i] != null) {
					person[i].update();
				}
			}
		}
	}
	
	/**
	 * 全員のゴールフラグとチェックフラグを解除する
	 */
	
	public static void SetGetOffFlag()
	{		
		if(person != null) {
			for(int i = 0; i < PERSON_NUM; i++) {
				if(person[i] != null) {
					// The check flag is the fill's visited mark, so it must be cleared each frame
					// or passengers checked last frame could never be queued again.
					person[i].SetGoalFlag(false);
					person[i].SetCheckFlag(false);
				}
			}
		}
	}
	
	/**
	 * Breadth-first fill in waves: each pass reads m_nCheckArray, queues unvisited GETOFF
	 * neighbours into m_nWork2Array, then swaps that in, until a wave comes out empty.
	 */
	public static void CheckGetOffFlag(){
	    do{
	        for(int i = 0; i < NUM_ARRAY; i++){
	            if(m_nCheckArray[i] != -1){
	            	Person pCheck = GetPersonPointer(m_nCheckArray[i]);
	                if(pCheck != null){
	                    // Only GETOFF passengers take part, so if neither goal cell holds one, no
	                    // goal flag is set anywhere this frame.
	                    if(pCheck.getStatus() == Person.STATUS.GETOFF){
	                        // A cell is checked when it is queued, so it is queued at most once and
	                        // a pass never holds more than the 48 cells.
	                        if(pCheck.GetVisible())
	                        {
	                        	pCheck.SetGoalFlag(true);
	                        	pCheck.SetCheckFlag(true);
	                        }
	                        
	                        //上のマス
	                        if(m_nCheckArray[i] > 5 )
	                        {
	                            // Upward step only for ids above 5; GetPersonPointer also returns
	                            // null outside 0 to 47, so an out-of-range neighbour is skipped
	                            // either way.
	                            Person pPerson = GetPersonPointer(m_nCheckArray[i] - Person.GRID_WIDTH);
	                            if(pPerson != null){
	                                if(pPerson.getStatus() == Person.STATUS.GETOFF){
	                                    // A hidden GETOFF passenger, one already removed, gets no
	                                    // flags and does not spread the fill to its neighbours.
	                                    if(pPerson.GetCheckFlag() == false && pCheck.GetVisible()){
	                                        int nWork = pPerson.getPosGrid();
	                                        pPerson.SetCheckFlag(true);
	                                        // The queued value is the neighbour's own cell, read
	                                        // back from the passenger rather than from the
	                                        // computed id.
	                                        m_nWork2Array[m_nWork2Cnt] = nWork;
	                                        m_nWork2Cnt++;
	                                    }
	                                }
	                            }
	                        }
	                        //下のマス
	                        if(m_nCheckArray[i] < 42 )
	                        {
	                            // Downward step only for ids below 42, the mirror of the upward
	                            // bound.
	                            Person pPerson = GetPersonPointer(m_nCheckArray[i] + Person.GRID_WIDTH);
	                            if(pPerson != null){
	                                if(pPerson.getStatus() == Person.STATUS.GETOFF){
	                                    if(pPerson.GetCheckFlag() == false && pCheck.GetVisible()){
	                                        int nWork = pPerson.getPosGrid();
	                                        pPerson.SetCheckFlag(true);
	                                        m_nWork2Array[m_nWork2Cnt] = nWork;
	                                        m_nWork2Cnt++;
	                                    }
	                                }
	                            }
	                        }
	                        
	                        //行の端ではないときだけ
	                        //右のマス
	                        if(Person.SerchRightId(m_nCheckArray[i]) == false){
	                            Person pPerson = GetPersonPointer(m_nCheckArray[i] + 1);
	                            if(pPerson != null){
	                                if(pPerson.getStatus() == Person.STATUS.GETOFF){
	                                    if(pPerson.GetCheckFlag()== false&& pCheck.GetVisible()){
	                                    	int nWork = pPerson.getPosGrid();
	                                         pPerson.SetCheckFlag(true);
	                                         m_nWork2Array[m_nWork2Cnt] = nWork;
	                                         m_nWork2Cnt++;
	                                    }
	                                    
	                                }
	                            }
	                        }
	                        //左のマス
	                        if(Person.SerchLeftId(m_nCheckArray[i]) == false){
	                            // Same edge guard on the left: id-1 is tried only when
	                            // Person.SerchLeftId reports no left edge.
	                            Person pPerson = GetPersonPointer(m_nCheckArray[i] - 1);
	                            if(pPerson != null){
	                                if(pPerson.getStatus() == Person.STATUS.GETOFF){
	                                    if(pPerson.GetCheckFlag() == false && pCheck.GetVisible()){
	                                    	int nWork = pPerson.getPosGrid();
	                                	   	pPerson.SetCheckFlag(true);
	                                	   	m_nWork2Array[m_nWork2Cnt] = nWork;
	                                	   	m_nWork2Cnt++;
	                                    }
	                                }
	                            }
	                        }
	                    }
	                }
	            }
	        }
	        // Copying the whole array also copies the -1 tail, so stale entries from the previous
	        // wave never survive.
	        for(int j = 0; j < NUM_ARRAY; j++){
	            m_nCheckArray[j] = m_nWork2Array[j];
	            m_nWork2Array[j] = -1;
	        }
	        m_nWork2Cnt = 0;
	    }while(Check() == true);
	}
	
	
	
	
	
	/**
	 * チェックリストに-1以外の要素が残っているかチェック
	 */
	public static boolean Check()
	{
		boolean flag = false;
		for(int i = 0; i < NUM_ARRAY; i++)
		{
			// Returns at the first queued entry; false only when all 48 entries are -1.
			if(m_nCheckArray[i] != -1)return true;
		}
		
		return flag;
	}
	
	
	//ブレイク準備
	public static void BreakPersonPreparation(){
	    // Same fill as CheckGetOffFlag, but over goal-flagged people, and it sets the break flag.
	    // The break flag plays the role of the visited mark here; it is set when a cell is queued,
	    // so each cell is queued at most once.
	    do{
	        // Each wave reads m_nDeleteArray, writes the next one into m_nWorkArray, and the loop
	        // ends when CheckGetOff finds the copied list empty.
	        for(int i = 0; i < NUM_ARRAY; i++){
	            if(m_nDeleteArray[i] != -1){
	            	Person pCheck = GetPersonPointer(m_nDeleteArray[i]);
	                if(pCheck != null){
	                    // The entry cell is given a break flag only if the last update fill gave
	                    // it a goal flag.
	                    if(pCheck.GetGoalFlag() == true){
	                        if(pCheck.GetBreakFlag() == false){
	                        	pCheck.SetBreakFlag(true);
	                        }
	                    }
	                }
	                    //上のマス
	                    if( m_nDeleteArray[i] > 5 ){
	                        // Neighbours are searched from every queued cell, even when that cell
	                        // has no passenger or no goal flag.
	                        Person pPerson = GetPersonPointer(m_nDeleteArray[i] - Person.GRID_WIDTH);
	                        if(pPerson != null){
	                            if(pPerson.GetGoalFlag() == true){
	                                if(pPerson.GetBreakFlag() == false){
	                                    int nWork = pPerson.getPosGrid();
	                                    pPerson.SetBreakFlag(true);
	                                    m_nWorkArray[m_nWorkCnt] = nWork;
	                                    m_nWorkCnt++;
	                                }
	                            }
	                        }
	                    }
	                    //下のマス
	                    if( m_nDeleteArray[i] < 42 ){
	                        Person pPerson = GetPersonPointer(m_nDeleteArray[i] + Person.GRID_WIDTH);
	                        if(pPerson != null){
	                            if(pPerson.GetGoalFlag() == true){
	                            	if(pPerson.GetBreakFlag() == false){
	                                    int nWork = pPerson.getPosGrid();
	                                    pPerson.SetBreakFlag(true);
	                                    m_nWorkArray[m_nWorkCnt] = nWork;
	                                    m_nWorkCnt++;
	                                }
	                            }
	                        }
	                    }
	                    
	                    //行の端ではないときだけ
	                    //右のマス
	                    if(Person.SerchRightId(m_nDeleteArray[i])== false){
	                        Person pPerson = GetPersonPointer(m_nDeleteArray[i] + 1);
	                        if(pPerson != null){
	                            if(pPerson.GetGoalFlag() == true){
	                                if(pPerson.GetBreakFlag() == false){
	                                	int nWork = pPerson.getPosGrid();
	                                    pPerson.SetBreakFlag(true);
	                                    m_nWorkArray[m_nWorkCnt] = nWork;
	                                    m_nWorkCnt++;
	                                }
	                            }
	                        }
	                    }
	                    //左のマス
	                    if(Person.SerchLeftId(m_nDeleteArray[i])== false){
	                        Person pPerson = GetPersonPointer(m_nDeleteArray[i] - 1);
	                        if(pPerson != null){
	                            if(pPerson.GetGoalFlag() == true){
	                                if(pPerson.GetBreakFlag() == false){
	                                	int nWork = pPerson.getPosGrid();
	                                    pPerson.SetBreakFlag(true);
	                                    m_nWorkArray[m_nWorkCnt] = nWork;
	                                    m_nWorkCnt++;
	                                }
	                            }
	                        }
	                    }
	            }
	        }
	        // The swap works as in CheckGetOffFlag; after the last wave both lists are all -1,
	        // ready for the next double tap.
	        for(int j = 0; j < NUM_ARRAY; j++){
	            m_nDeleteArray[j] = m_nWorkArray[j];
	            m_nWorkArray[j] = -1;
	        }
	        m_nWorkCnt = 0;
	    }while(CheckGetOff() == true);
	}
	
	public static void BreakPerson() {
	    int Cnt = 0;
	    // Counted before anyone is hidden, since hiding lowers GetCreateNum; every passenger in
	    // the group gets the effect for the full group size, for example six removed means six
	    // cyclones.
	    int nCreateEffectNum = GetCreateNum();
	    for(int i = 0; i < PERSON_NUM; i++) {
	        if(person[i] != null) {
	            if(person[i].GetBreakFlag() == true) {
	                if(person[i].GetVisible() == true) {
	                    // Hidden passengers are skipped by later counts and fills, so a break flag
	                    // left on them does not count them twice.
	                    person[i].SetVisibleFlag(false);
	                    
	                    //タイプをNULLにして重複判定で×を出す
	                    serPersonType(person[i].getPosGrid(), 10);
	                    CreateEffect(nCreateEffectNum,person[i]);
	                    //おまけに
	                    Cnt++;
	                }
	            }
	        }
	    }
	    
	    int nScore = 0;
        //スコア計算
        for(int i = 0; i < Cnt; i++){
        	// Sum of (i*10) for i below Cnt: four removed gives 0+10+20+30 = 60, and a single
        	// passenger scores 0.
        	nScore += i * GETOFF_SCORE;
        }
        Game.addAfterScore(nScore);

    	
        // Keeps the largest group removed at once; a smaller or equal count leaves the record
        // unchanged.
        int Max = Manager.GetGetOffMaxTime();
        if(Cnt > Max)
        {
        	Manager.SetGetOffMaxTime(Cnt);
        }
    	
	}
	
	/**
	 * True when nId is queued in either break list; both full arrays are scanned, so -1 entries
	 * also match an nId of -1.
	 */
	public static boolean CheckArray(int nId) 
	{
		boolean bFlag = false;
		for(int j = 0; j < NUM_ARRAY; j++){
			if(m_nDeleteArray[j] == nId || m_nWorkArray[j] == nId ){
				bFlag = true;
	        }
	    }
		return bFlag;
	}
	
	
	public static boolean CheckGetOff() {
	    boolean flag = false;
	    //リストに一つでも乗っていれば
	    for(int i = 0; i < NUM_ARRAY; i++) {
	        // Loop test for BreakPersonPreparation: any queued cell means another wave.
	        if(m_nDeleteArray[i] != -1 ) return true;
	    }
	    return flag;
	}
	
	
	/**
	 * True as soon as any slot holds a GETOFF passenger, whether hidden or not.
	 */
	public static boolean CheckGetOffPerson(){
	    boolean bFlag = false;
	    for(int i = 0; i < PERSON_NUM; i++) {
	        if(person[i] != null) {
	            if(person[i].getStatus() == Person.STATUS.GETOFF) {
	                return true;
	            }
	        }
	    }
	    return bFlag;
	}
	
/**
 * Counts GETOFF passengers not yet marked for removal; hidden ones with a break flag are excluded
 * by the first test.
 */
public static int CheckGetOffPersonNum(){
    int Cnt = 0;
    for(int i = 0; i < PERSON_NUM; i++) {
        if(person[i] != null) {
           if(person[i].GetBreakFlag() != true )
           {
	           	if(person[i].getStatus() == Person.STATUS.GETOFF) {
	                	Cnt++;
	           	}
           }
        }
    }
    return Cnt;
}
    /**
     * Draws in slot order, so a higher slot is drawn after a lower one.
     */
    public static void draw(GL10 gl) {
        Person pPerson;
        
        if(person != null) {
            for(int i = 0; i < PERSON_NUM; i++) {
                if(person[i] != null) {
                    pPerson = person[i];
                    pPerson.draw(gl);
                }
            }
        }
    }
    
    /**
     * Takes the lowest empty slot and puts the passenger on the cell with that same number; when
     * all 48 slots are taken, nothing is created.
     */
    public static void create(int nSpaceNumber, int texId, boolean bGetDownStationFlag) {
    	for(int i = 0; i < PERSON_NUM; i++) {
    		if(person[i] == null) {
    			Vector2 PixelSize = new Vector2();
    			PixelSize.x = PERSON_PIXEL_SIZE;
    			PixelSize.y = PERSON_PIXEL_SIZE;
    			Vector2 size = new Vector2();
    			size =  Object.GetPixcelSquareRatio(PixelSize);
    			
    			person[i] = new Person(i,i,texId, bGetDownStationFlag,size);
    			break;
    		}
    	}
    }
    
    /**
     * 乗客の状態（表情）を変更する。
     */
	public static void create(int nSpaceNumber, int texId)
	{
		// Out-of-range numbers and empty slots are ignored without error.
		if(nSpaceNumber > -1 && nSpaceNumber < person.length)
		{

			if(person[nSpaceNumber] != null)
			{
				person[nSpaceNumber].setTexture(texId);
			}
		}
	}   
	
	
	/**
	 * Returns null when the array is not yet allocated or nId is outside 0 to 47; the fills rely
	 * on this to skip neighbours past the grid.
	 */
	public static Person GetPersonPointer(int nId) 
	{
	   if(person != null) {
	       if( nId >=0 && nId < PERSON_NUM) 
	       {
	           return person[nId];
	       }
	   }
	   return null;
	}
	
	
    public static void create(int personId, int gridId, int texId, boolean bGetDownStationFlag) {
    	Vector2 PixelSize = new Vector2();
		PixelSize.x = PERSON_PIXEL_SIZE;
		PixelSize.y = PERSON_PIXEL_SIZE;
		Vector2 size = new Vector2();
		size =  Object.GetPixcelSquareRatio(PixelSize);
		
        // Overwrites whatever was in the slot; personId and gridId must be in range or the array
        // store throws ArrayIndexOutOfBoundsException.
        person[personId] = new Person(personId, gridId, texId, bGetDownStationFlag, size);
        
        // マスリストに乗客の番号（配列の番号）を格納
        setGridList(gridId, personId);
    }
    
    /**
     * Uses the goal flags set by the last update, so a tap only works on a passenger that fill
     * reached; the tapped cell is looked up as a slot number.
     */
    public static boolean DoubleTouch(float x, float y, int act) {
        // マスを判別
        
    	int touchGridId = MeshField.collision(new Vector2(x, y));
    	Person pPerson =  GetPersonPointer(touchGridId);
           
        if (pPerson != null){
        	if(pPerson.GetGoalFlag()){
	            //IDをリストに
	            m_nDeleteArray[0] = Person.GOALGRIDPOS_1;
	            m_nDeleteArray[1] = Person.GOALGRIDPOS_2;
	             //消すリスト準備
	            BreakPersonPreparation();
	            //消す
	            BreakPerson();
	            return true;
        	}
        }
        return false;
    }
    /**
     * 乗客がタッチされた時の処理
     * @param x 2D座標系の値
     * @param y 2D座標系の値
     * @return 乗客がタッチされた場合はtrueを、それ以外はfalseを返す
     */
    public static boolean touch(float x, float y) {
        // ワークポインタの宣言
        SoundManager sm = SoundManager.getInstance();
    	
        // この処理の返還値を設定
        boolean result = true;
        
        // 最大マス数を取得
    	int 	numGrid		= MeshField.getNumGrid();
        
    	// マスを判別
    	int touchGridId = MeshField.collision(new Vector2(x, y));
        
    	// The touched cell must be on the grid, mapped to a slot in range, and that slot must be
    	// filled; any failure returns false without touching the current selection.
    	if (touchGridId > -1 && touchGridId < numGrid && gridList[touchGridId] > -1 && gridList[touchGridId] < person.length && person[gridList[touchGridId]] != null) 
        {
    		// 乗客が降車タイミングの人なら
            if(person[gridList[touchGridId]].getStatus() == Person.STATUS.GETOFF) 
            {
            	// 既に選択状態通知が行われたものがあるなら、
            	if (touchPerson > -1 && touchPerson < person.length ) 
                {
                    // 非選択状態を通知
            		person[touchPerson].stop();
                }
            	// 選択状態を通知
                person[gridList[touchGridId]].setSelect(true);
                // 動かしている人を記録
                touchPerson = gridList[touchGridId];
                
                // The press sound plays only after a GETOFF passenger is selected; a previously
                // selected one is stopped first, even when it is the same passenger.
                sm.playSE(SoundManager.PRESS_UP, 0);
            }
        	else
        	{
        		// 乗客が降車タイミングの人ではない
        		// 選択失敗
            	result = false;
        	}
        }
    	else 
    	{
        	result = false;
        }
    	return result;
    }
     
    /**
     * 選択中の乗客をタッチ位置へ動かす処理
     * @param x 2D座標系の値
     * @param y 2D座標系の値
     */
    public static void change(float x, float y) 
    {
        // Does nothing until touch has set touchPerson; an emptied slot clears the selection
        // instead.
        if (touchPerson > -1 && touchPerson < person.length) 
        {
        	if(person[touchPerson] != null) 
	        {
	            // Keeps the dragged slot, because later branches compare against it after the
	            // move.
	            int touchPersonWork = touchPerson;
	            //タッチ位置に移動
	            person[touchPerson].move(x, y);
	            // The aim cell is read after move, so it reflects the new finger position; -1
	            // means no aim cell.
	            int newAimGrid = person[touchPerson].getAimGrid();
	            if(newAimGrid != -1)
	            {
	            	// Slot of the passenger on the aim cell, or -1 when it is empty.
	            	int newAimPerson = gridList[newAimGrid];
	            	if(newAimPerson != -1 && newAimPerson != touchPersonWork)
	            	{
	            		// 別の乗客が居れば押し出しを開始
	            		if(aimPerson == -1 || newAimPerson == aimPerson)
	            		{

	           			}
	            		else
	            		{
	            			// 狙っていたマスに一時にて乗客が居れば狙っていた乗客の位置を元に戻さなければならない
		              		Vector2	aimGridPos = new Vector2();
		            		// The aim jumped from one passenger to another, so the old one is
		            		// snapped back to the centre of its own cell and stopped.
		            		MeshField.getGridPos(aimGridPos, person[aimPerson].getPosGrid());
		            		person[aimPerson].setPos(aimGridPos);
		            		person[aimPerson].stop();
	            		}
            			// Taken both when no passenger was aimed before and when the same one
            			// stays aimed.
            			aimPerson = newAimPerson;
	            	}
	            	else if (aimPerson != -1)
	            	{
	            		//押し出し処理
	            		//　押し出す場合
	            		int aimPersonWork = aimPerson;
	    	            Vector2	aimGridPos = new Vector2();
	    	            Vector2	touchGridPos = new Vector2();
	    	            MeshField.getGridPos(touchGridPos, person[touchPersonWork].getPosGrid());
	            		MeshField.getGridPos(aimGridPos, person[aimPersonWork].getPosGrid());
			            // The finger's offset from the dragged passenger's cell is applied to the
			            // aimed cell in the opposite direction: touch cell x 100, finger x 130 and
			            // aim cell x 160 give 160 - 30 = 130.
			            float aimPosX = aimGridPos.x - (x - touchGridPos.x);
			            float aimPosY = aimGridPos.y - (y - touchGridPos.y);
	            		MeshField.checkLimitMeshField(new Vector2(aimPosX, aimPosY));
	    	            
			            //リミットでとまるまでその続き
	            	}
	            	else
	            	{
	            		// 人が居ない場合
	            		aimPerson = newAimPerson;
	            	}

	            }
	        }
	        else
	        {
	            // The selected slot was emptied while it was being dragged, so the selection is
	            // dropped.
	            touchPerson = -1;
	        }
        }
    }
      
    /**
     * アクション終了通知
     */
    public static void release() 
    {
        SoundManager sm = SoundManager.getInstance();
    	
    	// Both passengers are stopped and both ids reset, so the next touch starts with no
    	// selection or aim.
    	if (touchPerson != -1)
        {
        	if (person[touchPerson] != null)
            {
                person[touchPerson].setSelect(false);
                person[touchPerson].stop();
                // The release sound plays only when a selected passenger still existed.
                sm.playSE(SoundManager.PRESS_DOWN, 0);
            }
        	touchPerson = -1;
        }
    	
    	if(aimPerson != -1)
    	{
        	if (person[aimPerson] != null)
            {
                person[aimPerson].stop();
            }
        	aimPerson = -1;
    	}
    }
    
    public static void setTouchPerson(int personId) {
        touchPerson = personId;
    }    
    
    public static void resetAimPerson() {
        aimPerson = -1;
    }    
    
    public static void setGridList(int gridId, int personId) {
        // No range check: gridId must be a valid cell and personId a slot or -1.
        gridList[gridId] = personId;
    }
    
    public static final int getGridList(int gridId) {
        return gridList[gridId];
    }
    /**
     * プレイヤーの設定
     */
    public static void setPersonList(int personId, Person data) {
        // Replaces the slot directly without updating gridList.
        person[personId] = data;
    }
    /**
     * プレイヤーの取得
     */
    public static Person getPersonList(int personId) {
        // プレイヤーの配列が配列内を指定していればプレイヤーを返す
        if (personId > -1 && personId < person.length) return person[personId];
        else return null;
    }
    
    /**
     * Picks the effect by group size: under 3 gives smoke, 3-4 magic square, 5-7 cyclone, 8-13
     * heart, 14-17 angel ring, and 18 or more lightning.
     */
    public static void CreateEffect(int Cnt,Person person)
    {
        // Cnt is the group size worked out by BreakPerson, so one call runs for each passenger
        // removed.
        SoundManager sm = SoundManager.getInstance();
    	
        //煙
        if ( Cnt < EFFECT_SMOKE ){
	        Vector2 SmokeSize = new Vector2();
	        SmokeSize.x = 300;
	        SmokeSize.y = 300;
	        //ピクセルサイズを変換
	        SmokeSize =  Object.GetPixcelSquareRatio(SmokeSize);
	        // The smoke is the only effect tinted grey; the other fixed colours are white.
	        Color SmokeColor = new Color(0.8f,0.8f,0.8f,1.0f);
        	new SmokeEffect(person.getPos(),SmokeSize,EFFECT_SMOKE,SmokeColor);
        }
        //四角
        else if ( Cnt < EFFECT_MAGIC ) {
	        Vector2 MagicSize = new Vector2();
	        MagicSize.x = 300;
	        MagicSize.y = 300;
	        //ピクセルサイズを変換
	        MagicSize =  Object.GetPixcelSquareRatio(MagicSize);
	        Color MagicColor = new Color(1.0f,1.0f,1.0f,1.0f);
	    	new MagicSquareEffect(person.getPos(),MagicSize,3,MagicColor);
        }
        //台風
        else if ( Cnt < EFFECT_CYCLONE ){
	        Vector2 CycloneSize = new Vector2();
	        CycloneSize.x = 300;
	        CycloneSize.y = 300;
	        //ピクセルサイズを変換
	        CycloneSize =  Object.GetPixcelSquareRatio(CycloneSize);
	        Color Cyclone = new Color(1.0f,1.0f,1.0f,1.0f);
	    	new CycloneEffect(person.getPos(),CycloneSize,3,Cyclone);
        }
        //ハート
        else if ( Cnt < EFFECT_HEART ){
	        Vector2 HeartSize = new Vector2();
	        HeartSize.x = 400;
	        HeartSize.y = 300;
	        //ピクセルサイズを変換
	        HeartSize =  Object.GetPixcelSquareRatio(HeartSize);
	        Color Heart = new Color(1.0f,1.0f,1.0f,1.0f);
	    	new HeartEffect(person.getPos(),HeartSize,4,Heart);
        }
        //天使の輪
        else if ( Cnt < EFFECT_CIRCLE ){
        	//円の大きさ
			Vector2 circlesize = new Vector2();
			// The angel-ring sizes are passed as given, with no pixel conversion, unlike the other
			// branches.
			circlesize.x = 100;
			circlesize.y = 100;
			Vector2 size = new Vector2();
			size.x = 200;
			size.y = 200;
			float r = 0.1f;
			// One random colour is drawn per call and shared by all five circle and ring effects.
			Color color = new Color((float)Math.random(),(float)Math.random(),(float)Math.random(), 1.0f);//色指定これでok
			MainActivity.m_pEffectManager.CreateCircleEffect(10, person.getPos(), circlesize, 20f, r, R.drawable.shadow02, 20, color, 0.01f);
			MainActivity.m_pEffectManager.CreateExpansionEffect(person.getPos(), size, color, 20, R.drawable.angelring, 15f);
			MainActivity.m_pEffectManager.CreateCircleEffect(10, person.getPos(), circlesize, 10f, r, R.drawable.shadow02, 20, color, 0.1f);
			MainActivity.m_pEffectManager.CreateExpansionEffect(person.getPos(), size, color, 20, R.drawable.angelring, 1f);
			MainActivity.m_pEffectManager.CreateExpansionEffect(person.getPos(), size, color, 20, R.drawable.angelring, 15f);
		
			
        }
        else if ( Cnt < EFFECT_LIGHTNING ){
	        Vector2 LightSize = new Vector2();
	        LightSize.x = 900;
	        LightSize.y = 800;
	        //ピクセルサイズを変換
	        LightSize =  Object.GetPixcelRatio(LightSize);
	        Vector2 LightPos = new Vector2();
	        Vector2 ObjectSize = new Vector2();
	        ObjectSize = person.getSize();
	    	LightPos.x = person.getPos().x;
	    	// The bolt's centre is raised by half its converted height minus the passenger's
	    	// height; a converted height of 0.8 with a passenger height of 0.1 moves it up 0.3.
	    	LightPos.y = person.getPos().y + LightSize.y / 2.0f - ObjectSize.y;
	        Color LightColor = new Color(1.0f,1.0f,1.0f,1.0f);
	        //アニメーション
	    	new LightningEffect(LightPos,LightSize,3,LightColor,person.getPos(),false);
        }
        else 
        {
	        Vector2 LightSize = new Vector2();
	        LightSize.x = 900;
	        LightSize.y = 800;
	        //ピクセルサイズを変換
	        LightSize =  Object.GetPixcelRatio(LightSize);
	        Vector2 LightPos = new Vector2();
	        Vector2 ObjectSize = new Vector2();
	        ObjectSize = person.getSize();
	    	LightPos.x = person.getPos().x;
	    	LightPos.y = person.getPos().y + LightSize.y / 2.0f - ObjectSize.y;
	        Color LightColor = new Color(1.0f,1.0f,1.0f,1.0f);
	 
	        //アニメーション
	    	new LightningEffect(LightPos,LightSize,3,LightColor,person.getPos(),false);
        }
        // Plays once per call, and so once per passenger removed.
        sm.playSE(SoundManager.PE, 0);
    }
    
    /**
     * Counts passengers marked for removal that are still visible, which is the group size
     * BreakPerson is about to hide.
     */
    public static int GetCreateNum(){
    	
    int Cnt = 0;
    for(int i = 0; i < PERSON_NUM; i++) {
        if(person[i] != null) {
            if(person[i].GetBreakFlag() == true) {
                if(person[i].GetVisible() == true) {
                	Cnt++;
                }
            }
        }
    }
    return Cnt;
    
    }
    
    /**
     * 　配置して降りるタイミングでタイプの変更
     */
    public static void serPersonType(int nGridID,int type) {
    
    	// Indexed by cell, 0 to 47; 10 marks a removed or absent passenger.
    	m_nPersonTypeArray[nGridID] = type;
    
    }
    
    public static int gerPersonType(int nGridID) {
        
    	return m_nPersonTypeArray[nGridID];
    }
    
    public static int[] gerPersonType() {
        
    	// Returns the live array, so changes made by the caller change the manager's own state.
    	return m_nPersonTypeArray;
    }
    
    
    /**
     * セーブ処理
     */
    public static void SaveGameFile()
    {
    	// Each slot becomes one decimal string, so the file always has 48 entries.
    	int temp[] = new int[PERSON_NUM];
    	String work[] = new String[PERSON_NUM];
		
		for(int i = 0 ; i < PERSON_NUM ; i++)
		{
			// An empty slot, or one whose type is 10, is written as the empty mark 65536, which is
			// bit 16 alone.
			if(person[i] != null && m_nPersonTypeArray[i] != 10)
			{
				person[i].SetVisibleFlag(person[i].GetVisible());
				
				//最初の4ビット
				//0000000000001111
				temp[i] |= person[i].getCntChange()  & Integer.parseInt("0000000000001111", 2);
				//次の4ビット
				//0000000011110000
				temp[i] |= person[i].getStatus().ordinal()  << 4;
				//次の8ビット
				//0000111100000000
				temp[i] |= m_nPersonTypeArray[i]  << 8;
				//次の16ビット
				//1111000000000000
				temp[i] |= person[i].getPosGrid()  << 16;
				// Loading takes the cell from the slot and never reads these bits. On cell 1 a type 0
				// passenger, not getting off and never pushed, would read as the empty mark, so it is
				// written without them.
				if(temp[i] == Integer.parseInt("10000000000000000",2)) temp[i] = 0;
			}
			else
			{
				//人格ないということを示す。0が多すぎるとエラー?
				temp[i] = Integer.parseInt("10000000000000000",2);
			}
			// Packing example: count 2, status ordinal 3, type 1 and cell 5 give 2 | 48 | 256 |
			// 327680 = 327986, saved as "327986".
			work[i] = String.valueOf(temp[i]); 
		}
		
		IOFile.save(work,IOFile.FILE.GAMEDATA, false);
    }
    
    /**
     * ロード処理
     */
    public static int[] LoadGameFile()
    {
    	// Rebuilds each slot from the 48 saved strings and returns the cell type table.
    	int Work[] = new int[PERSON_NUM];
    	String sString[] = new String[PERSON_NUM];
    	Vector2 PixelSize = new Vector2();
		PixelSize.x = PERSON_PIXEL_SIZE;
		PixelSize.y = PERSON_PIXEL_SIZE;
		Vector2 size = new Vector2();
		size =  Object.GetPixcelSquareRatio(PixelSize);
		// Entries that stay null after loading are skipped, so those slots keep whatever they held
		// before.
		IOFile.load(sString,IOFile.FILE.GAMEDATA,0,sString.length);
		
		for(int i  = 0; i < PERSON_NUM ; i++)
		{
			if(sString[i] != null)
			{
				// The slot is first refilled with a fresh passenger on cell i, with texture 0; an
				// empty-mark entry then sets it back to null.
				person[i] = new Person(i,i,0,false, size);
				// A string that is not a decimal integer throws NumberFormatException, and the
				// rest of the load is left undone.
				Work[i] = Integer.parseInt(sString[i]);
				
				if( Work[i] != Integer.parseInt("10000000000000000",2))
				{
				
					int posGrid = (Work[i] & Integer.parseInt("1111000000000000",2)) >> 16 ;
					person[i].setId(i);
					// The cell is set to the slot number, so a passenger reloads on the cell
					// matching its slot.
					person[i].setPosGrid(i);
					int temp = (Work[i] & Integer.parseInt("0000111100000000",2)) >> 8;
					m_nPersonTypeArray[i] = temp;
					// Values 0 to 3 map to four statuses; any other value leaves the status the
					// constructor gave.
					switch((Work[i] & Integer.parseInt("0000000011110000",2)) >> 4)
					{
					case 0:
						person[i].setStatus(Person.STATUS.NORMAL);
						break;
					case 1:
						person[i].setStatus(Person.STATUS.DANGER);
						break;
					case 2:
						person[i].setStatus(Person.STATUS.ANGRY);
						break;
					case 3:
						person[i].setStatus(Person.STATUS.GETOFF);	
						break;
					}
					temp = (Work[i] & Integer.parseInt("0000000000001111",2));
					// Only the low four bits of the change count come back, matching the mask used
					// when saving.
					person[i].setCntChange(temp);
				}
				else
				{
					//人格なしに
					person[i] = null;
					// Type 10 on an emptied slot keeps it out of the next save and marks the cell
					// as removed.
					m_nPersonTypeArray[i] = 10;
				}
				
			}
		}
		// Returns the live table, as gerPersonType() does.
		return m_nPersonTypeArray;
    	
    }
    
    

}
