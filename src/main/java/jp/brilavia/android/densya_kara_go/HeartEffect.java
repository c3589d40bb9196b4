/*
 * Short-lived effect controller. The constructor starts an eight-frame heart animation rising
 * 0.004 per frame. update counts frames, and once more than Age * 7 have passed, it spawns a
 * nine-frame base animation at a precomputed spot and releases itself.
 */
package jp.brilavia.android.densya_kara_go;

public class HeartEffect extends EffectObject {

	public HeartEffect(	Vector2	StartPos,Vector2	Size,int Age, Color vColor)
	{
		Vector2 Partition = new Vector2(8.0f,1.0f);
		Vector2 PosMove = new Vector2(0.0f, 0.004f);
			m_pHearts = new Effect(	StartPos, 
									Size, 
									Age,
									vColor, 
									R.drawable.hearteffect, 
									0.0f, 
									Partition, 
									PosMove, 
									false, 
									false, 
									0.0f, 
									false);
		// Delay before the base appears, and its position Age * 8 frames of the rise above the
		// start. With Age 10, that is 70 frames and 0.32 above StartPos.y.
		m_nAge = Age * 7;
		m_vCreatePos = new Vector2(StartPos.x,StartPos.y + PosMove.y * (Age * 8));
	}

	@Override
	public void update(){
		m_nLife++;
		// This first passes on update call number m_nAge + 1.
		if(m_nLife > m_nAge){
			Vector2 basesize = new Vector2(500.0f,200.0f);
			// The 500 by 200 size is converted by Object.GetPixcelSquareRatio before it becomes
			// the base size.
			basesize = Object.GetPixcelSquareRatio(basesize);
			Vector2 PosMove = new Vector2(0.0f, 0.0f);
			Vector2 Partition = new Vector2(1.0f,9.0f);
			Color vColor	= new Color(1.0f,1.0f,1.0f,1.0f);
			if(m_vCreatePos == null)
			{
				m_vCreatePos = new Vector2();
				if(m_pHearts != null)
				{
					m_vCreatePos = m_pHearts.GetPos();
				}
				else
				{
					m_vCreatePos.x = 2.0f;
					m_vCreatePos.y = 2.0f;
				}
			}
				new Effect(	m_vCreatePos,
														basesize, 
														4,
														vColor,
														R.drawable.heartbase, 
														0.0f,
														Partition,
														PosMove,
														false,
														false,
														0.0f,
														false);		
			
			// The spawned Effect is not kept in a field; only this controller is released.
			this.Release();
		}
	}

	private int 	m_nAge;
	private int 	m_nLife = 0;
	private Effect	m_pHearts;
	private Vector2 m_vCreatePos;
}
