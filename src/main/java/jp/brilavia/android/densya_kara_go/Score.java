package jp.brilavia.android.densya_kara_go;

public class Score extends Meter {

	public Score(int figure, int total) {
		super(figure, 0.1f, 1.0f);
		// Sized by total, not figure: one quad per digit slot.
		this.figure = new Square[total];
		
	}
	
	@Override
	public void initializeTexture(float x, float y, float width, float height){
		for (int i = 0; i < figure.length; i++) {
			float val = (float) i;
			// Slots sit side by side from x, each one width wide.
			this.figure[i] = new Square(Texture.GetBindTexture(R.drawable.number), (val * width) + x, y, width, height, 0.1f, 1.0f);
		}
	}
	
	@Override
	public void initializeData(){
	}
	
	public void add(int val){
		this.value +=val;
	}
}
