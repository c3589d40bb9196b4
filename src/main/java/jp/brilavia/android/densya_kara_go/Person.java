/*
 * Models one person on the grid: its cell, drag state, mood and whether it has reached a goal. A
 * drag calls move. setAim then pins the sprite to one axis and picks the neighbouring cell the
 * drag points at. Once the drag passes a full cell, it swaps places with the person there or moves
 * into an empty cell, updating the tables in PersonManager. Each update applies the dragged
 * position, recomputes the goal flag from cells 12 and 18 and from flagged neighbours, and keeps
 * an effect on connected people. Draw then picks one of two texture frames.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class Person extends Square 
{
    public Person( int id, int gridId, int nTexId, boolean bGetDownStationFlag, Vector2 size )
    {
        super(nTexId, size.x, size.y);

        this.id = id;
        this.cntChange = 0;
        this.aimGrid   = -1; 
        this.posGrid   = gridId;
        
        // Only GETOFF people can become connected in UpdateGoal. Everyone else starts NORMAL.
        status = bGetDownStationFlag ? STATUS.GETOFF : STATUS.NORMAL ;
       
        // The texture holds two frames side by side, each TEXCOORD_U wide. Offset 0 selects the
        // first frame and offset TEXCOORD_U the second.
        setTexcoord(0, 0, TEXCOORD_U, 1);
        
        // Fills the inherited pos with the centre of cell posGrid. move starts as a copy of it, so
        // update keeps the person still until a drag calls move.
        MeshField.getGridPos( pos , posGrid );
        
        this.targetPos  = new Vector2( pos.x, pos.y );
        this.move       = new Vector2( pos.x, pos.y );
        this.m_bGoalFlag  = false;
        m_bVisible        = true;
        m_bCheckFunction  = false;
        m_bBreakFlag = false;
        m_nFrameCount = 0;
        
        m_bNandeyanenFlag = false;  // なんでやねん！ 音を数回呼ばないようにするフラグ
    }
    
    public void update()
    {
        // move holds the drag point. It is copied to the sprite every frame, and stop resets it to
        // the cell centre.
        setPos( move );
        
        // The goal flag has to be recomputed before CreateGoalEffect, which creates or drops the
        // effect based on it.
        UpdateGoal();
        CreateGoalEffect();
        
        // パーティクル
        if ( m_pGoalEffect != null )
        {
            Vector2 vPos = new Vector2();
            vPos = getPos();
            m_pGoalEffect.SetPos( vPos.x, vPos.y );
        }
        
        // The counter resets once it exceeds 30, so m_bTexRightLeft flips every 31 updates. That
        // flip drives the two-frame hop in draw.
        ++m_nFrameCount;
        if ( m_nFrameCount > Person.ANIMATION_CHANGE_FRAME )
        {
            m_nFrameCount = 0;
            
            if ( !m_bTexRightLeft )
            {
                m_bTexRightLeft = true;
            }
            else
            {
                m_bTexRightLeft = false;
            }
        }
        
    }
    
    
    public void UpdateGoal()
    {
        // Only visible GETOFF people can be connected. Any other person falls through to the
        // release at the end.
        if ( (status == STATUS.GETOFF) && m_bVisible )
        {
            // ゴールのグリッドは決め打ち
            if ( posGrid == Person.GOALGRIDPOS_1 || posGrid == Person.GOALGRIDPOS_2 )
            {
                // Cells 12 and 18 are the fixed goal cells. m_bOldGoalFlag keeps the previous
                // value, which draw reads.
                m_bOldGoalFlag = m_bGoalFlag;
                m_bGoalFlag = true;
                return;
            }
            
            // Cells 0 to 5 form the top row, which has no cell above. For example, posGrid 14
            // checks cell 8.
            if ( posGrid > 5 )
            {
                // 上
                Person pPerson = PersonManager.GetPersonPointer( posGrid-GRID_WIDTH );
                // A neighbour counts only if it is GETOFF and already flagged. Connection
                // therefore spreads outward from the goal cells along touching GETOFF people, and
                // how many updates that takes depends on the order in which people are updated.
                if ( pPerson != null )
                {
                    STATUS pStatus = pPerson.getStatus() ;
                    if ( pStatus == STATUS.GETOFF && pPerson.GetGoalFlag() )
                    {
                        m_bOldGoalFlag = m_bGoalFlag;
                        m_bGoalFlag = true;
                        return;
                    }
                }   
            }

            // 下
            if ( posGrid < 42 )
            {
                // Cells 42 to 47 form the bottom row of this 8-row grid, so only higher rows look
                // at posGrid + 6.
                Person pPerson = PersonManager.GetPersonPointer( posGrid+GRID_WIDTH );
                if ( pPerson != null )
                {
                    STATUS pStatus = pPerson.getStatus() ;
                    if ( pStatus == STATUS.GETOFF && pPerson.GetGoalFlag() )
                    {
                        m_bOldGoalFlag = m_bGoalFlag;
                        m_bGoalFlag = true;
                        return;
                    }
                }      
            }

            // A person in the right column has no right neighbour. Without this check, posGrid + 1
            // would be the first cell of the next row.
            if ( !Person.SerchRightId( posGrid ) )
            {
                Person pPerson = PersonManager.GetPersonPointer(  posGrid+1 );
                if ( pPerson != null )
                {
                    STATUS pStatus = pPerson.getStatus() ;
                    if ( pStatus == STATUS.GETOFF && pPerson.GetGoalFlag() )
                    {
                        m_bOldGoalFlag = m_bGoalFlag;
                        m_bGoalFlag = true;
                        return;
                    }
                }   
            }
            
            if ( !Person.SerchLeftId( posGrid ) )
            {
                Person pPerson = PersonManager.GetPersonPointer(  posGrid-1 );
                if ( pPerson != null )
                {
                    STATUS pStatus = pPerson.getStatus() ;
                    if ( pStatus == STATUS.GETOFF && pPerson.GetGoalFlag() )
                    {
                        m_bOldGoalFlag = m_bGoalFlag;
                        m_bGoalFlag = true;
                        return;
                    }
                }   
            }            
        }

        // エフェクトをリリース
        if ( m_pGoalEffect != null )
        {
            // This is reached when the person is not connected. Releasing here keeps the effect
            // present only while the flag is true.
            m_pGoalEffect.Release();
            m_pGoalEffect = null;
        }        
        
        m_bOldGoalFlag = m_bGoalFlag;
        m_bGoalFlag = false;
    }


    public void CreateGoalEffect()
    {
        if ( m_bGoalFlag )
        {
            // The effect is created once, at the cell centre. After that, update moves it to the
            // sprite's position each frame.
            if ( m_pGoalEffect == null )
            {
                Vector2 pos = new Vector2();
                MeshField.getGridPos( pos , posGrid );
    
                Vector2 initsize = new Vector2 ( 10.0f, 10.0f );
                Vector2 maxsize = new Vector2 ( 300.0f, 300.0f );

                Color vcolor = new Color( 1.0f, 1.0f, 1.0f, 1.0f );
    
                m_pGoalEffect = new EternityEffect( pos, initsize, R.drawable.shadow02, vcolor, maxsize, 10, true, true );
            }
        }
        else
        {
            // When UpdateGoal cleared the flag it already released the effect, so here only the
            // reference is dropped.
            m_pGoalEffect = null;
        }
    }

    public static boolean SerchRightId( int nId )
    {
        // Right-hand column of the 6-wide, 8-row grid.
        int[ ] RightId = { 5,11,17,23,29,35,41,47 };
        
        for ( int i=0; i<8; i++ )
        {
            if ( nId == RightId[i] )
                return true;
        }
        return false;
    }
    
    public static boolean SerchLeftId( int nId )
    {
        // Left-hand column of the same grid.
        int[ ] LeftId = { 0,6,12,18,24,30,36,42 };
        
        for ( int i=0; i<8; i++ )
        {
            if ( nId == LeftId[i] )
                return true;
        }
        return false;
    }    
    
    @Override
    public void draw(GL10 gl)
    {
        // Resets the current GL matrix, so each person is drawn starting from identity.
        gl.glLoadIdentity();
  
        if( m_bVisible )
        {
        
            if ( select )
            {
                // A selected person shows the second frame, drawn with the PERSON_SELECT_Y offset.
                setTexcoord(TEXCOORD_U, 0, TEXCOORD_U, 1);
                setScale(GLRenderer.aspect * PERSON_SIZE, PERSON_SIZE);
                super.draw(gl, PERSON_SELECT_Y );
            }
            else
            {
                // This is cleared whenever the person is not selected, so the refusal sound can
                // play once per drag rather than once per setAim call.
                m_bNandeyanenFlag = false;
                
                if ( status == STATUS.GETOFF )
                {    
                    // Draw reads the previous goal flag, so a person switches from the hop to the
                    // still frame one update after connecting.
                    if( !m_bOldGoalFlag )
                    {
                        // Unconnected GETOFF people alternate between the offset second frame and
                        // the flat first frame as m_bTexRightLeft flips.
                        if( m_bTexRightLeft )
                        {
                            setTexcoord( TEXCOORD_U, 0, TEXCOORD_U, 1 );
                            setScale( GLRenderer.aspect * PERSON_SIZE, PERSON_SIZE );
                            super.draw( gl, PERSON_SELECT_Y );
                        }
                        else
                        {
                            setTexcoord( 0, 0, TEXCOORD_U, 1 );
                            setScale( GLRenderer.aspect * PERSON_SIZE, PERSON_SIZE );
                            super.draw( gl, 0.0f );
                        }
                    }
                    else
                    {
                        setTexcoord( 0, 0, TEXCOORD_U, 1 );
                        setScale( GLRenderer.aspect * PERSON_SIZE, PERSON_SIZE );
                        super.draw( gl, 0.0f );
                    }
                }
                else
                {
                    setTexcoord( 0, 0, TEXCOORD_U, 1 );
                    setScale( GLRenderer.aspect * PERSON_SIZE, PERSON_SIZE );
                    super.draw( gl, 0.0f );
                }
            }
        }
    }

    public void move( float x, float y )
    {
            // The drag point is stored first. setAim may then pin one of its coordinates to the
            // current cell.
            move.x = x;
            move.y = y;

            setAim();
    }

    private void setAim()
    {
        SoundManager sm = SoundManager.getInstance(); 
        
        Vector2 gridPos = new Vector2();
        float angle;
        int newAimGrid = -1;

        // Direction is measured from the centre of the current cell, not from the sprite, so the
        // aim reflects the whole drag.
        MeshField.getGridPos( gridPos, posGrid );

        Vector2 direction = new Vector2(move.x - gridPos.x, move.y - gridPos.y); 

        angle = direction.getRadian();
        // A drag under 0.1 from the cell centre leaves newAimGrid at -1. Each branch picks one
        // neighbour and pins the other axis to the cell, so the sprite slides one way only. For
        // example, 30 degrees picks posGrid + 1 and keeps y on the row.
        if ( direction.length() > 0.1f )
        {
            if ( angle > -Const.RADIAN_45 && angle <= Const.RADIAN_45 )
            {
                newAimGrid = posGrid + 1;
                move.y = gridPos.y; 
            }
            else if ( angle > Const.RADIAN_45 && angle <= Const.RADIAN_135 )
            {
                // Angles above 45 and up to 135 degrees choose the previous row, posGrid minus the
                // grid width.
                newAimGrid = posGrid - MeshField.getNumGridWidth();
                move.x = gridPos.x; 
            }
            else if ( angle > -Const.RADIAN_135 && angle <= -Const.RADIAN_45 )
            {
                newAimGrid = posGrid + MeshField.getNumGridWidth();
                move.x = gridPos.x; 
            }
            else if ( ( angle > Const.RADIAN_135 && angle <= (float)Math.PI ) ||
                    ( angle > -(float)Math.PI && angle <= -Const.RADIAN_135 ) )
            {
                // Angles beyond 135 degrees on either side choose posGrid - 1.
                newAimGrid = posGrid - 1;
                move.y = gridPos.y; 
            }
        }

        // Targets outside the grid become -1, and so do steps that would wrap between rows. For
        // example, from cell 12 in the left column, a left step gives 11, the right end of the row
        // above, and is refused.
        if ( newAimGrid >= 0 && newAimGrid <= MeshField.getNumGrid() - 1 )
        {
            if ( posGrid % MeshField.getNumGridWidth() == 0 )
            {
                if ( newAimGrid - posGrid == -1 )
                {
                    newAimGrid = -1;
                }
            }
            else if ( posGrid % MeshField.getNumGridWidth() == MeshField.getNumGridWidth() - 1 )
            {
                if ( newAimGrid - posGrid == 1 )
                {
                    newAimGrid = -1;
                }
            }
        }
        else
        {
            newAimGrid = -1;
        }

        if ( select )
        {
            // A swap fires only once the drag passes a full cell size in x or y. It uses the
            // aimGrid stored by an earlier call, not this call's newAimGrid.
            if ( Math.abs( direction.x ) > MeshField.getGridSize().x || Math.abs( direction.y ) > MeshField.getGridSize().y )
            {
                if ( aimGrid != -1 )
                {
                    int aimGridWork = aimGrid;
                    int gridWork    = posGrid;
                    int idWork      = id;
                    // getGridList maps a cell to the id of the person there, and getPersonList
                    // maps that id to the Person. A null result is handled as an empty cell.
                    int aimPersonId = PersonManager.getGridList( aimGridWork );
                    
                    Vector2 aimGridPos = new Vector2();
                    Vector2 posGridPos = new Vector2();
                    
                    Person aimPerson = PersonManager.getPersonList( aimPersonId );
                    
                    MeshField.getGridPos( posGridPos, gridWork );
                    MeshField.getGridPos( aimGridPos, aimGridWork );

                    if ( aimPerson != null )
                    {
                        // A person already displaced twice refuses the swap. The first and second
                        // displacements are allowed.
                        if ( aimPerson.getCntChange() < 2 )
                        { 
                            // The per-cell person types are exchanged too, so they stay with the
                            // cells' new occupants.
                            int nWork = PersonManager.gerPersonType( gridWork );
                            PersonManager.serPersonType( gridWork, PersonManager.gerPersonType( aimGridWork ) );
                            PersonManager.serPersonType( aimGridWork, nWork );
                            
                            sm.playSE( SoundManager.CHANGE, 0 );
    
                            aimPerson.setPosGrid( gridWork );
                            posGrid = aimGridWork;
                            newAimGrid = -1;
    
                             // Ids are exchanged along with the cells, so each cell keeps its id
                             // and the grid list, which maps cell to id, needs no change. The
                             // dragged person stays selected and touched under its new id.
                             PersonManager.setPersonList( idWork, aimPerson );
                             PersonManager.setPersonList( aimPersonId, this );
                             setId( aimPersonId );
                             aimPerson.setId( idWork );
                             aimPerson.stop();
                             stop();
                             aimPerson.setSelect( false );
                             setSelect( true ); 
                             PersonManager.setTouchPerson( aimPersonId );
                             PersonManager.resetAimPerson();
                            
                             // This local hides the field status: it holds the displaced person's
                             // status.
                             STATUS status = aimPerson.getStatus();

                             if ( status != STATUS.GETOFF )
                             {        
                                // setCntChange adds rather than sets. The count goes 0 to 1
                                // (DANGER, yellow) on the first displacement and 1 to 2 (ANGRY,
                                // red) on the second. At 2, the check above refuses further swaps.
                                // GETOFF people are never counted.
                                aimPerson.setCntChange( 1 );
                                int cntChange = aimPerson.getCntChange();
                                
                                if ( cntChange < 1 )
                                {
                                    aimPerson.setStatus( STATUS.NORMAL );
                                }
                                else if ( cntChange < 2 )
                                {
                                    aimPerson.setStatus( STATUS.DANGER );
                                }
                                else
                                {
                                    aimPerson.setStatus( STATUS.ANGRY );
                                }
                            }
                        }
                        else
                        {
                            // The flag limits the refusal sound to one play until draw sees the
                            // person unselected. Each of the two clips has an even chance.
                            if( m_bNandeyanenFlag == false )
                            {
                                m_bNandeyanenFlag = true;
                                
                                if( Math.random() < 0.5f )
                                {
                                    sm.playSE( SoundManager.NANDEYANEN, 0 );
                                }
                                else
                                {
                                    sm.playSE( SoundManager.NANDEYANEN2, 0 );
                                }
                            }
                        }
                    }
                    else
                    {
                        // Moving into an empty cell has no displacement limit.
                        int nWork = PersonManager.gerPersonType( gridWork );
                        PersonManager.serPersonType( gridWork, PersonManager.gerPersonType( aimGridWork ) );
                        PersonManager.serPersonType( aimGridWork, nWork );
                        
                        posGrid = aimGridWork;
                        newAimGrid = -1;
                        
                        // setGridList(idWork, -1) clears the vacated cell only if the id equals
                        // the old cell index. setId(aimGridWork) makes the id equal the new cell
                        // index.
                        PersonManager.setPersonList( idWork, null );
                        PersonManager.setPersonList( aimGridWork, this );
                        PersonManager.setGridList( idWork , -1 );
                        PersonManager.setGridList( aimGridWork , aimGridWork );
                        setId( aimGridWork );
                        stop();
                        setSelect( true );
                        PersonManager.setTouchPerson( aimGridWork );
                        PersonManager.resetAimPerson();
                    }
                }
                // Stored even when -1, so a drag that turns away from a valid neighbour cancels
                // the pending swap. After a swap it is -1, as newAimGrid was the cell now taken.
                aimGrid = newAimGrid;
            }
        }
    }

    public void stop()
    {
        // Cancels any pending swap and snaps both the sprite and the drag point back to the
        // current cell centre.
        aimGrid = -1;
        MeshField.getGridPos( pos, posGrid );
        move.x = pos.x;
        move.y = pos.y;
    }

    public void setCntChange( int add ){ cntChange += add; }
 
    public final int getCntChange(){ return this.cntChange; }
 
    public void setSelect( boolean flag ){ select = flag; }
 
    public final boolean getSelect(){ return this.select; }

    public void setStatus( STATUS sts ) 
    {
        status = sts; 

        // Status also sets the tint: white for NORMAL and GETOFF, yellow for DANGER, red for
        // ANGRY.
        switch( sts ) 
        {
        case NORMAL:
        case GETOFF:
            setColor(1, 1, 1, 1);
            break;
        case DANGER:
            setColor(1, 1, 0, 1);    
            break;
        case ANGRY:
            setColor(1, 0, 0, 1);
            break;
        }
   }
 
    public final STATUS getStatus(){ return this.status; }

    public void setId( int newId ){ id = newId; }

    public void setAimGrid( int numGrid )
    { 
        aimGrid = numGrid; 
        MeshField.getGridPos( targetPos, aimGrid );
    }

    public void setPosGrid( int gridId ){ posGrid = gridId; }

    public final int getPosGrid(){ return this.posGrid; }

    public final int getAimGrid(){ return this.aimGrid; }
   
    public boolean GetGoalFlag(){ return m_bGoalFlag; }
    public void SetGoalFlag( boolean flag ){ m_bGoalFlag = flag; }

    public void SetVisibleFlag( boolean flag )
    {
        // The effect is released whether the person is hidden or shown. A hidden person then fails
        // UpdateGoal's visibility check, so its flag clears on the next update.
        m_bVisible = flag;
        if ( m_pGoalEffect != null )
        {
            m_pGoalEffect.Release();
            m_pGoalEffect = null;
        }
    }
    
    public boolean GetVisible(){ return m_bVisible; }
    
    public boolean GetCheckFlag(){ return m_bCheckFunction; }
    public void SetCheckFlag( boolean flag ){ m_bCheckFunction = flag; }
    
    public boolean GetBreakFlag(){ return m_bBreakFlag; }
    public void SetBreakFlag( boolean flag ){ m_bBreakFlag = flag; }
    
    private int         id;
    private int         cntChange;
    /**
     * The neighbouring cell a pending swap targets, or -1 for none.
     */
    private int         aimGrid;
    private int         posGrid;
    private STATUS      status;
    private boolean     select;
    private Vector2     targetPos;
    private Vector2     move;
    private EternityEffect m_pGoalEffect;
    private boolean m_bGoalFlag;
    private boolean m_bOldGoalFlag;
    private boolean m_bVisible;
    private boolean m_bCheckFunction;
    private boolean m_bBreakFlag;
    private boolean m_bTexRightLeft;
    private int m_nFrameCount;
    
    private boolean m_bNandeyanenFlag;  // なんでやねん！ SEを数回呼ばないようにするフラグ
    
    // 定数
    enum STATUS { NORMAL, DANGER, ANGRY, GETOFF }
    public static final int STATUS_DANGER = 1;
    public static final int STATUS_ANGRY  = 2;
    
    public static final float     PERSON_SELECT_Y = 0.05f;
    public static final float PERSON_SIZE = 0.2f;
    public static final int GOALGRIDPOS_1 = 12;
    public static final int GOALGRIDPOS_2 = 18;
    
    public static final float TEXCOORD_U = 0.5f;
    public static final int VERTEX_NUM = 4;
    /**
     * UpdateGoal uses this as its row step, while setAim reads the width from MeshField.
     */
    public static final int GRID_WIDTH = 6;
    public static final int INTERPOLATION_RATE = 60;
    public static final int ANIMATION_CHANGE_FRAME = 30;
    
}
