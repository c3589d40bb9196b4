/*
 * Runs the course-select menu state: the player scrolls a column of line buttons, picks a line (or
 * the tutorial), watches a multi-phase animation that lays out that line's station tiles with star
 * ratings, then picks a station to start the game. Input from touch, fling and doubleTap only sets
 * m_velocity, m_selectLine and m_status, and update turns those into movement each frame. While
 * m_status is LINE_SELECTED, update hands control to animation, which steps m_animFlag through its
 * phases. initializeTexture must run before initializeData, because initializeData builds the
 * squares only once imgLine exists and otherwise returns false. draw also rebuilds the two caption
 * textures each frame, so caption changes made by the input handlers appear on screen.
 */
package jp.brilavia.android.densya_kara_go;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

public final class SelectMenu implements State
{
	// launch motion status
	enum STATUS
	{
		/**
		 * Manager.setPhase receives the ordinal of these values, so the declaration order (0, 1,
		 * 2) is significant.
		 */
		SELECT_LINE, LINE_SELECTED, SELECT_STATION,
	}

	private STATUS m_status;
	/**
	 * -1 means nothing is selected and 0 is the tutorial button. A value i of 1 or more is a line
	 * button whose stage index is i - 1, which is why every Stage call passes m_selectLine - 1.
	 */
	private int m_selectLine;

	/**
	 * Indexed like line. Entry i is true when button i may be tapped; the greyed-out buttons are
	 * the false entries.
	 */
	private static boolean[] allowSelectLine;

	/**
	 * Phases 0-3 run from line selection up to station selection, and phases 4-6 run the way back
	 * to the line list. The value stays at 4 while stations are shown, so going back resumes the
	 * animation at the fade-out.
	 */
	private int m_animFlag; // launch motion animation phase

	private static final int COLOR_WHITE = 0xFFFFFFFF;

	/**
	 * Frames per animation phase. With t = counter / 40 and the switch happening once the counter
	 * exceeds 40, each phase lasts 41 update calls.
	 */
	private static final int CHANGE_FRAME = 40;

	/**
	 * Slot indices shared by the bg squares and the imgBg texture ids. Slots 3 and 4 hold textures
	 * rendered from text by setString.
	 */
	private static final int BG_BG = 0;
	private static final int BG_INFO = 1;
	private static final int BG_MASCOT = 2;
	private static final int BG_STRING_TOP = 3;
	private static final int BG_STRING_BOTTOM = 4;
	private static final int BG_LIMIT_CHUO = 5;
	private static final int BG_MAX = 6;

	// Square

	private Square[] bg;
	/**
	 * Three star squares. They are repositioned and redrawn under every station tile during draw.
	 */
	private Square rank[];
	private Square[] line; // line button
	private Square back;
	/**
	 * One tile per station of the selected line, built at the end of animation phase 1.
	 */
	private Square[] station;
	private Square m_pRecommend;
	private Square m_pFriendSend;

	/*
	 * image id
	 */
	private int imgRank; // star
	private int imgStation; // each station
	private int[] imgBg;
	private int imgBack; // back button
	private int[] imgLine; // line button
	private int[] imgString; // bg_info string
	private int imgRecommend; // recommend square
	private int imgFriendSend;

	/**
	 * Touch y from the previous touch event, used to turn a drag into a per-event velocity.
	 */
	private float m_oldTouchPos;
	/**
	 * Vertical scroll speed added to the button or tile positions each frame, then damped by
	 * update.
	 */
	private float m_velocity;
	/**
	 * Becomes true once the station tiles have been given the selected line's menu texture, so
	 * draw binds that texture only once per selection.
	 */
	private boolean m_bLoadImgStation;
	/**
	 * Frame counter of the current animation phase, reset to 0 whenever the phase changes.
	 */
	private float m_cntInterPolation;

	/*
	 * @construcor
	 */
	public SelectMenu()
	{
		super();
		new Stage();
		m_status = STATUS.SELECT_LINE;
		m_selectLine = -1;
		m_animFlag = 0;
		m_oldTouchPos = .0f;
		m_bLoadImgStation = false;
	}

