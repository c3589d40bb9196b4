/*
 * Holds one textured quad for OpenGL ES 1.x: four 2D corners, four RGBA colours and four texture
 * coordinates, each kept as a Java array plus a direct native-order FloatBuffer that draw hands to
 * GL. Every setter that changes colour, UVs or corners rebuilds the matching buffer, because GL
 * reads the buffers, not the arrays. draw binds the texture, sets the pointers, applies translate,
 * rotate and scale, draws a four-vertex triangle strip and then unbinds the texture. The grid
 * constructors split the texture into cells, and AddUv, SubUv and InitUv move a one-cell UV window
 * across the sheet to step through animation frames.
 */
package jp.brilavia.android.densya_kara_go;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

public class Square {
	/**
	 * Unit quad centred on the origin, in triangle-strip order: bottom-left, bottom-right,
	 * top-left, top-right.
	 */
	private float[] vertex = { -0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f };
	/**
	 * v is 1 at the two bottom corners and 0 at the two top ones, so the first image row appears
	 * at the top of the quad.
	 */
	private float[] texcoord = { 0,1,1,1,0,0,1,0 };

	private FloatBuffer vertexBuffer;
	private FloatBuffer colorBuffer;
	private FloatBuffer texcoordBuffer;


	private int texId;
	protected Vector2 pos;
	protected Vector2 size;
	private float angle;
	/**
	 * Top-left UV of the current cell, and the size of one cell; only the grid constructors and
	 * InitUv set them.
	 */
	private Vector2 m_vNowTex;
	private Vector2 m_vOneTex;
	private int m_nLife;
	private int m_nAge;
	private float[] color;

	/**
	 * Records which constructor built the quad; this class assigns only NORMAL, PARTITION and
	 * ANIMATION.
	 */
	enum TYPE
	{
		NORMAL,
		PARTITION,
		ANIMATION,
		SCALE,
	}

	private TYPE m_sType;

	/**
	 * Takes a texture ID that is already bound and uses the unit quad scaled by size, with opaque
	 * white colour; m_sType stays null.
	 */
	public Square(int texture, float sizex, float sizey)
	{
		pos = new Vector2();
		size = new Vector2(sizex,sizey);
		angle = 0.0f;
		color = new float[] { 1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 };
		texId = texture;

		vertexBuffer = makeFloatBuffer(vertex);
		colorBuffer = makeFloatBuffer(color);
		texcoordBuffer = makeFloatBuffer(texcoord);

	}


	/**
	 * The size is built into the corners and the scale stays 1, so setScale multiplies this size
	 * rather than replacing it; maxu and maxv limit the UV range, so maxu 0.5 shows the left half
	 * of the texture.
	 */
	public Square(int texture, float px, float py, float sx, float sy, float maxu, float maxv) {

		float[] vertex2 = { -0.5f * sx, -0.5f * sy, 0.5f * sx, -0.5f * sy, -0.5f * sx, 0.5f * sy, 0.5f * sx, 0.5f * sy };
		float[] texcoord2 = { 0,maxv,maxu,maxv,0,0,maxu,0 };

		vertex = vertex2;

		color = new float[] { 1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 ,1 };

		texcoord = texcoord2;
		texId = texture;
		pos = new Vector2(px, py);
		size = new Vector2(1.0f,1.0f);
		angle = 0.0f;

		vertexBuffer = makeFloatBuffer(vertex);
		colorBuffer = makeFloatBuffer(color);
		texcoordBuffer = makeFloatBuffer(texcoord);
	}


	/**
	 * Gets the texture through Texture.GetBindTexture from a resource ID and tints all four
	 * corners with vcolor.
	 */
	public Square(Color vcolor,int nResID)
	{
		float[] vcol = { vcolor.r,vcolor.g,vcolor.b,vcolor.a,
						 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
						 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
						 vcolor.r,vcolor.g,vcolor.b,vcolor.a };
		color = vcol;
		float[] texcord = { 0, 1,
							1, 1,
							0, 0,
							1, 0 };
		texcoord = texcord;

		pos = new Vector2(0.0f,0.0f);
		size = new Vector2(1.0f,1.0f);
		angle = 0.0f;

		vertexBuffer = makeFloatBuffer(vertex);
		colorBuffer = makeFloatBuffer(color);
		texcoordBuffer = makeFloatBuffer(texcoord);

		texId = Texture.GetBindTexture(nResID);
		m_sType = TYPE.NORMAL;
	}

