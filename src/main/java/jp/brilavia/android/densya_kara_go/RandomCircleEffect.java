/*
 * Spawns a ring of Effect particles around a point, all sharing one random colour, lifetime and
 * speed, each moving away from the centre along its own direction.
 */
package jp.brilavia.android.densya_kara_go;

import java.util.Random;

public class RandomCircleEffect {

	public void Create(int nCreateNum, Vector2 pos, int nResID) {
		Random rnd = new Random();
		// Only half a circle is stepped because each index also spawns its mirror, so n gives 2n
		// evenly spaced particles; e.g. n=4 yields 0, 45, 90, 135 degrees and their opposites.
		float fRad = (float) Math.PI / nCreateNum;

		// 半径の範囲
		Vector2 R = Object.GetPixcelCircleRatio(0.01f);

		// ランダムで作成レベルを振り分ける
		Vector2 fMove = new Vector2();
		Color color = new Color((float) Math.random(), (float) Math.random(),
				(float) Math.random(), 1.0f);

		// Lifetime shared by the whole ring: 30 to 89 frames.
		int nAge = rnd.nextInt(60) + 30;

		// 0.01〜0.05の範囲の値を返す
		float fMoveLength = (float) Math.random() * 0.04f + 0.01f;
		fMove = Object.GetPixcelCircleRatio(fMoveLength);
		// 減衰度の範囲
		float fMoveAttenuation = 1.0f;

		for (int i = 0; i < nCreateNum; i++) {
			float rot = rnd.nextInt(7) + 2;

			// ランダムで作成レベルを振り分ける
			int nPixelSize = rnd.nextInt(100) + 50;
			Vector2 ReSize = Object.GetPixcelSquareRatio(new Vector2(nPixelSize,
					nPixelSize));
			
			float sinrad = (float) Math.sin(i * fRad);
			float cosrad = (float) Math.cos(i * fRad);
			
			Vector2 CreatePos = new Vector2(pos.x + (R.x * sinrad),
					pos.y + (R.y * cosrad));
			Vector2 Move = new Vector2(fMove.x * sinrad, fMove.y * cosrad);

			new Effect(CreatePos, ReSize, nAge, color, nResID, rot, Move, true,
					false, 0.0f, fMoveAttenuation);
			
			// Mirror particle on the opposite side, moving the opposite way.
			CreatePos = new Vector2(pos.x + (-R.x * sinrad), pos.y + (-R.y * cosrad));
			Move = new Vector2(-fMove.x * sinrad, -fMove.y * cosrad);
			new Effect(CreatePos, ReSize, nAge, color, nResID, rot, Move, true,
					false, 0.0f, fMoveAttenuation);
		}
	}

}