	/*
	 * @initializeTexture
	 * @see jp.brilavia.android.densya_kara_go.State#initializeTexture(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public void initializeTexture(final GL10 gl)
	{
		Texture.AddLoadTexture(R.drawable.sutatippu); // stars
		Texture.AddLoadTexture(R.drawable.menubg); // bg image
		Texture.AddLoadTexture(R.drawable.mascot);
		Texture.AddLoadTexture(R.drawable.tutorialbg);
		Texture.AddLoadTexture(R.drawable.back);
		Texture.AddLoadTexture(R.drawable.tutorial);
		Texture.AddLoadTexture(R.drawable.mode);
		Texture.AddLoadTexture(R.drawable.mode2);
		Texture.AddLoadTexture(R.drawable.tinkansen);
		Texture.AddLoadTexture(R.drawable.yamanote);
		Texture.AddLoadTexture(R.drawable.chuo);
		Texture.AddLoadTexture(R.drawable.limitchuo);
		Texture.AddLoadTexture(R.drawable.friendsend);
		Texture.load(gl);

		// One slot per stage plus slot 0 for the tutorial button. Only slots 0-2 get a texture
		// here.
		imgLine = new int[Stage.LINE.getTotalLine() + 1];
		imgBg = new int[BG_MAX];
		imgRank = Texture.GetBindTexture(R.drawable.sutatippu);
		imgBg[BG_BG] = Texture.GetBindTexture(R.drawable.menubg);
		imgBg[BG_MASCOT] = Texture.GetBindTexture(R.drawable.mascot);
		imgBg[BG_INFO] = Texture.GetBindTexture(R.drawable.tutorialbg);
		imgBg[BG_LIMIT_CHUO] = Texture.GetBindTexture(R.drawable.limitchuo);
		imgBack = Texture.GetBindTexture(R.drawable.back);
		imgRecommend = Texture.GetBindTexture(R.drawable.tinkansen);
		imgLine[0] = Texture.GetBindTexture(R.drawable.tutorial);
		imgLine[1] = Texture.GetBindTexture(R.drawable.mode);
		imgLine[2] = Texture.GetBindTexture(R.drawable.mode2);
		imgFriendSend = Texture.GetBindTexture(R.drawable.friendsend);

		// bg_string
		imgString = new int[2];
		// These hold string resource ids rather than textures. setString turns them into the
		// caption textures stored in imgBg[BG_STRING_TOP] and imgBg[BG_STRING_BOTTOM].
		imgString[0] = R.string.menu_string_11; // string before line select
		imgString[1] = R.string.menu_string_12; // string after line selected

		// Renders the captions now, so the text texture ids in imgBg exist before initializeData
		// builds squares from them.
		setString(gl);
	}

	/*
	 * @initializeData
	 * @see jp.brilavia.android.densya_kara_go.State#initializeData()
	 */
	@Override
	public boolean initializeData()
	{
		// When the activity reloads, the menu starts over at the line list with nothing selected
		// and no animation in progress.
		if (MainActivity.m_bReloadFlag)
		{
			m_status = STATUS.SELECT_LINE;
			m_selectLine = -1;
			m_animFlag = 0;
			m_oldTouchPos = .0f;
			m_bLoadImgStation = false;
		}
		SoundManager.getInstance().playBGM(SoundManager.MODE_BGM);

		// imgLine is set only by initializeTexture. Returning false tells the caller that the
		// textures are not ready yet.
		if (imgLine != null)
		{
			line = new Square[Stage.LINE.getTotalLine() + 1];
			// Slots 0 (tutorial) and 1 (first line) are always unlocked. The later slots start
			// false and are opened by the loop below.
			allowSelectLine = new boolean[Stage.LINE.getTotalLine() + 1];
			allowSelectLine[0] = true;
			allowSelectLine[1] = true;
			bg = new Square[BG_MAX];

			bg[BG_BG] = new Square(imgBg[BG_BG], 0.0f, 0.0f, 2.0f, 2.0f, 1.0f,
					1.0f);

			bg[BG_INFO] = new Square(imgBg[BG_INFO], 0.3f,
					0.785f, 1.4f, 0.43f,
					1.0f, 1.0f);
			bg[BG_MASCOT] = new Square(imgBg[BG_MASCOT], -0.7f,
					0.785f, 0.43f,
					0.43f, 1.0f, 1.0f);
			// Both caption squares span the full 2x2 area so that the 512x512 text bitmap keeps
			// its proportions; the text itself sits at the bitmap centre.
			bg[BG_STRING_TOP] = new Square(imgBg[BG_STRING_TOP], 0.3f,
					0.8325f, 2.0f, 2.0f,
					1.0f, 1.0f);
			bg[BG_STRING_BOTTOM] = new Square(imgBg[BG_STRING_BOTTOM],
					0.3f, 0.6325f,
					2.0f, 2.0f, 1.0f, 1.0f);

			back = new Square(imgBack, -0.5f,
					0.13749999f, 0.5f,
					0.25f, 1.0f, 1.0f);
			back.setScale(1.8f, 1.0f);
			back.setAlpha(0.0f);

			rank = new Square[3];
			rank[0] = new Square(imgRank, -0.3f, 0.0f, 0.3f / 2.0f, 0.3f / 2.0f,
					1.0f, 1.0f);
			rank[1] = new Square(imgRank, 0.0f, 0.0f, 0.3f / 2.0f, 0.3f / 2.0f,
					1.0f, 1.0f);
			rank[2] = new Square(imgRank, 0.3f, 0.0f, 0.3f / 2.0f, 0.3f / 2.0f,
					1.0f, 1.0f);

			// tutorial button
			line[0] = new Square(imgLine[0], 0.475f,
					0.45f, 0.5f,
					0.25f, 1.0f, 1.0f);
			line[0].setScale(1.8f, 1.0f);
			line[0].setColor(1.0f, 1.0f, 1.0f, 1.0f);

			// line button
			line[1] = new Square(imgLine[1], 0.475f,
					0.13749999f, 0.5f,
					0.25f, 1.0f, 1.0f);
			line[1].setScale(1.8f, 1.0f);
			line[1].setColor(1.0f, 1.0f, 1.0f, 1.0f);

			line[2] = new Square(imgLine[2], 0.475f,
					-0.17500001f, 0.5f,
					0.25f, 1.0f, 1.0f);
			line[2].setScale(1.8f, 1.0f);
			line[2].setColor(0.5f, 0.5f, 0.5f, 1.0f);

			m_pRecommend = new Square(imgRecommend, -0.5f, -0.17500001f, 0.5f, 0.25f, 1.0f, 1.0f);
			m_pRecommend.setScale(1.8f, 1.0f);

			m_pFriendSend = new Square(imgFriendSend, -0.5f, -0.425f, 0.5f, 0.25f, 1.0f, 1.0f);
			m_pFriendSend.setScale(1.8f, 1.0f);
			

			// A line counts as unlocked when Stage.getClear for its stage (i - 1) and station 0 is
			// above -1. Otherwise the lock overlay is placed at line[2]'s position, the spot where
			// that button sits in this layout.
			for (int i = 1; i < line.length; i++)
			{
				if (Stage.getClear(i - 1, 0) > -1)
				{
					allowSelectLine[i] = true;
					if (line[i] != null)
					{
						line[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
					}
				} else
				{
					bg[BG_LIMIT_CHUO] = new Square(imgBg[BG_LIMIT_CHUO],
							0.475f,
							-0.17500001f, 0.5f,
							0.25f, 1.0f, 1.0f);
					bg[BG_LIMIT_CHUO].setScale(1.8f, 1.0f);

					if (line[i] != null)
					{
						line[i].setColor(0.5f, 0.5f, 0.5f, 1.0f);
					}
				}
			}
			return true;
		}
		
		return false;
	}

	/*
	 * @update
	 * @see jp.brilavia.android.densya_kara_go.State#update()
	 */
	@Override
	public void update()
	{
		switch (m_status)
		{
		case SELECT_LINE:
		{
			// Limits the scroll so the list stops when its last button reaches y 0.45 going up, or
			// its first button reaches 0.45 going down. For example, with the last button at 0.40
			// and a velocity of 0.2, the velocity is cut to 0.05.
			if (line[line.length - 1].getPos().y + m_velocity > 0.45f)
			{
				m_velocity = 0.45f - line[line.length - 1].getPos().y;

			} 
			else if (line[0].getPos().y + m_velocity < 0.45f)
			{
				m_velocity = 0.45f - line[0].getPos().y;
			}

			// Recolours every unselected button from allowSelectLine each frame (white if allowed,
			// grey if not), then shifts it by the clamped velocity.
			for (int i = 0; i < line.length; i++)
			{
				if (i != m_selectLine)
				{
					if (allowSelectLine[i] == true)
					{
						line[i].setColor(1.0f, 1.0f, 1.0f, 1.0f);
					} 
					else
					{
						line[i].setColor(0.5f, 0.5f, 0.5f, 1.0f);
					}
				}
				if (line[i] != null)
				{
					line[i].setPos(new Vector2(line[i].getPos().x, line[i]
							.getPos().y
							+ m_velocity));
				}
			}
			// Keeps the lock overlay visible and moving with line[2], so it stays over that button
			// while the list scrolls.
			if (bg[BG_LIMIT_CHUO] != null)
			{
				bg[BG_LIMIT_CHUO].setAlpha(1.0f);
				bg[BG_LIMIT_CHUO].setPos(new Vector2(line[2].getPos().x,
						line[2].getPos().y + m_velocity));
			}
		}
			break;
		// The lock overlay is hidden for the whole animation, and each frame advances one step of
		// animation.
		case LINE_SELECTED:
		{
			if (bg[BG_LIMIT_CHUO] != null)
			{
				bg[BG_LIMIT_CHUO].setAlpha(0.0f);
			}
			animation();

		}
			break;
		case SELECT_STATION:
		{
			// Same clamp as the line list, using the first and last station tiles as the bounds.
			if (station[station.length - 1].getPos().y + m_velocity > 0.45f)
			{
				m_velocity = 0.45f - station[station.length - 1].getPos().y;
			} 
			else if (station[0].getPos().y + m_velocity < 0.45f)
			{
				m_velocity = 0.45f - station[0].getPos().y;
			}
			for (int i = 0; i < station.length; i++)
			{
				if (station[i] != null)
				{
					station[i].setPos(new Vector2(station[i].getPos().x,
							station[i].getPos().y + m_velocity));
				}
			}
		}
			break;
		}
		// Damps the scroll every frame. For example, 0.1 becomes 0.08 and then 0.064, so a fling
		// fades out without any extra code.
		m_velocity *= 0.8f;
	}

	/**
	 * line launch motion
	 */
	private void animation()
	{
		// Each case computes t = m_cntInterPolation / CHANGE_FRAME, which runs from 0 up to 1, and
		// eases positions or alpha toward a target. The case then moves to the next phase when the
		// counter passes CHANGE_FRAME.
		switch (m_animFlag)
		{
		case 0: // line button move head animation
			
			// If LINE_SELECTED is reached while nothing is selected, control returns to the line
			// list instead of indexing line with -1.
			if (m_selectLine == -1)
			{
			  m_status = STATUS.SELECT_LINE;
				break;
			}
			Vector2 select = line[m_selectLine].getPos();
			float t = m_cntInterPolation / CHANGE_FRAME;
			// Alpha 1 - 4t reaches 0 at t = 0.25, so the other buttons vanish after 10 of the 41
			// frames while the back button fades in over the full phase.
			for (int i = 0; i < line.length; i++)
			{
				if (i != m_selectLine)
					line[i].setAlpha(1.0f - t * 4);
			}
			back.setAlpha(t);

			select.lineInterPolation(
					new Vector2(0.475f, 0.45f),
					t);
			line[m_selectLine].setPos(select);

			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_cntInterPolation = 0.0f;
				m_animFlag = 1;
			}
			break;

		// Slides the selected button from the top-right slot to the top-left slot at x -0.5, where
		// it sits beside the station column.
		case 1: // select line set

			select = line[m_selectLine].getPos();
			t = m_cntInterPolation / CHANGE_FRAME;

			 select.lineInterPolation(new Vector2(-0.5f, 0.45f), t);
			 line[m_selectLine].setPos(select);
			
			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				// Lays out at most 32 tiles as an 8x4 grid of texture cells, using index = y * 8 +
				// x. For example, index 10 gives y = 1 and x = 2, so its texture cell starts at
				// (0.25, 0.25) and has size (0.125, 0.25).
				int totalStation = Stage.getTotalStation();
				station = new Square[totalStation];

				for (int y = 0; y < 4; y++)
				{
					for (int x = 0; x < 8; x++)
					{
						int index = (y * 8) + x;
						if (index >= station.length)
							break;
						station[index] = new Square(imgStation, 0.0f, 0.0f, 1.0f,
								1.0f / 4.0f, (1.0f / 8) * (x + 1),
								(1.0f / 4) * (y + 1));
						station[index].setTexcoord(	0.0f + (1.0f / 8) * x, 0.0f + (1.0f / 4) * y, 1.0f / 8.0f, 1.0f / 4.0f);
						station[index].setScale(.9f, .9f);
						// Every tile starts stacked at the selected button's position, x -0.5 and
						// y 0.45, before phases 2 and 3 move it.
						station[index].setPos(new Vector2(-0.5f, 0.45f));
						station[index].setColor(0.5f, 0.5f, 0.5f, 1.0f);

						// A clear value above -1 means the station can be played and is drawn
						// white; -1 leaves it grey, and touch refuses it.
						if (Stage.getClear(m_selectLine - 1, index) > -1)
						{
							station[index].setColor(1.0F, 1.0F, 1.0F, 1.0F);
						} 
						else
						{
							station[index].setColor(0.5F, 0.5F, 0.5F, 1.0F);
						}
					}
				}

				// The stars become visible again here, because phase 4 of any earlier round left
				// them faded out.
				for (int i = 0; i < rank.length; i++)
				{
					rank[i].setAlpha(1.0f);
				}
				m_cntInterPolation = 0.0f;
				m_animFlag = 2;
			}
			break;

		// Moves every tile together to x 0.52, the column to the right of the selected button.
		case 2: // station move right animation
			t = m_cntInterPolation / CHANGE_FRAME;

			for (int i = 0; i < station.length; i++)
			{
				select = station[i].getPos();
				select.lineInterPolation(new Vector2(0.52f, 0.45f), t);
				station[i].setPos(select);
			}

			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_cntInterPolation = 0.0f;
				m_animFlag = 3;
			}

