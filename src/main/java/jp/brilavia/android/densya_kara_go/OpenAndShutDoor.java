/*
 * Animates a pair of sliding door sprites that open outward and close toward the centre. The
 * constructor places both doors open and sets the status to LIMIT_OPEN. A caller starts motion
 * with SetMode(OPEN) or SetMode(CLOSE), and each update then moves the doors one step until a stop
 * position switches the status to LIMIT_OPEN or WAIT. The status is static, so every instance
 * shares it, and GetMode reads it without an instance. The INIT, LIMIT_OPEN and WAIT states leave
 * the doors where they are.
 */
package jp.brilavia.android.densya_kara_go;

import javax.microedition.khronos.opengles.GL10;

public class OpenAndShutDoor
{
    public OpenAndShutDoor( int nAge )
    {
        m_nAge   = nAge;
        m_fLimit = OpenAndShutDoor.DOOR_LIMIT;
        // Each step moves a door DOOR_OPEN_MOVE / nAge along x, so a larger nAge gives a slower
        // door: for nAge 10 the step is 0.1. nAge 0 gives an infinite float step.
        m_vMove  = new Vector2( OpenAndShutDoor.DOOR_OPEN_MOVE / nAge, 0.0f);

        Color vColor = new Color( 1.0f, 1.0f, 1.0f, 1.0f );
        Vector2 vSize     = new Vector2( 1.2f, 2.0f );
        // The doors start at x = ±(1.2 + 1.0) = ±2.2, already beyond the 1.6 open stop, which
        // matches the LIMIT_OPEN start state.
        Vector2 vPos      = new Vector2( vSize.x + OpenAndShutDoor.DOOR_POS_LIMIT, 0.0f );
        
        Vector2 vLeftPos  = new Vector2( -vPos.x, vPos.y );
        // Half the door width, 0.6. Closing stops once a door's x comes within this distance of
        // the centre.
        m_fLimitPosX = vSize.x / 2.0f;
        m_pLeftDoor   = new FontEffect( vColor, R.drawable.door, false, vLeftPos, vSize );
        // The left door is turned 180 degrees about Y, so it mirrors the right door.
        m_pLeftDoor.setRotY( 180.0f );
        
        
        Vector2 vRightPos = new Vector2( vPos.x, vPos.y );
        m_pRightDoor  = new FontEffect( vColor, R.drawable.door, false, vRightPos, vSize );
        
        m_sStatus     = STATUS.LIMIT_OPEN;
        
    }
    
