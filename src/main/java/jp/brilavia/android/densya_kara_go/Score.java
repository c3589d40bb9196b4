/*
 * Meter showing a number with one number-texture quad per digit slot; add raises the shown value.
 */
package jp.brilavia.android.densya_kara_go;

public class Score extends Meter {

	public Score(int number, int total) {
		super(number, Const.NUMBER_TEXCOORD_U, Const.TEXCOORD_V);
		// Sized by total, not number: one quad per digit slot.
		this.figure = new Square[total];
		
	}
	
	@Override
	public void initializeTexture(float x, float y, float width, float height){
		for (int i = 0; i < figure.length; i++) {
			// Slot i starts at x + i*width, so slots sit side by side.
			this.figure[i] = new Square(Texture.GetBindTexture(R.drawable.number), (i * width) + x, y, width, height, Const.NUMBER_TEXCOORD_U, Const.TEXCOORD_V);
		}
	}
	
	@Override
	public void initializeData(){
	}
	
	public void add(int val){
		this.value +=val;
	}
}