			break;
			
		// Gives tile i the target y 0.45 - 0.4 * i. When the phase ends, the status becomes
		// SELECT_STATION, so update stops calling animation while m_animFlag waits at 4.
		case 3: // station move head animation
			t = m_cntInterPolation / CHANGE_FRAME;
			
			for (int i = 0; i < station.length; i++)
			{
				select = station[i].getPos();
				select.lineInterPolation(new Vector2(0.52f, 0.45f - 0.4f * i), t);
			}
			
			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_animFlag = 4;
				m_cntInterPolation = 0.0f;
				m_status = STATUS.SELECT_STATION;
			}
			break;
			
		// Runs only after back has put m_status back to LINE_SELECTED. With alpha 1 - 5t, tiles
		// and stars are invisible after 8 frames.
		case 4: // station no display animation
			t = m_cntInterPolation / CHANGE_FRAME;
			for (int i = 0; i < station.length; i++)
			{
				station[i].setAlpha(1.0f - t * 5);
			}

			for (int i = 0; i < rank.length; i++)
			{
				rank[i].setAlpha(1.0f - t * 5);
			}

			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_animFlag = 5;
				m_cntInterPolation = 0.0f;
			}
			break;

		// Returns the selected button to the top-right slot and fades the back button out.
		case 5: // line button move chuo animation
			t = m_cntInterPolation / CHANGE_FRAME;

			select = line[m_selectLine].getPos();
			select.lineInterPolation(	new Vector2(0.475f, 0.45f), t);
			line[m_selectLine].setPos(select);

			back.setAlpha(1.0f - t);

			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_animFlag = 6;
				m_cntInterPolation = 0.0f;

				// Stacks every other button on the selected one, so phase 6 can fan them all out
				// from a single point.
				for (int i = 0; i < line.length; i++)
				{
					if (i != m_selectLine)
						line[i].setPos(line[m_selectLine].getPos());
				}
			}

			break;

		case 6: // line button spread down animation

			// Targets y 0.45 - 0.3125 * i. For example, i = 1 gives 0.1375 and i = 2 gives -0.175,
			// the same slots initializeData used, while the hidden buttons fade back in.
			t = m_cntInterPolation / CHANGE_FRAME;
			for (int i = 0; i < line.length; i++)
			{
				select = line[i].getPos();
				if (i != m_selectLine)
					line[i].setAlpha(t);
				select.lineInterPolation(
						new Vector2(0.475f, 0.45f - 0.3125f * i), t);
			}

			m_cntInterPolation++;
			if (m_cntInterPolation > CHANGE_FRAME)
			{
				m_cntInterPolation = 0.0f;
				m_status = STATUS.SELECT_LINE;
				m_animFlag = 0;
				m_selectLine = -1;
				// Reports phase 0 (SELECT_LINE) once the list is fully restored.
				Manager.setPhase(m_status.ordinal());
			}
			break;

		default:
			break;
		}
	}

	/*
	 * @draw
	 * @see jp.brilavia.android.densya_kara_go.State#draw(javax.microedition.khronos.opengles.GL10)
	 */
	@Override
	public void draw(final GL10 gl)
	{
		// station texture reLoad
		if (!m_bLoadImgStation && m_selectLine > 0 && station != null)
		{
			// The station texture id depends on the chosen line, so it is looked up here in the GL
			// draw path once station exists. The flag ends up holding the result for the last tile
			// only.
			imgStation = Texture.GetBindTexture(Stage.LINE.searchResId(
					m_selectLine - 1, Stage.RES_ID_MENU));
			for (int i = 0; i < station.length; i++)
			{
				if (station[i] != null)
				{
					station[i].setTexture(imgStation);
					m_bLoadImgStation = true;
				} 
				else
				{
					m_bLoadImgStation = false;
				}
			}
		}

		// bg
		if (bg != null)
		{
			// Rebuilds both caption textures every frame and reattaches the new ids, so a change
			// to imgString[0] during touch appears on the next draw.
			setString(gl);
			if (bg[BG_STRING_TOP] != null)
			{
				bg[BG_STRING_TOP].setTexture(imgBg[BG_STRING_TOP]);
			}
			if (bg[BG_STRING_BOTTOM] != null)
			{
				bg[BG_STRING_BOTTOM].setTexture(imgBg[BG_STRING_BOTTOM]);
			}
			
			if (bg[BG_BG] != null)
			{
				bg[BG_BG].draw(gl);
			}
			
			if (bg[BG_LIMIT_CHUO] != null)
			{
				bg[BG_LIMIT_CHUO].draw(gl);
			}
		}

		// stations, stars
		if (m_animFlag > 1 && station != null)
		{
			// Stations and stars are drawn only from phase 2 onward, after the tiles have been
			// created.
			Vector2 pos = new Vector2();
			for (int i = 0; i < station.length; i++)
			{
				if (station[i] != null)
				{
					station[i].draw(gl);

					pos = station[i].getPos();
					// Star j is lit when j is less than the station's clear value, so a value of 2
					// lights the first two stars. The stars are placed 0.3 apart, 0.15 below the
					// tile.
					for (int j = 0; j < 3; j++)
					{
						if (m_selectLine > -1
								&& j < Stage.getClear(
										m_selectLine - 1, i))
						{
							rank[j].setColor(1.0f, 1.0f, 1.0f);
						} else
						{
							rank[j].setColor(0.0f, 0.0f, 0.0f);
						}
						rank[j].setPos(new Vector2(pos.x - .3f + j * 0.3f,
								pos.y - 0.15f));
						rank[j].draw(gl);
					}
				}
			}
		}

		// back button
		if (back != null)
		{
			back.draw(gl);
		}

		// line button Arrays
		if (line != null)
		{
			// Line buttons are drawn after the background, the tiles and the back button so that
			// they appear on top of them.
			for (final Square square : line)
				if (square != null)
					square.draw(gl);
		}

		if (bg != null)
		{
			// Starts at BG_INFO because BG_BG was already drawn first as the backdrop. This draws
			// the info panel, mascot, captions and lock overlay over the buttons.
			for (int i = BG_INFO; i < bg.length; ++i)
			{
				if (bg[i] != null)
					bg[i].draw(gl);
			}
		}
		
		if (m_pRecommend != null)
			m_pRecommend.draw(gl);
		
		if (m_pFriendSend != null)
			m_pFriendSend.draw(gl);
	}

	/*
	 * @touch
	 * @see jp.brilavia.android.densya_kara_go.State#touch(float, float, int)
	 */
	@Override
	public void touch(final float x, final float y, final int act)
	{
		SoundManager sm = SoundManager.getInstance();

		// Any finger lift stops scrolling before the tap is tested, so a tap never leaves the list
		// drifting.
		if (act == MotionEvent.ACTION_UP)
		{
			m_velocity = 0.0f;
			

			// The recommend and share buttons are checked in every status, and each opens a system
			// chooser.
			if (m_pRecommend != null && m_pRecommend.collision(x, y) == true)
			{
				Uri uri = Uri.parse("http://apps.example/android/");
				Intent i = new Intent(Intent.ACTION_VIEW, uri);
				((Activity) MainActivity.getContext()).startActivityForResult(
						Intent.createChooser(i, "Select an action for URL"), 0);
			}
			
			if (m_pFriendSend != null && m_pFriendSend.collision(x, y) == true)
			{
				Intent twi = new Intent(Intent.ACTION_SEND);
				twi.setType("text/plain");
				twi.putExtra(Intent.EXTRA_SUBJECT, "おすすめアプリだよ！");
				String tweet = "電車からGo!\n一緒にやろうよ！\n" +
						" http://short.example/app " +
						"#電車 #Go #Train #android #アプリ  #ゲーム";
				twi.putExtra(Intent.EXTRA_TEXT, tweet);
				
				((Activity) MainActivity.getContext()).startActivityForResult(
						Intent.createChooser(twi, "Select an action for URL"), 0);
			}


			if (m_status == STATUS.SELECT_LINE)
			{
				if (line != null)
				{
					if (line[0].collision(x, y)) // select tutorial
					{
						sm.playSE(SoundManager.MENU, 0);
						Manager.setTutorialFlag(false);
						Fade.CloseDoorAfterAction(Manager.STATUS.STATE_TUTORIAL,
								Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
					} 
					else
					{
						for (int i = 1; i < line.length; i++)
						{
							if (line[i] != null && line[i].collision(x, y)
									&& allowSelectLine[i])
							{
								sm.playSE(SoundManager.MENU, 0);
								m_selectLine = i;
								line[m_selectLine].setColor(1.0f, 0.65f, 0.21f, 1.0f);
								imgString[0] = R.string.menu_string_21;
								// Index 0 is the tutorial, so button i maps to stage i - 1.
								Stage.setStage(m_selectLine - 1);

								m_status = STATUS.LINE_SELECTED;
								m_bLoadImgStation = false;
								Manager.setPhase(m_status.ordinal());
								break;
							}
						}
					}
				}
			}
			else if (m_status == STATUS.SELECT_STATION)
			{
				// Going back sets LINE_SELECTED while m_animFlag is still 4, so update resumes the
				// animation at the fade-out phase.
				if ((back != null) && (back.collision(x, y)))
				{
					sm.playSE(SoundManager.MENU, 0);

					m_status = STATUS.LINE_SELECTED;
					Manager.setPhase(m_status.ordinal());
					imgString[0] = R.string.menu_string_11;
					return;
				}

				if (station != null)
				{
					for (int i = 0; i < station.length; i++)
					{
						// Only a station with a clear value above -1 can start the game. The first
						// matching tile is highlighted, and its index is stored through
						// Stage.setStationId.
						if (station[i] != null
								&& station[i].collision(x, y)
								&& Stage.getClear(m_selectLine - 1, i) > -1)
						{
							sm.playSE(SoundManager.MENU, 0);
							station[i].setColor(1.0f, 0.65f, 0.21f, 1.0f);
							Stage.setStationId(i);

							Fade.CloseDoorAfterAction( Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
							break;
						}
					}
				}
			}
		} 
		else if (act == MotionEvent.ACTION_MOVE)
		{
			// Drag speed is the change in y since the previous event, which update then applies
			// and damps.
			m_velocity = y - m_oldTouchPos;
		}
		// Updated for every action, including down and up, so the next move is measured from the
		// latest touch.
		m_oldTouchPos = y;

	}

	/*
	 * @fling
	 * @see jp.brilavia.android.densya_kara_go.State#fling(float, float)
	 */
	@Override
	public final boolean fling(final float velocityX, final float velocityY)
	{
		// The sign is flipped so the fling's y velocity matches the direction the list scrolls.
		m_velocity = -velocityY;
		return true;
	}

	/*
	 * @doubleTap
	 * @see jp.brilavia.android.densya_kara_go.State#doubleTap(float, float, int)
	 */
	@Override
	public boolean doubleTap(final float x, final float y, final int act)
	{
		SoundManager sm = SoundManager.getInstance();

		boolean bCheck = false;
		if (line[0] != null && line[0].collision(x, y)
				&& m_status == STATUS.SELECT_LINE)
		{
			sm.playSE(SoundManager.MENU, 0);
			line[0].setColor(1.0f, 0.65f, 0.21f, 1.0f);
			Manager.setTutorialFlag(false);
			Fade.CloseDoorAfterAction(Manager.STATUS.STATE_TUTORIAL, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
			bCheck = true;
		} 
		else
		{
			// A double tap while the list is still moving only stops it. A tap on the list is
			// acted on only when the list is at rest.
			if (m_velocity != 0.0f)
			{
				m_velocity = 0.0f;
			} 
			else
			{
				if (m_status == STATUS.SELECT_LINE)
				{
					if (line != null)
					{
						for (int i = 0; i < line.length; i++)
						{
							if (line[i] != null && line[i].collision(x, y)
									&& allowSelectLine[i])
							{
								sm.playSE(SoundManager.MENU, 0);
								m_selectLine = i;
								line[i]
										.setColor(1.0f, 0.65f, 0.21f, 1.0f);
								imgString[0] = R.string.menu_string_21;
								Stage.setStage(m_selectLine - 1);
								m_status = STATUS.LINE_SELECTED;
								m_bLoadImgStation = false;
								
								Manager.setPhase(m_status.ordinal());
								break;
							}
						}
					}
				} 
				else if (m_status == STATUS.SELECT_STATION)
				{
					// Back returns true at once, while selecting a line leaves bCheck false.
					if ((back != null) && (back.collision(x, y)))
					{
						sm.playSE(SoundManager.MENU, 0);

						m_status = STATUS.LINE_SELECTED;
						Manager.setPhase(m_status.ordinal());
						imgString[0] = R.string.menu_string_11;
						return true;
					}

					if (station != null)
					{
						for (int i = 0; i < station.length; i++)
						{
							if (station[i] != null
									&& station[i].collision(x, y)
									&& Stage.getClear(
											m_selectLine - 1, i) > -1)
							{
								sm.playSE(SoundManager.MENU, 0);
								station[i].setColor(1.0f, 0.65f, 0.21f, 1.0f);
								Manager.setPhase(0);
								Stage.setStationId(i);
								Fade.CloseDoorAfterAction(Manager.STATUS.STATE_GAME, Manager.STATUS.STATUS_TEXTURE_INITIALIZE, true);
								bCheck = true;
								break;
							}
						}
					}
				}
			}
		}
		// True when a double tap started the tutorial or a game, or (returned earlier) when it
		// went back.
		return bCheck;
	}

	/**
	 * for setString
	 * 
	 */
	private void setString(final GL10 gl)
	{
		final Paint paint = new Paint();
		final Paint.FontMetrics fm = paint.getFontMetrics();
		final String[] s = { MainActivity.getContext().getString(imgString[0]),
				MainActivity.getContext().getString(imgString[1]) };
		// The previous caption textures are deleted before new ones are made, so rebuilding every
		// frame replaces them instead of adding more.
		Texture.delete(gl, imgBg[BG_STRING_TOP]);
		Texture.delete(gl, imgBg[BG_STRING_BOTTOM]);

		paint.setFakeBoldText(true);
		paint.setSubpixelText(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setTextSize(40.0f);
		paint.setTypeface(Typeface.SANS_SERIF);
		paint.getFontMetrics(fm);
		paint.setColor(COLOR_WHITE);

		for (int i = 0; i < s.length; i++)
		{
			// Each caption gets its own 512x512 ARGB bitmap, which is uploaded under its string
			// resource id and then recycled.
			final Bitmap bitmap = Bitmap.createBitmap(512, 512,
					Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			// Centres the text. x is 256 minus half the text width. Because ascent is negative,
			// the baseline 256 - (ascent + descent) / 2 puts the glyphs' vertical middle at 256.
			canvas.drawText(s[i],
					256.0f - paint.measureText(s[i]) / 2.0f,
					256.0f - (fm.ascent + fm.descent) / 2.0f, paint);

			imgBg[i + BG_STRING_TOP] = Texture.SingleLoad(gl, bitmap,
					imgString[i]);
			bitmap.recycle();
		}
	}
}
