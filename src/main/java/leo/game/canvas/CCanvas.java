/*
 * Runs the game's single drawing surface and keeps the global screen, menu and overlay state as
 * static fields. Each onDraw first updates the one layer that has input priority: the scroll menu,
 * then the list layout, then the modal menu, then the current screen. It then advances the
 * animations, and drawScreen paints the layers from bottom to top. The key and touch callbacks
 * convert raw events into the logical coordinates chosen in setCanvasAct and into latched key
 * flags, which the screens read on their next update. loadSaveData and parseGameData restore
 * cached game tables into other classes' statics, and the show helpers at the end open dialogs by
 * putting choiceScreen into currentMenu.
 */
package leo.game.canvas;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import unnamed.Action;
import unnamed.BattleState;
import unnamed.BitmapLoader;
import unnamed.BuyScreen;
import unnamed.CardListScreen;
import unnamed.ChoiceScreen;
import unnamed.ClanListScreen;
import unnamed.CounterScreen;
import unnamed.EquipmentPanel;
import unnamed.EquipmentScreen;
import unnamed.GameMessageHandler;
import unnamed.FormulaScreen;
import unnamed.FriendListScreen;
import unnamed.Gear;
import unnamed.GameUtil;
import unnamed.GameScene;
import unnamed.GfxCanvas;
import unnamed.GiftScreen;
import unnamed.GlassGroup;
import unnamed.GlassLayer;
import unnamed.HistoryListScreen;
import unnamed.HoleManager;
import unnamed.IconHistory;
import unnamed.Images;
import unnamed.InfoScreen;
import unnamed.ItemBatch;
import unnamed.ItemCarouselScreen;
import unnamed.ItemGridScreen;
import unnamed.ItemGridScreen2;
import unnamed.ItemListScreen;
import unnamed.LevelSelectScreen;
import unnamed.ListLayout;
import unnamed.LoginScreen;
import unnamed.MapEntry;
import unnamed.MenuButton;
import unnamed.MessageBanner;
import unnamed.NetworkManager;
import unnamed.OptionsScreen;
import unnamed.Packet;
import unnamed.PlayerInfoPanel;
import unnamed.RoomScreen;
import unnamed.ScrollListScreen;
import unnamed.ScrollMenu;
import unnamed.Scene;
import unnamed.Screen;
import unnamed.ServerListScreen;
import unnamed.ShopScreen;
import unnamed.SpinWheel;
import unnamed.SplashScreen;
import unnamed.StatAllocScreen;
import unnamed.TaskListScreen;
import unnamed.TextStyle;
import unnamed.TouchButtons;
import unnamed.Unit;
import unnamed.UnitData;
import unnamed.Widget;

public class CCanvas extends SurfaceView implements SurfaceHolder.Callback
{
	/**
	 * Stores only the low 8 bits of value under key, so 300 is saved as 44. Any storage exception
	 * is ignored, so a failed save leaves no trace.
	 */
	public static void saveByteValue(String key,int value)
	{
		try{
			GameUtil.saveRms(new byte[] { (byte) value },key,CCanvas.activity);
		}
		catch(Exception exc){}
	}
	
	/**
	 * The first CounterScreen in widgets is painted after every other widget by drawScreen, so it
	 * ends up on top.
	 */
	public static CounterScreen counterScreen;
	public static MessageBanner messageBanner;
	/**
	 * Counts down by one each onDraw and stops at zero.
	 */
	public static int shakeFrames;
	public static CardListScreen cardListScreen;
	public static OptionsScreen optionsScreen;
	public static StatAllocScreen statAllocScreen;
	public static EquipmentScreen equipmentScreen;
	public static EquipmentPanel equipmentPanel;
	public static ClanListScreen clanListScreen;
	public static ClanListScreen otherClanListScreen;
	public static ServerListScreen serverListScreen;
	public static TaskListScreen taskListScreen;
	public static ItemListScreen itemListScreen;
	public static GiftScreen giftScreen;
	public static PlayerInfoPanel playerInfoPanel;
	public static IconHistory iconHistory;
	/**
	 * Logical touch position, meaning physical pixels divided by screenScale. It is updated on
	 * down, move and up.
	 */
	public static int touchX;
	public static int touchY;
	/**
	 * Logical position where the current gesture began, set only on ACTION_DOWN. onDraw compares
	 * it with touchY to tell a tap from a drag.
	 */
	public static int rawTouchX;
	public static int rawTouchY;
	public static boolean touchDown;
	/**
	 * True only from a release until the end of the next onDraw, so each release is seen by one
	 * update.
	 */
	public static boolean touchUp;
	public static boolean screenReady;
	public static Activity activity;
	boolean dirty;
	/**
	 * Factor from logical to physical pixels, worked out in setCanvasAct. Drawing is scaled up by
	 * it and touch coordinates are divided by it.
	 */
	public static int screenScale=1;
	/**
	 * Class whose public static int fields getDrawableId looks up by name through reflection.
	 */
	private static Class resourceClass=ResourceIds.class;
	public static int glassGroupCount=0;
	/**
	 * Cached data version bytes read by loadSaveData. A stored -1 is turned into 0.
	 */
	public static byte playerVersion;
	public static byte equipVersion;
	public static byte iconVersion;
	public static byte tileVersion;
	public static byte valuesVersion;
	private static SplashScreen splashScreen;
	/**
	 * Receives update, animate, paint, key and touch calls whenever no overlay or menu has taken
	 * priority.
	 */
	public static Screen currentScreen;
	/**
	 * Scrolling menu overlay. While it is visible it takes updates ahead of every other layer and
	 * is drawn over the dimmed screen.
	 */
	public static ScrollMenu scrollMenu=new ScrollMenu();
	public static ListLayout listLayout=new ListLayout();
	public static ChoiceScreen choiceScreen=new ChoiceScreen();
	/**
	 * Extra overlays that get onShow each frame and are painted after the screen and menus.
	 */
	public static Vector widgets=new Vector();
	public static Resources resources;
	public static BattleState battleState;
	public static GameScene gameScene;
	public static LoginScreen loginScreen;
	public static ItemGridScreen itemGridScreen;
	public static LevelSelectScreen levelSelectScreen;
	public static ScrollListScreen scrollListScreen;
	public static FriendListScreen friendListScreen;
	public static RoomScreen roomScreen;
	public static HistoryListScreen historyListScreen;
	public static BuyScreen buyScreen;
	public static ShopScreen shopScreen;
	public static ItemGridScreen2 itemGridScreen2;
	public static ItemCarouselScreen itemCarouselScreen;
	public static SpinWheel spinWheel;
	/**
	 * syncFrames counts frames while syncPending is set. onDraw notifies GameMessageHandler.lock
	 * when the count reaches 20.
	 */
	public static int syncFrames;
	public static boolean syncPending;
	public static InfoScreen infoScreen;
	public static FormulaScreen formulaScreen;
	public static ItemGridScreen2 materialScreen;
	public static StatAllocScreen profileScreen;
	// Animation counter, advanced once per frame by DrawThread.
	public static int frameCount;
	// Flags set by the battle code; nothing reads them.
	public static boolean needRepaint, redrawRequested, redraw, shakeRequested, inputCooling;
	public static int shakeTime, shakeTimer, impactTimer, idleFrames, inputTicks;
	public static int bigImageCount;
	public static int state, defaultState;
	public boolean started;
	private static Random random;
	private DrawThread canvasThread;
	static
	{
		CCanvas.random=new Random();
	}
	