	/**
	 * Animation sheet of Partition.x by Partition.y cells, starting at cell (0,0); for Partition
	 * (10,1) one cell is 0.1 by 1 in UV. pos and size stay null here, and draw(GL10) skips
	 * translating and scaling when they are null.
	 */
	public Square(Color vcolor,int nResID, Vector2 Partition, int nAge)
	{
		Vector2 vOneTex = new Vector2(1.0f / Partition.x, 1.0f / Partition.y);
		m_vOneTex = vOneTex;
		m_nAge = nAge;

		Vector2 vNowTex = new Vector2(0.0f,0.0f);
		m_vNowTex = vNowTex;

		float[] vcol = { vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a };
		float[] texcord = { vNowTex.x, vNowTex.y + vOneTex.y,
							vNowTex.x + vOneTex.x, vNowTex.y + vOneTex.y,
							vNowTex.x, vNowTex.y,
							vNowTex.x + vOneTex.x, vNowTex.y };

		color = vcol;
		texcoord = texcord;

		vertexBuffer = makeFloatBuffer(vertex);
		colorBuffer = makeFloatBuffer(color);
		texcoordBuffer = makeFloatBuffer(texcoord);

		texId = Texture.GetBindTexture(nResID);
		m_sType = TYPE.ANIMATION;

	}

	/**
	 * Shows one fixed cell picked by vVisible as column and row: with Partition (4,2) and vVisible
	 * (1,1), the window starts at UV (0.25, 0.5) and spans 0.25 by 0.5. m_vNowTex stays at (0,0),
	 * so a later AddUv steps from the first cell, not from vVisible.
	 */
	public Square(Color vcolor,int nResID, Vector2 Partition, Vector2 vVisible)
	{
		m_vNowTex = new Vector2();
		m_vOneTex = new Vector2();

		m_vOneTex.x = 1.0f / Partition.x;
		m_vOneTex.y = 1.0f / Partition.y;

		Vector2 vVisibleUv = new Vector2();
		vVisibleUv.x = m_vOneTex.x * vVisible.x;
		vVisibleUv.y = m_vOneTex.y * vVisible.y;

		float[] vcol = { vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a };

		float[] texcord = { vVisibleUv.x, vVisibleUv.y + m_vOneTex.y,
							vVisibleUv.x + m_vOneTex.x, vVisibleUv.y + m_vOneTex.y,
							vVisibleUv.x, vVisibleUv.y,
							vVisibleUv.x + m_vOneTex.x, vVisibleUv.y };

		pos = new Vector2();
		size = new Vector2(1.0f,1.0f);

		angle = 0.0f;
		color = vcol;
		texcoord = texcord;

		vertexBuffer = makeFloatBuffer(vertex);
		colorBuffer = makeFloatBuffer(color);
		texcoordBuffer = makeFloatBuffer(texcoord);

		texId = Texture.GetBindTexture(nResID);
		m_sType = TYPE.PARTITION;
	}

