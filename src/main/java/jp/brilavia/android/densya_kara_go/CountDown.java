/*
 * Counts down a single on-screen digit, lowering the Meter value once per fixed number of updates
 * and playing a sound at each step. CheckVelueMinus() tells callers when the count has reached
 * zero.
 */
package jp.brilavia.android.densya_kara_go;

public class CountDown extends Meter {
	
	/**
	 * (int)(60/1.7) truncates 35.29 to 35 updates per step.
	 */
	public static final int MINUTE_FRAME_COUNT = (int)(60f/1.7f);
	
	private int m_nFrameCnt;
	
	public CountDown() {
		super(3, Const.NUMBER_WIDTH, Const.TEXCOORD_V);
		figure = new Square[1];
		
		m_nFrameCnt     = 0;
	}
	
	public void initializeTexture(
			float x, float y, float width, float height) {
		for(int i=0;i<figure.length;i++){
			figure[i] = new Square(
					Texture.GetBindTexture(R.drawable.number2), 
					x + i*(width), y,
					width, height,
					Const.NUMBER_TEXCOORD_U,
					Const.TEXCOORD_V);
		}
		
		// This first update also advances the frame counter, so the first step arrives one update
		// early.
		update();
	}

	@Override
	public void initializeData() {
		
	}
	
	public void update() {
			
		SoundManager sm =
			SoundManager.getInstance();
		
		m_nFrameCnt++;
		if(m_nFrameCnt >= MINUTE_FRAME_COUNT){
			m_nFrameCnt = 0;
			
			value--;
			
			// The countdown sound plays on each tick while value stays above zero, and the start
			// sound plays once it reaches zero or below.
			if(value > 0){
				sm.playSE(SoundManager.COUNTDOWN, 0);
			}else{
				sm.playSE(SoundManager.START, 0);
			}
		}
		
		if(figure != null){
			for(int i=0;i<figure.length;i++){
				if(figure[i] != null){
					// The digit's texture u is value * 0.1; for example, value 2 shows the glyph
					// starting at u = 0.2.
					figure[i].setTexcoord(
							value * Const.NUMBER_TEXCOORD_U, 0f, 
							Const.NUMBER_TEXCOORD_U, Const.TEXCOORD_V);
				}
			}
		}
	}

	public boolean CheckVelueMinus(){
		return value <= 0;
	}
	
}