	/**
	 * Needs TerrainMidlet.instance to be set before construction, because setCanvasAct reads its
	 * window display and stores it as the static activity.
	 */
	public CCanvas(final Context context)
	{
		super(context);
		CCanvas.context=context;
		CCanvas.resources=this.getResources();
		// This thread is never started here. surfaceCreated sees that it is not alive and replaces
		// it with a fresh one that it starts.
		this.canvasThread=new DrawThread(this,this);
		CCanvas.screenReady=true;
		this.setKeepScreenOn(true);
		CCanvas.vibrator=(Vibrator)context.getSystemService("vibrator");
		this.setFocusable(true);
		this.setFocusableInTouchMode(true);
		this.getHolder().addCallback(this);
		// Screen size and scale must be known before the splash screen and images are created
		// below.
		this.setCanvasAct(TerrainMidlet.instance);
		CCanvas.splashScreen=new SplashScreen();
		new Images((byte)0);
		SoundPlayer.initSounds(context);
		// Entered last, after sounds and images are loaded, so the splash screen is the first
		// screen to run.
		CCanvas.splashScreen.enter();
	}
    private Display display;
	/**
	 * Returns a value from lowInt up to but not including highInt, so randomInt(3,7) gives 3, 4, 5
	 * or 6. highInt must be greater than lowInt, or nextInt throws.
	 */
	public static int randomInt(int lowInt,int highInt)
    	{
    		return random.nextInt(highInt-lowInt)+lowInt;
    	}
    /**
     * Reads the static int field named resName from resourceClass. A missing field or a failed
     * access is logged and returns 0.
     */
    public static int getDrawableId(String resName)
    {
    	int value=0;
    	try
    	{
			value= resourceClass.getField(resName).getInt(null);
		}
    	catch(Exception exp)
    	{
    		Log.e("MyTag", "Failure to get drawable id.", exp);
    	}
    	return value;
    }
    /**
     * Treats bmp as a vertical strip of square frames, each as tall as the strip is wide, and
     * copies out one frame. With a 32-pixel-wide strip, frame 2 is taken from rows 64 to 95.
     */
    public static Bitmap getBitmapFrame(Bitmap bmp,int frameNumber)
    {
    	int w=bmp.getWidth();
    	int[] data=new int[w*w];
    	bmp.getPixels(data,0,w,0,w*frameNumber,w,w);
    	return Bitmap.createBitmap(data,w,w, Bitmap.Config.ARGB_4444);
    }
    /**
     * Rotates bmp by inverse mapping. For every output pixel it steps backwards through the source
     * using 8-bit fixed-point sine and cosine. Source coordinates that fall outside the image are
     * clamped to the nearest edge pixel, so the uncovered corners repeat edge colours. The output
     * keeps the input width and height. With notReturning it draws the result centred on x,y and
     * returns null; otherwise it returns a new bitmap.
     */
    public static Bitmap rotateBitmap(Bitmap bmp,int angle,GfxCanvas g,int x, int y,boolean notReturning)
    {
    	int w=bmp.getWidth();
    	int h=bmp.getHeight();
    	int[] inputData=new int[w*h];
    	bmp.getPixels(inputData,0,w,0,0,w,h);
    	int[] outputData=new int[w*h];
    	int sinAngle=GameUtil.sin(angle);
    	int cosAngle=GameUtil.cos(angle);
    	// 8-bit fixed point
    	sinAngle=(sinAngle<<8)/1024;
    	// Converts GameUtil's 1/1024 units into 1/256 units. For example, 512 becomes
    	// (512<<8)/1024 = 128.
    	cosAngle=(cosAngle<<8)/1024;
		// j is the output row measured from the image centre. s and c are the source x and y in
		// 1/256 pixels, starting at the left end of the row and moving by cos and -sin for each
		// column. If cos gives 1024 and sin gives 0, s starts at 0 and rises by 256, and c equals
		// k<<8, so u=i and v=k and the image is copied unchanged.
		for(int k=0,j=-(h>>1);k<h;k++,j++)
		{
			for(int i=0,s=(w>>1<<8)-(w>>1)*cosAngle+j*sinAngle,c=(h>>1<<8)+(j*cosAngle+(w>>1)*sinAngle);i<w;i++,s+=cosAngle,c-=sinAngle)
			{
				int u=s>>8;
				int v=c>>8;
				if(u<0)
				{
				    u=0;
				}
				if(v<0)
				{
				    v=0;
				}
				if(u>w-1)
				{
				    u=w-1;
				}
				if(v>h-1)
				{
					v=h-1;
				}
				outputData[k*w+i]=(inputData[v*w+u]);
			}
		}
		if(notReturning)
		{
    		g.drawRgbImage(outputData,0,x-w/2,y-w/2,w,h,true);
			return null;
		}		
		else
		{
            return Bitmap.createBitmap(outputData,w,h, Bitmap.Config.ARGB_4444);
		}
    }
    /**
     * Restores every cached data version and blob from local storage. A version byte of -1,
     * meaning none saved, counts as 0. The values version is sent to the server with request type
     * 2, then each cached blob found is handed to its consumer.
     */
    public static void loadSaveData()
    {
    		tileVersion=(byte)GameUtil.loadByte("tileversion2");
    		if(tileVersion==-1)tileVersion=0;
    		iconVersion=(byte)GameUtil.loadByte("iconversion2");
    		if(iconVersion==-1)iconVersion=0;
    		valuesVersion=(byte)GameUtil.loadByte("valuesversion2");
    		if(valuesVersion==-1)valuesVersion=0;
    		playerVersion=(byte)GameUtil.loadByte("playerVersion2");
    		if(playerVersion==-1)playerVersion=0;
    		equipVersion=(byte)GameUtil.loadByte("equipVersion2");
    		if(equipVersion==-1)equipVersion=0;
    		levelCVersion=(byte)GameUtil.loadByte("levelCVersion2");
    		if(levelCVersion==-1)levelCVersion=0;
    		NetworkManager.getInstance().sendRequest((byte)2,valuesVersion);
    		// Without cached values data, LoginScreen.showScore is set instead of parsing
    		// anything.
    		if(GameUtil.loadRms("valuesdata2",CCanvas.activity)!=null)
    		{
    			CCanvas.parseGameData(GameUtil.loadRms("valuesdata2",CCanvas.activity),(byte)0);
    		}
    		else
    		{
    			LoginScreen.showScore=true;    			
    		}
       		if(GameUtil.loadRms("icondata2",CCanvas.activity)!=null)
    		{
       			RoomScreen.resourceBytes=GameUtil.loadRms("icondata2",CCanvas.activity);
    			RoomScreen.loadMapImages();
    		}
    		if(GameUtil.loadRms("tiledata2",CCanvas.activity)!=null)
    		{
    			HoleManager.dataBlob=GameUtil.loadRms("tiledata2",CCanvas.activity);
    		}
       		if(GameUtil.loadRms("playerdata2",CCanvas.activity)!=null)
    		{
       			Unit.resourceData=GameUtil.loadRms("playerdata2",CCanvas.activity);
    			Unit.loadImages();
    		}   
       		if(GameUtil.loadRms("equipdata2",CCanvas.activity)!=null)
    		{
    			CCanvas.parseGameData(GameUtil.loadRms("equipdata2",CCanvas.activity),(byte)1);
    		}
	   		// The level table is parsed last. Through parseGameData case 2 this is where
	   		// TerrainMidlet.instance.onDataLoaded runs, and here it runs only when levelCData2 is
	   		// cached.
	   		if(GameUtil.loadRms("levelCData2",CCanvas.activity)!=null)
    		{
    			CCanvas.parseGameData(GameUtil.loadRms("levelCData2",CCanvas.activity),(byte)2);
    		}
    }
    /**
     * Paints the layers in a fixed order: the current screen, then the modal menu (unless the
     * scroll menu hides it), then the scroll menu or list overlay, then the on-screen touch
     * controls, then the widgets, with the CounterScreen last. Each overlay undoes the screen's
     * translation first so that it draws in absolute screen coordinates.
     */
    private static void drawScreen(GfxCanvas g)
    {
		     CCanvas.currentScreen.paint(g);
		     if((CCanvas.currentMenu!=null)&&(!CCanvas.scrollMenu.visible))
		     {
		    	 CCanvas.currentMenu.render(g);
		     }
		     if(CCanvas.scrollMenu.visible)
		     { 	
		    		ScrollMenu s=CCanvas.scrollMenu;
		    	 	g.fillRectAlpha(0, 0,CCanvas.screenWidth,CCanvas.screenHeight,80);
		    	 	g.translate(-g.getOffsetX(), -g.getOffsetY());
		    	 	Screen.drawPanel(s.hitX-2,s.hitY-6,s.hitWidth,s.hitHeight+12,g);
		    	 	g.translate(s.hitX+5,s.menuYPos+2);
		    	 	GfxCanvas.setClip(-5,0,s.hitWidth,s.hitHeight);
		    	 	g.translate(0,-ScrollMenu.scrollPos);
		    		for(int i=0;i<s.items.size();i++)
		    		{
		    			g.setColor(0);
		    			// Rows sit buttonHeight+itemSpacing apart. The highlight and the labels
		    			// are drawn only once the slide-in has finished, that is when hitY equals
		    			// menuYPos.
		    			if((i==s.selected)&&(s.dragging)&&(s.hitY==s.menuYPos))
		    			{
		    				g.setColor(0xffffdb49);
		    				g.fillRoundRect(0,5+i*(Screen.buttonHeight+s.itemSpacing)-5,s.hitWidth-14,(Screen.buttonHeight)+5,3,3);
		    			}
		    			if(s.hitY==s.menuYPos)TextStyle.headerStyle.drawText(g,((MenuButton)s.items.elementAt(i)).label,5,3+5+i*(Screen.buttonHeight+s.itemSpacing),0);
		    		}
		    		g.translate(-g.getOffsetX(), -g.getOffsetY());
		    		// Widens the clip again so that later layers are not cut to the menu box.
		    		GfxCanvas.setClip(-1000,-1000,2000,2000);
		   }	
		   else if(CCanvas.listLayout.visible)
		   {
		    	ListLayout l=CCanvas.listLayout;
		    	g.translate(-g.getOffsetX(), -g.getOffsetY());
		    	GfxCanvas.setClip(0,0,CCanvas.screenWidth,CCanvas.screenHeight);
		    	g.fillRectAlpha(0, 0,CCanvas.screenWidth,CCanvas.screenHeight,80);
	    	 	Screen.drawHeader(g, l.y-25, 4, l.height+25, "");
                int lineSpace=screenReady?30:24;
		    	for(int i=0;i<l.items.size();i++)
		    	{
		    		g.setColor(0);
                    TextStyle.bigStyle.drawText(g,((MenuButton)l.items.elementAt(i)).label,CCanvas.centerX,l.y+(i*lineSpace),2);
		    		
		    	}		
		   	}
		    GfxCanvas.setClip(0,0,1000,1000);
		   // The touch controls are drawn only while the screen enables them through leftPressed
		   // and no overlay, modal menu, item menu or chat is open. These are the same conditions
		   // under which onTouchEvent accepts taps on them.
		   if(CCanvas.currentScreen.transition.leftPressed && !CCanvas.scrollMenu.visible && !CCanvas.listLayout.visible && (CCanvas.currentMenu==null)
				   && !GameScene.instance.itemMenuOpen && !GameScene.chatVisible)
		    {
		    	TouchButtons t=CCanvas.currentScreen.transition;
		    	g.translate(-g.getOffsetX(), -g.getOffsetY());
		    	GfxCanvas.setClip(0, 0, CCanvas.screenWidth, CCanvas.screenHeight);
		    	// The button in the bottom-right corner toggles rightPressed, and its pressed
		    	// image shows while the arrow and fire buttons are expanded.
		    	if(t.leftPressed)
		    	{
		    		if(!t.rightPressed)
		    		{
		    			GfxCanvas.drawImage(t.keypadBtn,CCanvas.screenWidth-40,CCanvas.screenHeight-40);
		    		}
		    		else
		    		{
		    			GfxCanvas.drawImage(t.keypadBtnPressed,CCanvas.screenWidth-40,CCanvas.screenHeight-40);
		    		}
		    		if(t.rightPressed)
		    		{
		    			GfxCanvas.drawImage(t.arrowBtn,t.rightPos.x,t.rightPos.y);
		    			g.drawImageTopLeft(t.arrowBtn,0,0,t.arrowBtn.getWidth(),t.arrowBtn.getHeight(),3,t.leftPos.x,t.leftPos.y);
		    			// The up and down arrows appear only when GameScene.useKeys is set, while
		    			// left and right are always drawn once the buttons are expanded.
		    			if(GameScene.useKeys)
		    			{
		    				g.drawImageTopLeft(t.arrowBtn,0,0,t.arrowBtn.getWidth(),t.arrowBtn.getHeight(),6,t.upPos.x,t.upPos.y);
		    				g.drawImageTopLeft(t.arrowBtn,0,0,t.arrowBtn.getWidth(),t.arrowBtn.getHeight(),5,t.downPos.x,t.downPos.y);
		    			}		   
		    			if(t.firePressed)
		    			{
		    				if(Screen.keysPressed[5] || Screen.keysLatched[5]) GfxCanvas.drawImage(t.fireBtnPressed,t.firePos.x,t.firePos.y);
		    				GfxCanvas.drawImage(t.fireBtn,t.firePos.x,t.firePos.y);
		    			}
		    		}
		    	}
		    }
		    // Two passes: the first paints every widget except CounterScreen instances, and the
		    // second paints only the first CounterScreen, so the counter is always drawn on top.
		    for(int i=0;i<CCanvas.widgets.size();i++)
		    {
		    	if(!((Widget)CCanvas.widgets.elementAt(i) instanceof CounterScreen))
		    	{
		    		((Widget)CCanvas.widgets.elementAt(i)).paint(g);
		    	}
		    }	
		    for(int i=0;i<CCanvas.widgets.size();i++)
		    {
		    	if((Widget)CCanvas.widgets.elementAt(i) instanceof CounterScreen)
		    	{
		    		((Widget)CCanvas.widgets.elementAt(i)).paint(g);
		    		break;
		    	}
		    }	
		    g.setColor(0);
    }
    public static Scene currentMenu;
    public static byte levelCVersion;
    private static GfxCanvas g=new GfxCanvas();
    public static int hudTick;
    public static int screenWidth;
    public static int screenHeight;
    public static int centerX;
    public static int centerY;
    public static Vibrator vibrator;
    public static Context context;
	/**
	 * Saves value under key. Storage exceptions are swallowed.
	 */
	public static void saveBytes(String key,byte[] value)
	{
		try{
			GameUtil.saveRms(value,key,CCanvas.activity);
		}
		catch(Exception exc){}
	}
	/**
	 * Returns the stored bytes for key. loadSaveData treats a null result as no saved data.
	 */
	public static byte[] readBytes(String key)
	{
			return GameUtil.loadRms(key,CCanvas.activity);
	}
    @Override
    public void onDraw(Canvas canvas)
    {
        if(CCanvas.scrollMenu.visible)
        {
            CCanvas.scrollMenu.update();
        }
        else if(CCanvas.listLayout.visible)
        {
            ListLayout l=CCanvas.listLayout;
            // Key index 2 moves the selection up and 8 moves it down, wrapping at both ends. With
            // 4 items, moving up from 0 selects 3. Indices 5, 12 and 13 close the list and run the
            // selected item's action.
            if(Screen.keysPressed[2])
            {
                l.selectedIndex--;
                if(l.selectedIndex<0)
                {
                    l.selectedIndex=l.items.size()-1;
                }
            }
            else if(Screen.keysPressed[8])
            {
                l.selectedIndex++;
                if(l.selectedIndex>l.items.size()-1)
                {
                    l.selectedIndex=0;
                }
            }
            else if(Screen.keysPressed[5]||Screen.keysPressed[12]||Screen.keysPressed[13])
            {
                // The list is hidden before its action runs, so the action can open another list
                // or menu without it being closed again straight away.
                l.visible=false;
                if(l.items.size()>0)
                {
                    ((MenuButton)l.items.elementAt(l.selectedIndex)).action.run();
                }
            }
            // A release counts as a tap only when the finger ended less than 10 logical pixels
            // above or below where it went down, which keeps drags from selecting rows.
            if(CCanvas.touchUp&&Math.abs(CCanvas.rawTouchY-CCanvas.touchY)<10)
            {
                if(CCanvas.isTouchInside(l.x,l.y,l.width,l.height))
                {
                    // rows are picked in steps of 30 pixels
                    l.selectedIndex=(CCanvas.touchY-l.y)/30;
                    l.visible=false;
                    if(l.items.size()>0)
                    {
                        ((MenuButton)l.items.elementAt(l.selectedIndex)).action.run();
                    }
                }
                else
                {
                    l.visible=false;
                }
            }
            // Clears the key state after the list has handled it, so the same presses are not seen
            // again on a later frame.
            Screen.resetInput();
        }
        else if(CCanvas.currentMenu!=null)
        {
            CCanvas.currentMenu.update();
        }
        else
        {
            CCanvas.currentScreen.update();
        }
        // Cleared after the update, so the release from onTouchEvent reaches exactly one update.
        CCanvas.touchUp=false;
        if(CCanvas.shakeFrames>0)
        {
            CCanvas.shakeFrames--;
        }
        for(int i=0;i<CCanvas.widgets.size();i++)
        {
            ((Widget)CCanvas.widgets.elementAt(i)).onShow();
        }
        if(CCanvas.scrollMenu.visible)
        {
            ScrollMenu s=CCanvas.scrollMenu;
            // Spring-like scroll. A quarter of the remaining gap (<<2 then >>4) is added each
            // frame, and the low 4 bits of scrollSpeed carry the fraction forward. From pos 0 to
            // target 100: pos becomes 25 with remainder 0, then 75<<2=300 moves it 18 to 43 and
            // keeps 12.
            if(ScrollMenu.scrollPos!=ScrollMenu.scrollTarget)
            {
                ScrollMenu.scrollDelta=ScrollMenu.scrollTarget-ScrollMenu.scrollPos<<2;
                ScrollMenu.scrollSpeed+=ScrollMenu.scrollDelta;
                ScrollMenu.scrollPos+=ScrollMenu.scrollSpeed>>4;
                ScrollMenu.scrollSpeed&=0xf;
            }
            // The menu slides towards hitY by half the remaining distance each frame, with a step
            // of at least 1. A gap of 40 closes as 20, 10, 5, 3, 2, 1, 0.
            if(s.menuYPos>s.hitY)
            {
                int step=s.menuYPos-s.hitY>>1;
                s.menuYPos-=step<=0?1:step;
            }
            else s.menuYPos=s.hitY;
            // Once scrolling has nearly settled past either end, the target snaps back to 0 or
            // scrollMax.
            if(Math.abs(ScrollMenu.scrollTarget-ScrollMenu.scrollPos)<15&&ScrollMenu.scrollPos<0)
            {
                ScrollMenu.scrollTarget=0;
            }
            if(Math.abs(ScrollMenu.scrollTarget-ScrollMenu.scrollPos)<10&&ScrollMenu.scrollPos>ScrollMenu.scrollMax)
            {
                ScrollMenu.scrollTarget=ScrollMenu.scrollMax;
            }
        }
        else if(CCanvas.listLayout.visible)
        {
            ListLayout l=CCanvas.listLayout;
            // Same halving slide for the list layout towards its y.
            if(l.listYPos>l.y)
            {
                int step=l.listYPos-l.y>>1;
                l.listYPos-=step<=0?1:step;
            }
            else l.listYPos=l.y;
        }
        CCanvas.currentScreen.animate();
        // wake the waiting loader after 20 frames
        if(CCanvas.syncPending&&++CCanvas.syncFrames==20)
        {
            CCanvas.syncFrames=0;
            CCanvas.syncPending=false;
            // notify must be called while holding the lock's monitor, otherwise it throws
            // IllegalMonitorStateException. It wakes one thread waiting on
            // GameMessageHandler.lock.
            synchronized(GameMessageHandler.lock)
            {
                GameMessageHandler.lock.notify();
            }
        }
        CCanvas.g.setCanvas(canvas);
        // At a scale above 1 the canvas is scaled so that logical coordinates fill the display. At
        // scale 2, logical point (100,50) lands on pixel (200,100).
        if(CCanvas.screenScale==1)
        {
            CCanvas.drawScreen(CCanvas.g);
        }
        else
        {
            canvas.scale(CCanvas.screenScale,CCanvas.screenScale);
            CCanvas.drawScreen(CCanvas.g);
        }
    }
    @Override
    public boolean onKeyDown(final int keyCode,final KeyEvent event)
    {
        System.currentTimeMillis();
		int event_key=0;
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			event_key=-7;
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			event_key=-1;
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			event_key=-2;
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			event_key=-3;
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			event_key=-4;
			break;	
		case KeyEvent.KEYCODE_DPAD_CENTER:
			event_key=-5;
			break;
		case KeyEvent.KEYCODE_MENU:
			event_key=-6;
			break;
		}
		if(CCanvas.currentMenu!=null)CCanvas.currentMenu.onEvent(event_key);
		CCanvas.currentScreen.onKey(event_key);
		// MENU and BACK are consumed here so that the default handling never sees them. Other keys
		// go on to SurfaceView.
		if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
		{
			return true;
		}
		else return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onKeyUp(final int keyCode,final KeyEvent event)
    {
        // Matches onKeyDown by also consuming the release of MENU and BACK.
        if(keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
        {
        	return true;
        }
        return super.onKeyUp(keyCode, event);
    }
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
    	final int action=event.getAction();
        switch(action)
        {
        case MotionEvent.ACTION_DOWN:
        {
        	    final int x = (int)event.getX();
                final int y = (int)event.getY();
                CCanvas.touchDown = true;
                CCanvas.touchUp = false;
                CCanvas.touchX =(x/screenScale);
                CCanvas.touchY =(y/screenScale);
                CCanvas.rawTouchX=(x/screenScale);
                CCanvas.rawTouchY=(y/screenScale);
        	if(CCanvas.currentMenu!=null)
        	{
        		Scene menu=CCanvas.currentMenu;
        		int tapX=CCanvas.touchX;
        		int tapY=CCanvas.touchY;
        	}
        	// The current screen is given the logical down point before the touch controls get a
        	// chance to handle it.
        	CCanvas.currentScreen.setTouchPoint(CCanvas.touchX,CCanvas.touchY);
        	TouchButtons t=CCanvas.currentScreen.transition;
    		// Tapping the corner button toggles the expanded controls. While they are expanded,
    		// each arrow's hit area is the button grown by 15 pixels on every side, and a hit
    		// latches key index 2, 8, 4 or 6. Fire latches index 5 only when firePressed is set.
    		if(CCanvas.touchDown&&t.leftPressed&&!CCanvas.scrollMenu.visible&&!CCanvas.listLayout.visible&&!GameScene.instance.itemMenuOpen&&!GameScene.chatVisible)
    		{
    			if(Screen.consumeTap(CCanvas.screenWidth-40,CCanvas.screenHeight-40,t.keypadBtn.getWidth(),t.keypadBtn.getHeight())) 
    			{
    				t.rightPressed=t.rightPressed?false:true;
    			}
    			if(t.rightPressed)
    	    	{
    				if(Screen.consumeTap(t.upPos.x-15,t.upPos.y-15,t.arrowBtn.getWidth()+30,t.arrowBtn.getHeight()+30))
    				{
                        Screen.keysLatched[2] = true;
    				}
    				if(Screen.consumeTap(t.downPos.x-15,t.downPos.y-15,t.arrowBtn.getWidth()+30,t.arrowBtn.getHeight()+30))
    				{
                        Screen.keysLatched[8] = true;
    				}
	    			if(Screen.consumeTap(t.leftPos.x-15,t.leftPos.y-15,t.arrowBtn.getWidth()+30,t.arrowBtn.getHeight()+30))
				    {
                        Screen.keysLatched[4] = true;
				    }
    				if(Screen.consumeTap(t.rightPos.x-15,t.rightPos.y-15,t.arrowBtn.getWidth()+30,t.arrowBtn.getHeight()+30))
    				{
                        Screen.keysLatched[6] = true;
    				}
    				if(Screen.consumeTap(t.firePos.x,t.firePos.y,t.fireBtn.getWidth(),t.fireBtn.getHeight())&&t.firePressed)
    				{
                        Screen.keysLatched[5] = true;
    				}
    		    }	
    		}
        	break;
        }
            case MotionEvent.ACTION_MOVE:
            {
                final int x=(int)event.getX();
                final int y=(int)event.getY();
                CCanvas.touchX=(x/screenScale);
                CCanvas.touchY=y/screenScale;
                break;
            }
            case MotionEvent.ACTION_UP:
            {
                final int x=(int)event.getX();
                final int y=(int)event.getY();
                CCanvas.touchDown=false;
                // touchUp stays set until onDraw clears it after its next update. touchX and
                // touchY keep the release point, so isTouchInside can still test it during that
                // update.
                CCanvas.touchUp=true;
                CCanvas.touchX=x/screenScale;
                CCanvas.touchY=y/screenScale;
                Screen.resetInput();
            break;
            }
        }
        return true;
    }
    /**
     * Stores act as the shared activity and derives the logical screen size, the scale and the
     * centre from its default display.
     */
    public void setCanvasAct(final Activity act)
    {
        display=(CCanvas.activity=act).getWindowManager().getDefaultDisplay();
        CCanvas.screenScale=1;
        CCanvas.screenWidth=display.getWidth();
        CCanvas.screenHeight=display.getHeight();
        // From API 11 on, a portrait-reported size is swapped so the layout always works with
        // width greater than height.
        if((CCanvas.screenWidth<CCanvas.screenHeight)&&(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB))
    	{
    		CCanvas.screenWidth=display.getHeight();
	        CCanvas.screenHeight=display.getWidth();
    	}
        // Adds 3-(n%3), which rounds up to the next multiple of 3 and adds a full 3 when n is
        // already one. 480 becomes 483 and 800 becomes 801.
        CCanvas.screenWidth+=(3-(CCanvas.screenWidth%3));
        CCanvas.screenHeight+=(3-(CCanvas.screenHeight%3));
        // Two device models named by deviceModel get a fixed trim of their width or height.
        if (TerrainMidlet.deviceModel.compareTo("A101IT")==0)
        {	
        	CCanvas.screenWidth-=44;
        }
        else if (TerrainMidlet.deviceModel.compareTo("GT-P7500")==0)
        {	
        	CCanvas.screenHeight-=48;
        }
        // screenWidth and screenHeight become the logical size that drawing and touch use.
        // screenScale is the factor applied to the canvas and divided out of touch coordinates.
        // For example, an 800x480 display becomes 801x483, then 400x241 at scale 2. A size still
        // above 600x400 after the division by 3 is halved again, at scale 6.
        if((CCanvas.screenWidth>=720)&&(CCanvas.screenHeight>=960))
	    {
        	// Scale 3 for large displays in either orientation. 1280x800 becomes 1281x801 and then
        	// 427x267. That result fails both halving tests below, so the scale stays 3.
        	CCanvas.screenWidth/=3;
        	CCanvas.screenHeight/=3;
	    	CCanvas.screenScale=3;
	    }
	    else if((CCanvas.screenWidth>=960)&&(CCanvas.screenHeight>=720))
	    {
	    	CCanvas.screenWidth/=3;
        	CCanvas.screenHeight/=3;
	    	CCanvas.screenScale=3;
	    }
	     if((CCanvas.screenWidth>400)&&(CCanvas.screenHeight>600))
	    {
	    	CCanvas.screenWidth/=2;
	    	CCanvas.screenHeight/=2;
	    	CCanvas.screenScale*=2;
	        }
	    	else if((CCanvas.screenWidth>600)&&(CCanvas.screenHeight>400))
	    {
	    	CCanvas.screenWidth/=2;
	    	CCanvas.screenHeight/=2;
	    	CCanvas.screenScale*=2;
	    }
	    // Centre of the logical screen. For 400x241 it is (200,120).
	    CCanvas.centerX=CCanvas.screenWidth/2;
	    CCanvas.centerY=CCanvas.screenHeight/2;
    }
    
