/*
 * A custom Android View that draws, and takes touch input for, a four-player trick-taking card
 * game in three modes: a timed start screen, a room list of players with buttons, and the card
 * table. A repeating Timer task calls postInvalidate every mPeriod ms, pings the GameManager once
 * its waiting time has passed, and ends the start screen after 3 seconds, which turns input on.
 * Touch coordinates are divided by scaleX and scaleY, so all layout works in a logical 480x800
 * space, and those scales are set in onLayout. The touch handlers and onDraw synchronize on the
 * shared static lock, so selection, drag and scroll state never change in the middle of a frame. A
 * gm.tableId of 0 selects room mode, and any other value selects table mode.
 */
package telrafen.batakonline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View{
	/**
	 * Card cell width. It starts at 1 and the constructor replaces it with the sheet width divided
	 * by 13, one column per card value.
	 */
	int cw = 1;
    /**
     * Timer period in milliseconds: 25 ms gives about 40 redraws per second.
     */
    protected long mPeriod = 25;
    private Timer mUpdateTimer;
	Bitmap cards;
	int cardw;
    int cardh;
	int kacelw;
	int kacelh;
    int ch;
    int margin;
    int gamewid;
	/**
	 * Top-left corners of the four played cards, indexed by seat relative to the local player: 0
	 * bottom (me), 1 right, 2 top, 3 left.
	 */
	Point[] tablePoints = {new Point(200, 207), new Point(275, 160), new Point(200, 97), new Point(125, 160)};
	/**
	 * Centres of the tablePoints card rects, used as rotation pivots so each card turns about its
	 * own middle.
	 */
	Point[] mids;
	/**
	 * Targets a won trick slides toward, by relative seat; e.g. (200,-100) lies above the top edge
	 * for the seat across.
	 */
	Point[] takenPoints = {new Point(200, 450), new Point(500, 200), new Point(200, -100), new Point(-100, 200)};
	/**
	 * Needs cw and ch, so it gives correct centres only after the constructor has set them.
	 */
	Point mid(Point lt)
	{
		return new Point(lt.x + cw/2, lt.y + ch/2);
	}
	public final static int IN_ROOM = 0;
	public final static int IN_GAME_AVL = 1;
	public final static int IN_GAME_NAVL = 2;
	/**
	 * Indexed by a seat's gm.silenceList value: 0 shows the mute icon, 1 the muted icon.
	 */
	Bitmap silList[] = new Bitmap[2];
	int state;
	int heg;
	
	//Room Atmos
	int texHeg;
	int adHeg;
	/**
	 * Y of the room scroll handle in logical coordinates; starting at adHeg puts the list at its
	 * top.
	 */
	float cursor;
	int cursorWid;
	int btheg;
	int btwid;
	
	Paint pw;
	Paint pb;
	Paint pt;
	Paint pscr;
	
	
	Bitmap kacel;
	Bitmap otur1;
	Bitmap otur2;
	Bitmap otur3;
	Bitmap oyna1;
	Bitmap oyna2;
	Bitmap yenile1;
	Bitmap yenile2;
	Bitmap scroll;
	Bitmap arka;
	Bitmap tabla;
	Bitmap tablaActive;
	Bitmap skortap;
	Bitmap bubble;
	Bitmap mute;
	Bitmap muted;
	Bitmap maca;
	//end
	//Game Atmos
		float translate;
	//end
	//Data
	GameManager gm;
	Hashtable<String, Player> playersData;
	//End Data
	
	//Input
	float sx, sy;
	int selectedIndex = -1;
	Card selected;
	boolean inputActive;
	//End Input
	static BatakonlineActivity ctx;
	boolean initScr = true;
	long initTime = System.currentTimeMillis();
	float scaleX = 0.5f;
	float scaleY = 0.5f;
	boolean started;
	
	public GameView(BatakonlineActivity context, GameManager gmm) {
		super(context);
		ctx = context;
		gm = gmm;
		cards = getImage(R.drawable.cards);
    	kacelw = 430;
    	kacelh = 422;
        
        //skor atmos
        cw = cards.getWidth()/13;
    	ch = cards.getHeight()/5;
    	// Integer arithmetic, e.g. cw 73 gives 1095/70 = 15.
    	margin = cw*15/70;
        gamewid = cw*11 + margin*2;
    	
    	// Computed here rather than at the field, because mid() depends on cw and ch set just
    	// above.
    	mids = new Point[4];
    	mids[0] = mid(tablePoints[0]);
    	mids[1] = mid(tablePoints[1]);
    	mids[2] = mid(tablePoints[2]);
    	mids[3] = mid(tablePoints[3]);
    	//end skor
    	
    	//Room Atmos
        gamewid = 480;
    	texHeg = 45;
    	adHeg = 15;
        cursor = adHeg;
    	cursorWid = 50;
    	btheg = 50;
    	btwid = 215;
    	
    	pw = new Paint();
        pw.setARGB(255, 200, 200, 200);
        pw.setAntiAlias(true);
        pw.setDither(true);
        pw.setFilterBitmap(true);
        pb = new Paint();
        pb.setARGB(250, 0, 0, 0);
        pb.setTextSize(23);
        pb.setAntiAlias(true);
        pb.setFakeBoldText(true);
        pt = new Paint();
        pt.setTextSize(33);
        pt.setARGB(255, 255, 222, 180);
        pt.setAntiAlias(true);
        pscr = new Paint();
        pscr.setTextSize(25);
        pscr.setARGB(255, 255, 222, 180);
        pscr.setAntiAlias(true);
        kacel = getImage(R.drawable.kacel);
        otur1 = getImage(R.drawable.otur1);
        otur2 = getImage(R.drawable.otur2);
        otur3 = getImage(R.drawable.otur3);
        oyna1 = getImage(R.drawable.hemenoyna1);
        oyna2 = getImage(R.drawable.hemenoyna2);
        yenile1 = getImage(R.drawable.yenile1);
        yenile2 = getImage(R.drawable.yenile2);
        scroll = getImage(R.drawable.scroll);
        arka = getImage(R.drawable.arka);
        tabla = getImage(R.drawable.tabla);
        tablaActive = getImage(R.drawable.tablaactive);
        skortap = getImage(R.drawable.skortap);
        bubble = getImage(R.drawable.bubble);
        mute = getImage(R.drawable.mute);
        muted = getImage(R.drawable.muted);
        silList[0] = mute;
        silList[1] = muted;
        maca = getImage(R.drawable.maca);
        //end room
		setFocusable(true);
		// A separate table of the same entries, so the room list changes only when the refresh
		// button replaces it.
		playersData = new Hashtable<String, Player>(gm.playersData);
		
	}
	public Bitmap getImage(int id) {
        return BitmapFactory.decodeResource(ctx.getResources(), id);
    }
	Card c1 = new Card(13), c2 = new Card(123), c3 = new Card(133);
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		System.out.println("boyutlar: " + l + " " + t + " " + r + "  " + b);
		// Maps the logical 480x800 space onto the view, e.g. r 1080 gives scaleX 2.25.
		scaleX = r/480.0f;
    	scaleY = b/800.0f;
    	heg = 800;
    	InputMethodManager inm = (InputMethodManager) ctx.getSystemService(
                Context.INPUT_METHOD_SERVICE);
    	try
        {
        	// The chat field is added through the activity only on the first layout that finds it
        	// missing.
        	if(ctx.chat == null)
        		ctx.addTF();
            // The timer starts only on the first layout; started lets resume() restart it only
            // after that has happened.
            if (mUpdateTimer == null)
            {
            	started = true;
                startUpdateTimer();
            }
            

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	protected void startUpdateTimer()
    {
    	System.out.println("started");
        // Cancelling any running timer first keeps at most one UpdateTask scheduled.
        stopUpdateTimer();
        mUpdateTimer = new Timer();
        mUpdateTimer.schedule(new UpdateTask(), 0, mPeriod);
    }

    protected void stopUpdateTimer()
    {
        if (mUpdateTimer != null)
        {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }
    public void halt()
    {
        // Make sure update task is stopped.
        stopUpdateTimer();
        
    }
    public void resume()
    {
        System.out.println("resumed.....");
        // Before the first layout nothing restarts, because onLayout will start the timer itself.
        if(started)
        	startUpdateTimer();
    }
    /**
     * Runs on the Timer thread, not the UI thread, which is why it calls postInvalidate instead of
     * invalidate.
     */
    private class UpdateTask extends TimerTask
    {
        public void run()
        {
            // Make sure we make this happen in the GUI thread.
            postInvalidate();
            // The same pingTime and waitingTime drive the "Süre" countdown drawn in onDraw.
            if(gm.gameStarted && System.currentTimeMillis() > gm.pingTime + gm.waitingTime)
            {
            	gm.ping();
            }
            // After 3000 ms the start screen ends, touches are accepted, and the shared text paint
            // shrinks for the game and room texts.
            if(initScr && System.currentTimeMillis() > initTime + 3000)
            {
            	inputActive = true;
            	initScr = false;
            	pt.setTextSize(19);

            }
        }
    }
    /**
     * Static, so every GameView instance shares this one monitor.
     */
    public final static Object lock = new Object();
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// During the start screen touches are consumed and ignored.
		if(!inputActive)
			return true;
		synchronized(lock) {
			int action = event.getAction();
			switch(action)
			{
			case MotionEvent.ACTION_DOWN:
				pressed(event);
				break;
			case MotionEvent.ACTION_UP:
				released(event);
				break;
			case MotionEvent.ACTION_MOVE:
				dragged(event);
				break;
			}
		}
		return true;
	}
	protected void pressed(MotionEvent e) {
		float x = e.getX();
		float y = e.getY();
		x /= scaleX;
		y /= scaleY;
		if(!inputActive)
			return;
		if(gm.tableId == 0)
		{
			// A touch in the scroll strip moves the list and selects no button (index -1).
			if(x > gamewid - cursorWid)
				cursor = y;
			selectedIndex = findNameIndex(x, y);	
		}
		else if(gm.settingTricks)
		{
			// The trick picker responds only on my turn while neither score panel is showing.
			if(gm.turn == gm.me && (gm.handFinishTime < System.currentTimeMillis() && gm.gameFinishTime < System.currentTimeMillis()))
			{
				if(isbtw(x,25,25+kacelw) && isbtw(y,25,25+kacelh))
				{
					// trick picker is a grid of 4 columns, cells 105x107
					int ix = (int) x;
					int iy = (int) y;
					// Example: x 240, y 140 gives (215/105)+1 = 3 plus (115/107)*4 = 4, so trick
					// 7; cells beyond 13 map to 0.
					int trick = ((ix-25)/105)+1+((iy-25)/107)*4;
					if(trick > 13)
						trick = 0;
		
					gm.setTrick(trick);
					
				}
			}
			else
			{
				// Off turn or during score panels, touches can still reach the chat bubble or the
				// mute icons.
				if(bubble(x, y))
					gm.talk();
				else if(checkSilence(x, y))
					return;
			}
				
		}
		else
		{
			if(bubble(x, y))
				gm.talk();
			else if(!checkSilence(x, y))
			{
				int in = findPlace((int)x,(int)y);
				// 13 means the table area, not a hand slot, so pressing there picks no card; sx
				// and sy start the drag.
				if(in != -1 && in != 13)
				{
					selected = gm.hand[in];
					sx = x;
					sy = y;
				}
			}
		}
	}
	/**
	 * Hit boxes for the right (me+1), top (me+2) and left (me+3) players; true tells the caller
	 * the touch was used.
	 */
	public boolean checkSilence(float x, float y) 
	{
		if (isin(x, y, 405, 260, 45, 45)) 
		{
			gm.silence((gm.me + 1) % 4);
			return true;
		} else if (isin(x, y, 270, 20, 45, 45)) {
			gm.silence((gm.me + 2) % 4);
			return true;
		} else if (isin(x, y, 20, 150, 45, 45)) {
			gm.silence((gm.me + 3) % 4);
			return true;
		}
		return false;
	}
	public boolean isin(float x, float y, float px, float py, int wid, int heg)
	{
		return isbtw(x, px, px+wid) && isbtw(y, py, py+heg);
	}

	protected void released(MotionEvent e) 
	{
		if(!inputActive)
			return;
		float x = e.getX();
		float y = e.getY();
		x /= scaleX;
		y /= scaleY;
		if(gm.tableId == 0)
		{
			if(selectedIndex != -1) 
			{
				// Index 0 is the play button and 1 is refresh; entries from 2 up are players.
				if(selectedIndex == 0) //oyna
				{
					gm.sit();
					selectedIndex = -1;
				} 
				else if(selectedIndex == 1) //refresh
				{
					playersData = new Hashtable<String, Player>(gm.playersData);
					selectedIndex = -1;
				}
				else 
				{
					int ctr = 2;
					// Counts entries from 2 in keySet order, the same order drawRoom lays them
					// out, which holds because playersData changes only on refresh.
					for(String name : playersData.keySet()) 
					{
						if(selectedIndex == ctr) 
						{
							// Only a player with status 1 can be joined; other entries ignore the
							// release.
							if(playersData.get(name).status == 1)
							{
								gm.sitNextTo(name);
								selectedIndex = -1;
								return;
							}
						}
						ctr++;
					}
				}				
			}
		}
		else
		{
			// A card released above y=450 is thrown; gm.empty marks an empty hand slot and is
			// never thrown.
			if(findPlace((int)x, (int)y) == 13)
			{
				if(selected != null && selected != gm.empty)
				{
					gm.throwCard(selected);
				}
			}
			// The selection is cleared on every release, so a card dropped elsewhere returns to
			// the hand.
			unselect();
		}
	}
	public void unselect() {
		selected = null;
	}
	protected void dragged(MotionEvent e) {
		if(!inputActive)
			return;
		float x = e.getX();
		float y = e.getY();
		x /= scaleX;
		y /= scaleY;
		if(gm.tableId == 0)
		{
			if(x > gamewid - cursorWid)
				cursor = y;
			int index = findNameIndex(x, y);
			// Moving off the pressed button cancels it, so the release triggers nothing.
			if(index != selectedIndex)
				selectedIndex = -1;	
		}
		else if(selected != null)
		{
			sx = x;
			sy = y;
		}
	}
	@Override
	protected void onDraw(Canvas c) 

	{

		super.dispatchDraw(c);
		
		// Scaling once here lets every coordinate below stay in logical 480x800 units.
		c.scale(scaleX, scaleY);
		synchronized(lock) {
			long now = System.currentTimeMillis();
			c.drawBitmap(arka, 0, 0, null);
			if(initScr)
			{
				c.drawText("Batak Online", 151, 41, pt);
				// Three cards fanned about (240,200); each rotation is undone by its opposite,
				// leaving the canvas unrotated.
				c.rotate(-30, 240, 200);
				drawCard(200, 75, c3, c);
				c.rotate(30, 240, 200);
				drawCard(200, 75, c2, c);
				c.rotate(30, 240, 200);
				drawCard(200, 75, c1, c);
				c.rotate(-30, 240, 200);
				c.drawText("Kredi: " + gm.credit, 155, 330, pt);
				c.drawText("Puan: " + gm.points, 155, 420, pt);
				c.drawText("Online: " + gm.online, 155, 510, pt);
			}
			else
			{
				if(gm.tableId == 0)
				{
					drawRoom(c);
				}
				else
				{
					
					if(gm.gameStarted)
					{
						
						c.drawText("El: " + gm.round + "/" + gm.totalRound, 30, 30, pt);
						c.drawBitmap(maca, 30, 50, null);
						// Seconds left, clamped at 0, e.g. waitingTime 20000 with 7500 ms elapsed
						// gives 20 - 7 = 13.
						int rem = (int)(gm.waitingTime/1000) - (int)(System.currentTimeMillis()-gm.pingTime)/1000;
						if(rem < 0)
							rem = 0;
						c.drawText("Süre: " + rem , 370, 30, pt);
						// Once takeTime has passed, the current trick is drawn; a seat index past
						// 3 wraps by subtracting 4, and each rand[k] rotation is reversed right
						// after its card.
						if(gm.takeTime < now)
						{
							c.rotate(gm.rand[0], mids[0].x, mids[0].y);
							drawCard(tablePoints[0].x, tablePoints[0].y, gm.onTable[gm.me], c);
							c.rotate(-gm.rand[0], mids[0].x, mids[0].y);
							c.rotate(gm.rand[1], mids[1].x, mids[1].y);
							drawCard(tablePoints[1].x, tablePoints[1].y, gm.onTable[gm.me + 1 < 4 ? gm.me + 1 :  gm.me + 1 - 4], c);
							c.rotate(-gm.rand[1], mids[1].x, mids[1].y);
							c.rotate(gm.rand[2], mids[2].x, mids[2].y);
							drawCard(tablePoints[2].x, tablePoints[2].y, gm.onTable[gm.me + 2 < 4 ? gm.me + 2 :  gm.me + 2 - 4], c);
							c.rotate(-gm.rand[2], mids[2].x, mids[2].y);
							c.rotate(gm.rand[3], mids[3].x, mids[3].y);
							drawCard(tablePoints[3].x, tablePoints[3].y, gm.onTable[gm.me + 3 < 4 ? gm.me + 3 :  gm.me + 3 - 4], c);
							c.rotate(-gm.rand[3], mids[3].x, mids[3].y);
						}
						else
						{
							// Progress of the slide over the last second before takeTime, e.g. 250
							// ms left gives 0.75; more than a second left clamps to 0.
							float f = 1 - (gm.takeTime - now)/1000.0f;
							if(f < 0)
								f = 0;
							// Absolute seat to relative seat, e.g. winner 1 with me 3 gives
							// (1-3+4)%4 = 2, the top seat.
							int winnerRel = (gm.trickWinner - gm.me + 4 )%4;
							Point p = interpolated(tablePoints[0], takenPoints[winnerRel], f);
							c.rotate(gm.randold[0], mid(p).x, mid(p).y);
							drawCard(p.x, p.y, gm.takenCards[0], c);
							c.rotate(-gm.randold[0], mid(p).x, mid(p).y);
							p = interpolated(tablePoints[1], takenPoints[winnerRel], f);
							c.rotate(gm.randold[1], mid(p).x, mid(p).y);
							drawCard(p.x, p.y, gm.takenCards[1], c);
							c.rotate(-gm.randold[1], mid(p).x, mid(p).y);
							p = interpolated(tablePoints[2], takenPoints[winnerRel], f);
							c.rotate(gm.randold[2], mid(p).x, mid(p).y);
							drawCard(p.x, p.y, gm.takenCards[2], c);
							c.rotate(-gm.randold[2], mid(p).x, mid(p).y);
							p = interpolated(tablePoints[3], takenPoints[winnerRel], f);
							c.rotate(gm.randold[3], mid(p).x, mid(p).y);
							drawCard(p.x, p.y, gm.takenCards[3], c);
							c.rotate(-gm.randold[3], mid(p).x, mid(p).y);
						}
						// Hand rows match findPlace: 7 cards at y 450 with step 68, then 6 at y
						// 575 with step 80; the dragged card is skipped and drawn under the finger
						// later.
						if(gm.handFinishTime < now && gm.gameFinishTime < now)
						{
						
							int step = 480/7;
							for(int i = 0; i < 7; i++)
							{
								if(gm.hand[i] != selected)
									drawCard(step*i, 450, gm.hand[i], c);
							}
							step = 480/6;
							for(int i = 7; i < 13; i++)
							{
								if(gm.hand[i] != selected)
									drawCard(step*(i-7), 575, gm.hand[i], c);
							}
						}
						c.drawLine(0, 450, 480, 450, pt);
						int i = gm.me;
						c.drawBitmap(gm.turn==i ?tablaActive:tabla , 165, 370, null);
						c.drawText(gm.names[i], 175, 390, pt);
						c.drawText(gm.taken[i] + "/" + gm.said[i], 175, 415, pt);
						c.drawText(gm.scores[i] + "", 175, 440, pt);
						i = gm.me+1<4?gm.me+1:gm.me+1-4;
						// Side panels are drawn with the canvas turned 90 degrees about (480,320)
						// and turned back afterwards.
						c.rotate(90, 480, 320);
						c.drawBitmap(gm.turn==i ?tablaActive:tabla, 310, 320, null);
						c.drawText(gm.names[i], 320, 340, pt);
						c.drawText(gm.taken[i] + "/" + gm.said[i], 320, 365, pt);
						c.drawText(gm.scores[i] + "", 320, 390, pt);
						c.drawBitmap(silList[gm.silenceList[i]], 430, 350, null);
						c.rotate(-90, 480, 320);
						i = gm.me+2<4?gm.me+2:gm.me+2-4;
						c.drawBitmap(gm.turn==i ?tablaActive:tabla, 165, 0, null);
						c.drawText(gm.names[i], 175, 20, pt);
						c.drawText(gm.taken[i] + "/" + gm.said[i], 175, 45, pt);
						c.drawText(gm.scores[i] + "", 175, 70, pt);
						c.drawBitmap(silList[gm.silenceList[i]], 285, 30, null);
						i = gm.me+3<4?gm.me+3:gm.me+3-4;
						c.rotate(-90, 0, 320);
						c.drawBitmap(gm.turn==i ?tablaActive:tabla, 5, 320, null);
						c.drawText(gm.names[i], 15, 340, pt);
						c.drawText(gm.taken[i] + "/" + gm.said[i], 15, 365, pt);
						c.drawText(gm.scores[i] + "", 15, 390, pt);
						c.drawBitmap(silList[gm.silenceList[i]], 125, 350, null);
						c.rotate(90, 0, 320);
						if(selected != null)
							drawCard((sx-cw/2), (sy-ch), selected, c);
						c.drawBitmap(bubble, bx, by, null);
						if(gm.takeTime < now)
						{
							if(gm.handFinishTime > now)
							{
								c.drawBitmap(skortap, 95, 80, null);
								// The hand just finished is round-1, and 0 wraps to 7, giving
								// "Oyun: 7/7".
								int r = gm.round - 1;
								if(r == 0)
									r = 7;
								c.drawText("Oyun: " + r + "/7", 170, 115, pt);
								c.drawText(gm.names[0] + ": " + gm.handScores[0], 130, 150, pt);
								c.drawText(gm.names[1] + ": " + gm.handScores[1], 130, 200, pt);
								c.drawText(gm.names[2] + ": " + gm.handScores[2], 130, 250, pt);
								c.drawText(gm.names[3] + ": " + gm.handScores[3], 130, 300, pt);
								
							}
							else if(gm.gameFinishTime > now)
							{
								c.drawBitmap(skortap, 95, 80, null);
								c.drawText("Sonuçlar:", 170, 115, pt);
								c.drawText(gm.names[0] + ": " + gm.prevScores[0], 130, 150, pt);
								c.drawText(gm.names[1] + ": " + gm.prevScores[1], 130, 200, pt);
								c.drawText(gm.names[2] + ": " + gm.prevScores[2], 130, 250, pt);
								c.drawText(gm.names[3] + ": " + gm.prevScores[3], 130, 300, pt);
								c.drawText("Yeni oyun başlıyor", 130, 350, pt);
							}
							else
							{
								if(gm.settingTricks && gm.turn == gm.me)
									c.drawBitmap(kacel, 25, 25, null);
							}
						}
				
					}
					else
					{
						// Shows the number of the seat still awaited, one past the current player
						// count.
						c.drawText((gm.playerSize()+1) + ". bekleniyor...", 163, 250, pt);
					}
				}
			}
		}
	}
	boolean bubble(float x, float y) 
	{
		// Same box onDraw draws the bubble into, 80x60 at bx,by.
		return isbtw(x,bx,bx+80) && isbtw(y,by,by+60);
	}
	int bx = 55;
	int by = 370;
	int findNameIndex(float x, float y) {
		// Converts screen y to list y using the scroll offset; e.g. translate 0 and y 140 give f
		// 125, row 2, and x 300 adds column 1, index 5.
		float f = y + (translate-adHeg);
		if(f < 0 || x > gamewid - cursorWid)
			return -1;
		return (int)(f/btheg)*2 + (int)(x/(btwid));
	}
	void drawRect(Canvas c, float x, float y, float w, float h, Paint p) {
		c.drawRect(x, y, x+w, y+h, p);
	}
	void drawRoom(Canvas c) {
		
		if(playersData == null)
			return;
		// Maximum scroll offset from the row count, clamped at 0, then scaled by the handle's
		// share of heg; e.g. 10 players give 15*50-800+15+50 = 15, and cursor 415 gives 400/800*15
		// = 7.5.
		translate = ((playersData.size()+21)/2)*btheg - heg + adHeg + btheg;
		
		if(translate < 0)
			translate = 0;
		translate = (cursor-adHeg)/heg*translate;
		
		if(selectedIndex == 0)
			c.drawBitmap(oyna2, 0, adHeg-(int)translate, null);
		else
			c.drawBitmap(oyna1, 0, adHeg-(int)translate, null);
		if(selectedIndex == 1)
			c.drawBitmap(yenile2, btwid, adHeg-(int)translate, null);
		else
			c.drawBitmap(yenile1, btwid, adHeg-(int)translate, null);
			
		int ctr = 2;
		for(String name : playersData.keySet()) 
		{
			Player p = playersData.get(name);
			Bitmap btn;
			if(p.status == 1)
			{
				if(selectedIndex == ctr)
					btn = otur2;
				else
					btn = otur1;
			}
			else
			{
				btn = otur3;
			}
			// Entry ctr sits at column ctr%2 and row ctr/2, so the two buttons fill row 0 and
			// players begin on row 1.
			c.drawBitmap(btn, (ctr%2)*btwid, adHeg+(ctr/2)*btheg-(int)translate, pt);
			c.drawText(name + "[" + p.points + "]", (ctr%2)*btwid+(margin/2), (int)(adHeg+(ctr/2)*btheg+margin*1.7f-translate)
					,pb);
			ctr++;
		}
		
		c.drawBitmap(scroll, gamewid-cursorWid, ((int)cursor - margin*2), null);
	}
	Point interpolated(Point p1, Point p2, float interpolation)
	{
		Point interpolated = new Point(p2.x - p1.x, p2.y - p1.y);
		// Point fields are ints, so each compound assignment truncates toward zero, e.g. -307*0.5
		// becomes -153.
		interpolated.x *= interpolation;
		interpolated.y *= interpolation;
		interpolated.x += p1.x;
		interpolated.y += p1.y;
		return interpolated;
	}
	/**
	 * Returns 0..6 for the upper hand row, 7..12 for the lower row, and 13 for anything above
	 * y=450, which is the drop area of the table. Returns -1 when outside the touched row. For
	 * example, (200,600) gives 200/80+7 = 9.
	 */
	public int findPlace(int x,int y){
		int ret;
		if(y > 450){
			int step;
			if(y < 575)
			{
				step = 480/7;
				// 7*68 = 476, so x from 476 up lies past the seventh card and gives -1.
				ret = x/step < 7 ? x/step : -1;
			}
			else
			{
				step = 480/6;
				ret = x/step + 7;
			}
			// Rejects results such as x 480 in the lower row, 6+7 = 13, which would otherwise mean
			// the drop area.
			if(!isbtw(ret, 0, 12))
				ret = -1;
		}else
		{
			ret = 13;
		}
		return ret;
	}
	public boolean isin(int x,int y,int px,int py){
		return isbtw(x, px, px+cw) && isbtw(y, py, py+ch);
	}
	public static boolean isbtw(float num, float n1, float n2){
		// Inclusive at both ends, and the bounds may be given in either order.
		return (num >= n1 && num <= n2) || (num <= n1 && num >= n2);
	}

	void drawCard(float x,float y,Card card,Canvas c){
		// Null and the empty marker draw nothing, so empty hand slots and table seats stay blank.
		if(card == null || card.equals(gm.empty))
			return;
		// Value v maps to column v-1, e.g. value 1, type 0 gives source rect (0,0,cw,ch).
		Rect src = new Rect(cw*card.value-cw,card.type*ch,cw*card.value,card.type*ch + ch);
		Rect dst = new Rect((int)x,(int)y,(int)x + cw,(int)y + ch);
		c.drawBitmap(cards, src, dst,pt);
	}
	
}
