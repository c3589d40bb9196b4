/*
 * Evaluates a Bezier curve over copied control points, weighting each point with Bernstein() and
 * advancing the curve parameter by a fixed step on every Update(); read the result with GetPos()
 * after each Update().
 */
package jp.brilavia.android.densya_kara_go;


public class BezierCurve {

	
	private Vector2[]	m_vControlPoint;
	private int			m_nControlPointNum;
	
	private float		m_fLife;
	private float		m_fAge;
	
	private Vector2		m_vPos;

	
	public BezierCurve(int nControlNum,Vector2 pCtlPnt1[],float fAge)
	{
		m_vControlPoint			= new Vector2[nControlNum];
		m_nControlPointNum		= 0;
		m_fLife					= 0f;
		m_fAge					= 0f;
		m_vPos					= new Vector2(0f,0f);
		
		for(int i=0;i<nControlNum;i++){
			m_vControlPoint[i]	= new Vector2(pCtlPnt1[i].x,pCtlPnt1[i].y);
		}
		m_nControlPointNum		= nControlNum;
		m_fAge					= fAge;
	}
	
	
	/**
	 * The position is computed before the parameter advances, so with step 0.25 the calls report
	 * t=0, 0.25, 0.5 and 0.75, and the fourth call returns true without reporting t=1.
	 */
	public boolean Update()
	{
		m_vPos	= new Vector2(0f,0f);
		
		for(int i=0;i<m_nControlPointNum;i++){
			m_vPos.x += Bernstein(m_nControlPointNum-1,i,m_fLife)*m_vControlPoint[i].x;
			m_vPos.y += Bernstein(m_nControlPointNum-1,i,m_fLife)*m_vControlPoint[i].y;
		}
		
		m_fLife += m_fAge;
		
		return	(m_fLife >= 1.0f) ? true : false;
	}
	
	public Vector2 GetPos()
	{
		return m_vPos;
	}
	
	// Bernstein basis polynomial: C(n,j) * (1-t)^(n-j) * t^j
	public float Bernstein(int n,int j,float t)
	{
		// Each Work value ends as a factorial (n!, j!, (n-j)!), with 0 mapped to 1; for n=3, j=1
		// the coefficient is 6/(1*2)=3. The ints overflow above 12!.
		int Work1  = n;
		int Work2  = j;
		int Work3  = n-j;
		
		for(int	i=n; i >= 2; i--){Work1*=(i-1);}
		for(int	i=j; i >= 2; i--){Work2*=(i-1);}
		for(int	i=Work3; i >= 2; i--){Work3*=(i-1);}
		
		if(Work1 == 0)	{ Work1 = 1; }
		if(Work2 == 0)	{ Work2 = 1; }
		if(Work3 == 0)	{ Work3 = 1; }
		
		return (float)	(Work1/(Work2*Work3))*(float)java.lang.Math.pow((1.0f-t),n-j)*(float)java.lang.Math.pow(t,j);
	}
	
	public Vector2 GetEndPointPos()
	{
		return m_vControlPoint[3];
	}
}