    public void update()
    {
        switch ( m_sStatus )
        {
            case INIT:
                break;

            case OPEN:

                // 初期化
                if ( m_pLeftDoor == null || m_pRightDoor == null )
                    break;

                // Positions are read before this frame's move, so a door can pass 1.6 by up to one
                // step before the stop check sees it on the next update.
                Vector2 vLeftPos  = m_pLeftDoor.GetPos();
                Vector2 vRightPos = m_pRightDoor.GetPos();
                
                // 止まる
                if ( vRightPos.x > OpenAndShutDoor.DOOR_POS_LIMIT_2 || vLeftPos.x < -OpenAndShutDoor.DOOR_POS_LIMIT_2 )
                {
                    // Either door passing ±1.6 ends the opening for both doors.
                    m_sStatus = STATUS.LIMIT_OPEN;
                    break;
                }

                // 幅の調整
                if ( vLeftPos.x < -OpenAndShutDoor.DOOR_POS_LIMIT )
                {
                    // Beyond ±1.0 the door moves at m_fLimit of its speed. With a 0.1 step, the
                    // left door covers -1.0 to -1.6 at 0.05 per frame.
                    Vector2 vLimitMove = new Vector2( -m_vMove.x * m_fLimit, m_vMove.y );
                    m_pLeftDoor.SetMove( vLimitMove );
                }
                else
                {
                    Vector2 vLimitMove = new Vector2( -m_vMove.x, m_vMove.y );
                    m_pLeftDoor.SetMove( vLimitMove );
                }

                // The move is set again every frame before AddPos, so a door that crosses ±1.0
                // changes speed on the next update.
                m_pLeftDoor.AddPos();

                if ( vRightPos.x > OpenAndShutDoor.DOOR_POS_LIMIT )
                {
                    Vector2 vLimitMove = new Vector2( m_vMove.x * m_fLimit, m_vMove.y );
                    m_pRightDoor.SetMove( vLimitMove );
                }
                else
                {
                    Vector2 vLimitMove = new Vector2( m_vMove.x, m_vMove.y );
                    m_pRightDoor.SetMove( vLimitMove );
                }

                m_pRightDoor.AddPos();

                break;

            case CLOSE:

                if ( m_pLeftDoor == null || m_pRightDoor == null )
                    break;

                // These reuse the locals declared under case OPEN. The whole switch body is one
                // scope, so putting that declaration in braces would break this case.
                vLeftPos  = m_pLeftDoor.GetPos();
                vRightPos = m_pRightDoor.GetPos();
                
                // 止まる
                if ( vRightPos.x < m_fLimitPosX || vLeftPos.x >= -m_fLimitPosX )
                {
                    // WAIT, not LIMIT_OPEN, marks the closed state. Update does nothing more until
                    // SetMode changes it.
                    m_sStatus = STATUS.WAIT;
                    break;
                }

                // 幅の調整
                if ( vLeftPos.x > -OpenAndShutDoor.DOOR_POS_LIMIT )
                {
                    // When closing, a door moves at full speed while outside ±1.0 and at half
                    // speed inside it. Opening does the reverse.
                    Vector2 vLimitMove = new Vector2( m_vMove.x * m_fLimit, m_vMove.y );
                    m_pLeftDoor.SetMove( vLimitMove );
                }
                else
                {
                    Vector2 vLimitMove = new Vector2( m_vMove.x, m_vMove.y );
                    m_pLeftDoor.SetMove( vLimitMove );
                }

                m_pLeftDoor.AddPos();

                if ( vRightPos.x < OpenAndShutDoor.DOOR_POS_LIMIT )
                {
                    Vector2 vLimitMove = new Vector2( -m_vMove.x * m_fLimit, m_vMove.y );
                    m_pRightDoor.SetMove( vLimitMove );
                }
                else
                {
                    Vector2 vLimitMove = new Vector2( -m_vMove.x, m_vMove.y );
                    m_pRightDoor.SetMove( vLimitMove );
                }

                m_pRightDoor.AddPos();

                break;

            case LIMIT_OPEN:
                break;

            case WAIT:
                break;
        }
    }

    public void draw( GL10 gl )
    {
        if( m_pLeftDoor != null )
        {
            m_pLeftDoor.draw( gl );
        }
        
        if( m_pRightDoor != null )
        {
            m_pRightDoor.draw( gl );
        }
    }

    // モードを設定
    public void SetMode( STATUS sStat )
    {
        // Writes the static status, so this changes the mode of every door pair.
        m_sStatus = sStat;
    }

    // モードを取得
    public static STATUS GetMode()
    {
        return m_sStatus;
    }

    private int m_nLife;
    private int m_nAge;
    private FontEffect m_pLeftDoor;
    private FontEffect m_pRightDoor;
    private Vector2 m_vMove;
    private float m_fLimit;
    private float m_fLimitPosX;

    private static STATUS m_sStatus;

    
    public static final float ANGLE             = 1.570796f;

    public static final float STEPMAX           = 3.0f; 
    /**
     * Speed factor applied while a door moves outside ±DOOR_POS_LIMIT when opening, or inside it
     * when closing.
     */
    public static final float DOOR_LIMIT        = 0.5f;
    public static final float DOOR_OPEN_MOVE    = 1.0f;
    public static final float DOOR_SHUT_MOVE    = 1.0f;
    public static final float DOOR_POS_LIMIT    = 1.0f;
    /**
     * Open stop position: opening ends once either door passes ±1.6.
     */
    public static final float DOOR_POS_LIMIT_2  = 1.6f;
    public static final float DOOR_INIT_POS    = 1.5f;
    
    // 状態
    enum STATUS
    {
        OPEN,
        CLOSE,
        WAIT,
        INIT,
        LIMIT_OPEN,  //開き終わった状態を保持

    }
}