    @Override
    public void surfaceChanged(final SurfaceHolder surfaceholder,final int format,final int width,final int height)
    {
 
    }
    /**
     * Wraps data in a packet and reads it field by field from p.reader(). destination chooses the
     * table: 0 for maps, 1 for equipment, 2 for level names. The reads must follow the stored
     * layout exactly, because every field's position depends on all the ones before it.
     */
    public static void parseGameData(byte[] data,byte destination)
    {
	       Packet p=new Packet((byte)90,data);
    		switch(destination)
    		{
    			case 0://map data
					try
					{
						// Layout per map: zone byte, short length, that many data bytes, five
						// move-power shorts, then a label and a text as UTF strings. Entries are
						// appended to HoleManager.entries, which is not cleared here. A read
						// failure is caught silently, so maps before the failure remain.
						byte mapCount=p.reader().readByte();
						HoleManager.mapCount=mapCount;
						GameUtil.log("NUM_MAP size:"+(int)mapCount+", data len:"+data.length);
						HoleManager.labels=new String[mapCount];
						HoleManager.texts=new String[mapCount];
						for(int i=0;i<mapCount;i++)
						{
							byte zone=p.reader().readByte();
							short dataSize=p.reader().readShort();
							byte[] mapData=new byte[dataSize];
							p.reader().read(mapData,0,dataSize);
							short[] movePower=new short[5];
							for(int k=0;k<movePower.length;k++)
							{
								movePower[k]=p.reader().readShort();
							}
							HoleManager.labels[i]=p.reader().readUTF();
							HoleManager.texts[i]=p.reader().readUTF();
							HoleManager.entries.addElement(new MapEntry(mapData,zone,movePower));
						}
					}
					catch(Exception exc)
					{
					}
    			break;
    			case 1://equipment data
					// The list is reset before parsing. setGlassList runs only after every group
					// has been read, so a failure partway through skips it and leaves the new
					// empty list in place.
					GlassLayer.glassList=new Vector();
					try
					{
						Vector glassItems=new Vector();
						byte groupCount=p.reader().readByte();
						CCanvas.glassGroupCount=groupCount;
						byte[] groupTypes=new byte[groupCount];
						// Nesting is groups, each holding batches, each holding items. Each group
						// is a type byte, a short maxDamage and a batch count. Each batch is a
						// type byte and an item count.
						for(int groupIndex=0;groupIndex<groupCount;groupIndex++)
						{
							groupTypes[groupIndex]=p.reader().readByte();
							short maxDamage=p.reader().readShort();
							GlassGroup glassGroup=new GlassGroup(groupTypes[groupIndex]);
							glassGroup.maxDamage=maxDamage;
							GameUtil.log("MAX DAME= "+maxDamage);
							byte batchCount=p.reader().readByte();
						byte[] batchTypes=new byte[batchCount];
						Vector itemBatches=new Vector();
						for(int i=0;i<batchCount;i++)
						{
							batchTypes[i]=p.reader().readByte();
							ItemBatch itemBatch=new ItemBatch(batchTypes[i]);
							Vector items=new Vector();
							byte itemCount=p.reader().readByte();
							short[] codes=new short[itemCount];
							short[] levels=new short[itemCount];
							byte[] rarities=new byte[itemCount];
							byte[] bullets=new byte[itemCount];
							for(int j=0;j<itemCount;j++)
							{
								codes[j]=p.reader().readShort();
								// A bullet byte is present only for items in batch type 0. Items
								// in other batches keep the default bullet of 0.
								if(batchTypes[i]==0)
								{
									bullets[j]=p.reader().readByte();
									GameUtil.log("bullet= "+bullets[j]);
								}
								levels[j]=p.reader().readShort();
								rarities[j]=p.reader().readByte();
								// Six sprite frames follow, each two shorts and four bytes (8
								// bytes), then 10 descriptor bytes. An item record is therefore
								// 2+1+2+1+48+10 = 64 bytes in batch 0 and 63 bytes elsewhere.
								short[] spriteX=new short[6];
								short[] spriteY=new short[6];
								byte[] widths=new byte[6];
								byte[] heights=new byte[6];			
								byte[] offsetsX=new byte[6];
								byte[] offsetsY=new byte[6];
								for(int k=0;k<6;k++)
								{
										spriteX[k]=p.reader().readShort();
										spriteY[k]=p.reader().readShort();
									widths[k]=p.reader().readByte();
									heights[k]=p.reader().readByte();
										offsetsX[k]=p.reader().readByte();
										offsetsY[k]=p.reader().readByte();
								}						
								byte[] descriptors=new byte[10];
								for(int k=0;k<10;k++)
								{
										descriptors[k]=p.reader().readByte();
								}
								// The six sprite frames and level go into the Gear constructor.
								// Rarity, totals, stats and descriptor are set afterwards, with
								// stats and descriptor both read from the same 10 bytes.
								Gear gear=new Gear(codes[j],batchTypes[i],(byte)6,spriteX,spriteY,widths,heights,offsetsX,offsetsY,levels[j],bullets[j]);
								gear.rarity=rarities[j];
								gear.updateTotals();
								gear.readStats(descriptors);
								gear.readDescriptor(descriptors);
								items.addElement(gear);
							}
							itemBatch.entries=items;
							itemBatches.addElement(itemBatch);
						}
						glassGroup.batches=itemBatches;
						glassItems.addElement(glassGroup);
					}
					GlassLayer.setGlassList(glassItems);
						// After the groups come one length-prefixed image for EquipmentScreen,
						// then exactly 10 length-prefixed shade images for glassShades slots 0 to
						// 9.
						short cLen=p.reader().readShort();
						GameUtil.log("LOasidjOJHDUSHAFIUHDBAKFHSOIDH= "+cLen);
						byte[] cData=new byte[cLen];
						p.reader().read(cData,0,cLen);
						EquipmentScreen.bitmap=BitmapLoader.decodeBytes(cData,cLen);
						for(int i=0;i<10;i++)
						{
							short len=p.reader().readShort();
							GameUtil.log("len= "+len);
							byte[] imageData=new byte[len];
							p.reader().read(imageData,0,len);
							GlassLayer.glassShades[i]=BitmapLoader.decodeBytes(imageData,len);
						}
					}
					catch(Exception exc)
					{
						 exc.printStackTrace();
					}
    			break;
    			case 2://level data
                    try
                    {
                        // Per level: a UTF name and a signed threshold byte. bigImages is only
                        // sized here. onDataLoaded runs only after every level has been read
                        // without an IOException.
                        byte levelCount = p.reader().readByte();
                        UnitData.names = new String[levelCount];
                        UnitData.thresholds = new int[levelCount];
                        CCanvas.bigImageCount = levelCount;
                        GlassLayer.bigImages = new Bitmap[levelCount];
                        for (int k = 0; k < levelCount; k++)
                        {
                            String levelName = p.reader().readUTF();
                            byte threshold = p.reader().readByte();
                            UnitData.names[k] = levelName;
                            UnitData.thresholds[k] = threshold;
                        }
                        TerrainMidlet.instance.onDataLoaded();
                    } catch (IOException ex)
                    {
                        ex.printStackTrace();
                    }
                    break;
                }
	}
    /**
     * Inclusive bounds, so a box at x 10 with width 20 accepts touchX from 10 to 30. It is only
     * true during a press or on the frame of the release.
     */
    public static boolean isTouchInside(int slotX,int slotY,int width,int height)
    {
        return(CCanvas.touchDown||CCanvas.touchUp)&&(CCanvas.touchX>=slotX)&&(CCanvas.touchX<=(slotX+width))&&(CCanvas.touchY>=slotY)&&(CCanvas.touchY<=slotY+height);
    }
	 @Override
	 public void surfaceCreated(final SurfaceHolder surfaceholder)
	 {
	    	// A finished Thread cannot be started again, so a new DrawThread is made whenever the
	    	// surface is created and the old one is not running.
	    	if(!this.canvasThread.isAlive())
	    	{
		    		this.canvasThread=new DrawThread(this,this);
		    		this.canvasThread.setRunning(true);
		    		this.canvasThread.start();
	    	}
	 }
	    @Override
	    public void surfaceDestroyed(final SurfaceHolder surfaceholder)
	    {
	    	// Only asks the thread to stop. It does not wait for it to finish.
	    	if(this.canvasThread.isAlive())
	    	{
	    		this.canvasThread.setRunning(false);
	    	}
	    }
	/**
	 * Builds every screen, panel and manager object and stores them in the static fields. These
	 * are the objects the show helpers and screen switches refer to.
	 */
	public static void initGameObjects()
	{
		CCanvas.serverListScreen=new ServerListScreen();
		CCanvas.loginScreen=new LoginScreen();
		CCanvas.scrollListScreen=new ScrollListScreen();
		CCanvas.friendListScreen=new FriendListScreen();
		CCanvas.roomScreen=new RoomScreen();
		CCanvas.cardListScreen=new CardListScreen();
		CCanvas.optionsScreen=new OptionsScreen();
		CCanvas.historyListScreen=new HistoryListScreen();
		CCanvas.messageBanner=new MessageBanner();
		CCanvas.buyScreen=new BuyScreen();
		CCanvas.shopScreen=new ShopScreen();
		CCanvas.itemGridScreen2=new ItemGridScreen2();
		CCanvas.gameScene=new GameScene();
		CCanvas.infoScreen=new InfoScreen();
		CCanvas.formulaScreen=new FormulaScreen();
		CCanvas.counterScreen=new CounterScreen();
		CCanvas.statAllocScreen=new StatAllocScreen();
		CCanvas.equipmentScreen=new EquipmentScreen();
		CCanvas.equipmentPanel=new EquipmentPanel();
		CCanvas.spinWheel=new SpinWheel();
		CCanvas.clanListScreen=new ClanListScreen((byte)1);
		CCanvas.otherClanListScreen=new ClanListScreen((byte)0);
		CCanvas.serverListScreen=new ServerListScreen();
		CCanvas.giftScreen=new GiftScreen();
		CCanvas.taskListScreen=new TaskListScreen();
		CCanvas.playerInfoPanel=new PlayerInfoPanel();
		new Images((byte)0);
		GameScene.holeManager=new HoleManager();
		CCanvas.iconHistory=new IconHistory();
	}
    /**
     * Shows message with one confirm button in the centre tab position, handled by ResetCallback.
     * Putting choiceScreen in currentMenu makes onDraw update it instead of the current screen and
     * drawScreen draw it on top.
     */
    public static void showMessage(String message)
    {
    	choiceScreen.show(message,null,null,new MenuButton(GameUtil.yesButton,new ResetCallback(),Screen.centerTabX+21,Screen.bottomBarY));
    	currentMenu=choiceScreen;
    }
    /**
     * Yes runs action. No, on the right tab, runs ResetCallbackReversed.
     */
    public static void showConfirm(String message,Action action)
    {
    	choiceScreen.show(message,new MenuButton(GameUtil.yesButton,action,Screen.leftTabX,Screen.bottomBarY),null,new MenuButton(GameUtil.noButtonAlt,new ResetCallbackReversed(),Screen.rightTabX,Screen.bottomBarY));
    	currentMenu=choiceScreen;
    }
    /**
     * Like showConfirm, but the caller supplies the actions for both buttons.
     */
    public static void showTwoOptions(String message,Action yesAction,Action noAction)
    {
    	choiceScreen.show(message,new MenuButton(GameUtil.yesButton,yesAction,Screen.leftTabX,Screen.bottomBarY),null,new MenuButton(GameUtil.noButtonAlt,noAction,Screen.rightTabX,Screen.bottomBarY));
    	currentMenu=choiceScreen;
    }
    /**
     * One centred button whose ChainedResetCallback is built around action.
     */
    public static void showOneOption(String message,Action action)
    {
    	choiceScreen.show(message,null,null,new MenuButton(GameUtil.yesButton,new ChainedResetCallback(action),Screen.centerTabX+17+4,Screen.bottomBarY));
    	currentMenu=choiceScreen;
    }
    /**
     * Hands updates and key events back to currentScreen alone, and drawScreen stops drawing the
     * dialog.
     */
    public static void clearMenu()
    {
    	currentMenu=null;
    }
    /**
     * Puts a single button in the second slot, placed from the bottom-right corner by screen size,
     * and handled by ResetCallbackAlt.
     */
    public static void showWarning(String message)
    {
    	choiceScreen.show(message,null,new MenuButton(GameUtil.noButton,new ResetCallbackAlt(),CCanvas.screenWidth-50-20,CCanvas.screenHeight-102-10),null);
    	currentMenu=choiceScreen;
    }
    /**
     * Shows a dialog with no buttons of its own, so the dialog itself offers nothing to close it.
     */
    public static void showPrompt(String message)
    {
    	choiceScreen.show(message,null,null,null);
    	currentMenu=choiceScreen;
    }
}