	public void draw(GL10 gl) {
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);

		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, vertexBuffer);
		gl.glColorPointer(4, GL10.GL_FLOAT, 0, colorBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, texcoordBuffer);

		// Push and pop keep translate, rotate and scale local to this quad; the rotation is in
		// degrees about the z axis.
		gl.glPushMatrix();
		if(pos != null)
			gl.glTranslatef(pos.x, pos.y, 0.0f);
		gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
		if(size != null)
			gl.glScalef(size.x,size.y,1.0f);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();

		// Binding texture 0 leaves no texture bound for the next caller.
		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	/**
	 * Adds fScrollY to the y offset for this draw only, leaving pos unchanged; it applies no
	 * rotation and needs pos and size to be non-null.
	 */
	public void draw(GL10 gl,float fScrollY)
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, texId);

		gl.glColorPointer( 4, GL10.GL_FLOAT, 0, colorBuffer );
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,texcoordBuffer);
		gl.glVertexPointer(2,GL10.GL_FLOAT, 0,vertexBuffer);

		gl.glPushMatrix();
		gl.glTranslatef(pos.x,pos.y + fScrollY,0.0f);
		gl.glScalef(size.x,size.y,1);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();

		gl.glBindTexture(GL10.GL_TEXTURE_2D, 0);
	}

	/**
	 * Copies the coordinates into the existing pos, so the caller's vector is not kept.
	 */
	public void setPos(Vector2 vpos)
	{
		pos.x = vpos.x;
		pos.y = vpos.y;
	}

	public void setScale(float vx,float vy)
	{
		size.x = vx;
		size.y = vy;
	}

	/**
	 * Returns the live vector, so a change made through it resizes or moves the quad.
	 */
	public final Vector2 getSize(){
		return size;
	}

	public final Vector2 getPos(){
		return pos;
	}

	/**
	 * Point-in-rectangle test that uses vertex[0] for the left edge, vertex[2] for the right,
	 * vertex[1] for the bottom and vertex[5] for the top, all offset by pos; size and angle are
	 * not applied. For the unit quad at pos (3,3), points from 2.5 to 3.5 on both axes hit, edges
	 * included.
	 */
	public final boolean collision(float px, float py) {
		if(px < vertex[0] + pos.x) {
			return false;
		}
		if(vertex[2] + pos.x < px) {
			return false;
		}
		if(py < vertex[1] + pos.y) {
			return false;
		}
		if(vertex[5] + pos.y < py) {
			return false;
		}

		return true;
	}

	public void setTexture(int texture){
		texId = texture;
	}

	/**
	 * Replaces the whole colour array and its buffer, giving all four corners the same RGBA.
	 */
	public void setColor(float r, float g, float b, float a){

		float[] work = new float[] {
				r, g, b, a,
				r, g, b, a,
				r, g, b, a,
				r, g, b, a
		};

		color = work;
		colorBuffer = makeFloatBuffer(color);
	}
	/**
	 * Changes RGB in place and keeps each corner's alpha, then rebuilds the buffer.
	 */
	public void setColor(float r, float g, float b){

		color[0] = r;
		color[4] = r;
		color[8] = r;
		color[12] = r;

		color[1] = g;
		color[5] = g;
		color[9] = g;
		color[13] = g;

		color[2] = b;
		color[6] = b;
		color[10] = b;
		color[14] = b;

		colorBuffer = makeFloatBuffer(color);
	}

	/**
	 * Alpha sits at every fourth entry, at offsets 3, 7, 11 and 15.
	 */
	public void setAlpha(float a){
		color[3] = a;
		color[7] = a;
		color[11] = a;
		color[15] = a;

		colorBuffer = makeFloatBuffer(color);
	}


	/**
	 * Sets the window straight from u,v (its top-left) and its size; m_vNowTex is left unchanged,
	 * so the grid stepping methods do not take this window into account.
	 */
	public void setTexcoord(float u, float v, float sx, float sy){
		float[] temp = {
				u, v + sy,
				u + sx, v + sy,
				u, v,
				u + sx, v
		};
		texcoord = temp;

		texcoordBuffer = makeFloatBuffer(texcoord);
	}

	/**
	 * Shifts all four U values by u and all four V values by v, scrolling the texture window in
	 * place.
	 */
	public void addTexcoord(float u, float v){
		for(int i = 0; i < 8; i += 2){
			texcoord[i] += u;
		}
		for(int i = 1; i < 8; i += 2){
			texcoord[i] += v;
		}
		texcoordBuffer = makeFloatBuffer(texcoord);
	}

	/**
	 * Direct buffer in native byte order at 4 bytes per float, rewound so GL reads from the first
	 * element.
	 */
	public static final FloatBuffer makeFloatBuffer(float[] arr) {
		ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
		bb.order(ByteOrder.nativeOrder());
		FloatBuffer fb = bb.asFloatBuffer();
		fb.put(arr);
		fb.position(0);
		return fb;
	}

	public TYPE GetType()
	{
		return m_sType;
	}

	/**
	 * Moves the cell origin by AddUv and rebuilds the window; once both x and y exceed 1 it
	 * returns true without updating the UVs.
	 */
	public boolean AddUv(Vector2 AddUv)
	{
		if(m_vNowTex != null)
		{
			m_vNowTex.x += AddUv.x;
			m_vNowTex.y += AddUv.y;

			if(m_vNowTex.x > 1.0f && m_vNowTex.y > 1) return true;
		}
		float[] texcord = { m_vNowTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x, m_vNowTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y };
		texcoord = texcord;

		texcoordBuffer = makeFloatBuffer(texcoord);

		return false;
	}

	/**
	 * Steps one cell right, and passing the end of a row wraps to column 0 of the next row. For
	 * Partition (2,2) the window goes (0,0), (0.5,0), (0,0.5), (0.5,0.5); the next call reaches x
	 * 1.0 with no row left and returns true, leaving x at 1.0 and the last UVs in the buffer.
	 */
	public boolean AddUv()
	{
		m_vNowTex.x += m_vOneTex.x;
		if(m_vNowTex.x >= 1.0f)
		{
			if(m_vNowTex.y + m_vOneTex.y < 1.0f)
			{
				m_vNowTex.x = 0.0f;
				m_vNowTex.y = m_vNowTex.y + m_vOneTex.y ;
			}
			else
			{
				return true;
			}

		}
		float[] texcord = { m_vNowTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x, m_vNowTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y };
		texcoord = texcord;

		texcoordBuffer = makeFloatBuffer(texcoord);
		return false;
	}

	/**
	 * Counterpart of AddUv(Vector2): it subtracts, and returns true only when both x and y fall
	 * below 0.
	 */
	public boolean SubUv(Vector2 SubUv)
	{
		if(m_vNowTex != null)
		{
			m_vNowTex.x -= SubUv.x;
			m_vNowTex.y -= SubUv.y;

			if(m_vNowTex.x < 0.0f && m_vNowTex.y < 0) return true;
		}
		float[] texcord = { m_vNowTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x, m_vNowTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y };
		texcoord = texcord;

		texcoordBuffer = makeFloatBuffer(texcoord);

		return false;
	}

	/**
	 * Restarts the window at init, using the cell size set at construction, so it needs a grid
	 * constructor to have set m_vOneTex.
	 */
	public void InitUv(Vector2 init)
	{
		m_vNowTex = new Vector2(init.x,init.y);
		float[] texcord = { m_vNowTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y + m_vOneTex.y,
				m_vNowTex.x, m_vNowTex.y,
				m_vNowTex.x + m_vOneTex.x, m_vNowTex.y };
		texcoord = texcord;

		texcoordBuffer = makeFloatBuffer(texcoord);
	}

	public void SetColor(Color  vcolor)
	{
		float[] vcol = { vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a,
				 vcolor.r,vcolor.g,vcolor.b,vcolor.a };
		color = vcol;

		colorBuffer = makeFloatBuffer(color);
	}	
	public void setAngle(float a) {
		angle = a;
	}
	
	/**
	 * Corners follow the strip order, with l,u first and r,d last; collision then accepts x from l
	 * to r and y from u to d.
	 */
	public void setVertex(float l, float r, float u, float d){
		float[] vertex = new float[8];
		vertex[0] = l;	vertex[1] = u;
		vertex[2] = r;	vertex[3] = u;
		vertex[4] = l;	vertex[5] = d;
		vertex[6] = r;	vertex[7] = d;
		this.vertex = vertex;
		
		vertexBuffer = makeFloatBuffer(this.vertex);
	}

}
