/*
 * Runs a side-scrolling brawler on a fixed 176×208 FullCanvas. run() repeats at most once per 50
 * ms: it turns the held-key mask into newly pressed keys, advances the state machine selected by
 * screen in updateScene, then paints that same screen. In play (screen 1), updatePlayer moves the
 * player in actors[0] and updateActor drives enemies in the other pooled slots, where state -1
 * marks a free slot. Hits are resolved by tryAttack through rectsOverlap, and updateCamera scrolls
 * the view and fences movement through cameraMinX and cameraMaxX. Nearly all game state is static
 * and shared by these methods, and startLevel must run before any play frame because it creates
 * the Ghost objects and images that the update and draw code read.
 */
package act_2d_0_1;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Serves both as the canvas and as the Runnable for the game thread. The key callbacks only set or
 * clear bits of keyState, and run samples that mask once per frame through updateKeys.
 */
public class GameCanvas extends FullCanvas implements Runnable
{
	//状态类型
	public final static int STATE_IDLE=0;
	public final static int STATE_WALK=1;
	public final static int STATE_HIT=2;
	public final static int STATE_KNOCKDOWN=3;
	public final static int STATE_ATTACK1=4;
	public final static int STATE_ATTACK2=5;
	public final static int STATE_ATTACK3=6;
	public final static int STATE_FALL=7;
	public final static int STATE_RETREAT=8;
	public final static int STATE_SHOOT=9;
	public final static int STATE_CHARGE=10;
	public final static int STATE_SUPER_ATTACK=11;
	public final static int STATE_SPECIAL_ATTACK=12;
	
	//朝向类型
	public final static int FACING_LEFT=0;
	public final static int FACING_RIGHT=1;
	
	//动作类型
	public final static int[][] ACTION_TABLE={{0,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19},
											   {0,1,0,2,3,4,5,6,6,3,4,5,6,7,8,9,0,0,0,0},
											   {1,0,1,2,3,4,5,6,6,3,4,5,6,7,8,9,0,0,0,0},
											   {0,1,1,2,3,4,3,4,4,3,4,4,5,5,6,8,0,0,0,0},
											   {0,1,1,2,4,5,3,4,5,3,4,5,5,6,7,8,0,0,0,0},
											   {0,1},{0,1},{0},{0,1,2},};
	
	//关卡数据
	public final static int[][] STAGE_TABLE={{0,20,40,180,20,0,0x01,100,-1},//第一关
											   {0,20,40,300,30,0,0x01,100,-1},
											   {0,20,40,320,15,0,0x01,100,-1},
											   {0,20,40,380,22,0,0x01,100,-1},
											   {0,20,40,490,33,0,0x01,100,0},
											   {0,20,40,550,10,0,0x01,100,-1},
											   {0,20,40,580,5,0,0x01,100,-1},
											   {0,20,40,650,22,0,0x01,100,-1},
											   {0,20,40,670,43,0,0x01,100,-1},
											   {0,20,40,920,22,0,0x01,100,-1},
											   {0,20,40,930,33,0,0x01,100,-1},
											   {0,20,40,1100,12,0,0x01,100,-1},
											   {0,20,40,1180,33,0,0x01,100,-1},
											   {0,20,40,1300,43,0,0x01,100,-1},
											   {0,20,40,1430,5,0,0x01,100,-1},
											   {0,20,40,1500,30,0,0x01,100,-1},
											   {0,20,40,1850,30,0,0x66,400,-2},
											   
											    {1,20,40,180,20,0,0x01,120,-1},//第二关
											    {1,20,40,300,30,0,0x01,100,-1},
											    {1,20,40,320,15,0,0x02,150,-1},
											    {1,20,40,380,22,0,0x01,120,-1},
											    {1,20,40,490,33,0,0x02,150,-1},
											    {1,20,40,550,10,0,0x02,150,-1},
											    {1,20,40,580,5,0,0x01,120,-1},
											    {1,20,40,650,22,0,0x02,150,0},
											    {1,20,40,670,43,0,0x02,150,-1},
											    {1,20,40,920,22,0,0x01,100,-1},
											    {1,20,40,930,33,0,0x02,150,-1},
											    {1,20,40,1100,12,0,0x01,120,-1},
											    {1,20,40,1180,33,0,0x02,150,-1},
											    {1,20,40,1300,43,0,0x02,150,-1},
											    {1,20,40,1430,5,0,0x01,120,-1},
											    {1,20,40,1500,30,0,0x02,150,-1},
											    {1,20,40,1850,30,0,0x67,500,-2},
											    
											    {2,20,40,180,20,0,0x01,150,-1},//第三关
												{2,20,40,300,30,0,0x01,150,-1},
												{2,20,40,320,15,0,0x02,150,-1},
												{2,20,40,350,5,0,0x03,200,-1},
												{2,20,40,380,22,0,0x01,150,-1},
												{2,20,40,490,33,0,0x02,150,-1},
												{2,20,40,550,10,0,0x02,150,-1},
												{2,20,40,560,20,0,0x03,200,-1},
												{2,20,40,580,5,0,0x01,150,-1},
												{2,20,40,650,22,0,0x02,150,0},
												{2,20,40,670,40,0,0x02,150,-1},
												{2,20,40,920,22,0,0x01,150,-1},
												{2,20,40,850,20,0,0x03,200,-1},
												{2,20,40,930,33,0,0x02,150,-1},
												{2,20,40,1100,12,0,0x01,150,-1},
												{2,20,40,1200,20,0,0x03,200,-1},
												{2,20,40,1180,33,0,0x02,150,-1},
												{2,20,40,1300,40,0,0x02,150,-1},
												{2,20,40,1430,20,0,0x03,200,-1},
												{2,20,40,1500,30,0,0x03,200,-1},
												{2,20,40,1850,30,0,0x68,500,-2},
												};
	
	/**
	 * Crates, one a row: {stage, posX, posY, reward}; see startLevel.
	 */
	public final static int[][] CRATE_TABLE={{0,800,30,0},//添加移动的怪物
											  {0,1700,40,1},
											  {1,740,30,0},
											  {1,1700,40,1},
											  {2,740,30,0},
											  {2,1700,35,1},
											  };
	
	//怪物数据
	public final static int[][] ENEMY_TABLE={{0,400,25,0},{0,600,10,0},{0,650,20,0},{0,900,5,0},{0,830,25,0},//第一关
											  {0,1000,15,0},{0,1200,5,0},{0,1280,45,0},{0,1400,25,0},{0,1500,8,0},{0,1550,25,0},
											  {1,400,25,0},{1,600,10,0},{1,650,20,0},{1,700,15,0},{1,900,5,0},{1,830,25,0},//第二关
											  {1,1000,15,0},{1,1200,5,0},{1,1280,45,0},{1,1400,25,0},{1,1500,8,0},{1,1550,25,0},
											  };
	
	
	//奖励
	public final static int [][] REWARD_TABLE={{-6,1,40},
												{-6,0,100},
												{-8,0,0},
												{-8,1,0},
												{-8,2,0},
												};
	
	//动作帧table
	public final static int[][] FRAME_TABLE={{1,3,2,3},
											  {4,5,5},
											  {6,7,8},
											  {9,10,11,12},
											  {16,17,18,19,17,18},
											  {13,14,14,15},};
	
	//坐标点列表
	public final static int[][]POLY_POINTS={{0,0,176,176},
											 {208,0,0,208},
											 {208,105,105,208}};
	
	//碰撞数据
	public final static int[][][] HITBOX_TABLE={//角色
												 {{10,10,35,30,10},
												  {10,10,40,30,15},
												  {10,10,40,30,20},
												  {0, 10,60,30,25},
												  {20,10,15,20,35},},
												  
 				 								 {{10,10,40,20,15},},
 				 								 {{10,10,40,20,15},},
 				 								 {{10,10,40,20,40},},
 				 								 {{10,10,40,30,10},
												  {10,10,40,30,25},
 	 				 	 						 {10,10,40,30,25},
 	 				 	 						 {0, 10,60,30,25},
 	 				 	 						 {20,10,15,20,35},},
 	 				 	 		
	 				 	 	 //攻击矩形	起始x坐标,起始y坐标	矩形长度	矩形宽度	攻击时掉血量
											 	   };
	//字符串
	public final static String[]DIGITS={"0","1","2","3","4","5","6","7","8","9"};	//数字

	/**
	 * Entries line up with menuIndex 0..3 on screen 6 (start, about, help, quit), and paint spaces
	 * them 18 px apart starting at y 130.
	 */
	public final static String[] MAIN_MENU={"开始","关于","帮助","退出"};	//初始菜单
	
	/**
	 * On screen 10, menuIndex 0 resumes play and 1 returns to the main menu.
	 */
	public final static String[] PAUSE_MENU={"继续游戏","返回主菜单"};	//暂停菜单
		
	/**
	 * BIG_FONT is used for the stage banner and the end and exit screens, and SMALL_FONT for
	 * menus, help and HUD labels.
	 */
	public final static Font BIG_FONT=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_BOLD,Font.SIZE_LARGE);
	public final static Font SMALL_FONT=Font.getFont(Font.FACE_PROPORTIONAL,Font.STYLE_PLAIN,Font.SIZE_SMALL);
	
	
	
	/**
	 * Selects both the update and the paint branch: 4 logo, 5 title, 6 main menu, 3 loading, 1
	 * play, 2 stage clear, 10 pause, 11 loss, 12 final win, 8 about, 9 help, 13 exit notice; 0
	 * ends run's loop.
	 */
	static int screen;//当前屏幕
	/**
	 * Stage 0..2, matched against column 0 of STAGE_TABLE and CRATE_TABLE and added to tile
	 * indices; a new game resets it to 0.
	 */
	static byte stageIndex=0;//当前关卡
	/**
	 * Bits that went down since the previous frame, computed by updateKeys, so menus and one-shot
	 * actions fire once per press even while the key is held.
	 */
	static int keysPressed=0;//按键
	/**
	 * keyState as of the last updateKeys call; updatePlayer reads it for held movement keys.
	 */
	static int lastKeys=0;	//键盘状态
	/**
	 * Live mask written by keyPressed and keyReleased: 0x1 left, 0x2 right, 0x4 up, 0x8 down, 0x20
	 * attack, 0x40 special, 0x1000 super, 0x2000 left softkey, 0x800 right softkey, the rest keys
	 * 1, 3, 0, * and #.
	 */
	static int keyState=0;	//按下的键值
	/**
	 * World x at the screen's left edge; toScreenX subtracts it and the tile layers scroll by it.
	 */
	static int cameraX=0;//摄象机的x坐标
	static int flashTimer=0;
	static int screenWidth;//屏幕宽度176
	static int screenHeight;//屏幕高度208
	/**
	 * Playfield length; with the 176-px screen it caps cameraMaxX at 1872.
	 */
	static int  worldWidth;//世界宽度
	
	/**
	 * Left fence for the player's x; it trails the camera by at most 100 px and never decreases
	 * within a level.
	 */
	static int cameraMinX;
	/**
	 * Right fence for the player's right edge; updateCamera opens it to worldWidth-screenWidth or
	 * locks it to the current view.
	 */
	static int  cameraMaxX;
	static byte lockedTarget;
	static int  overlayMask=0xf0ffffff;
	static int  timeLimit=30;
	static int  blinkPhase=0;
		
	/**
	 * Stage clock drawn by drawCountdown; it starts at 99 and drops one step per 60 play updates,
	 * and at 0 the player is killed.
	 */
	static byte countdown;//倒计时
	/**
	 * Live enemies counted during the last play frame's actor loop; the respawn check reads it
	 * before the loop recounts.
	 */
	static byte activeCount;	//激活角色计数
	/**
	 * Counts play updates up to 60, then rolls over and takes one off countdown.
	 */
	static int frameCounter=0;

	
	/**
	 * Frames left of a triple-gem effect: 0 idle, 1 ends it, larger values run it.
	 */
	static int effectTimer=0;//特效计时器
	/**
	 * Tile of actorImages[0] posed on the stage-clear screen.
	 */
	static int bounceFrame=0;
	/**
	 * Frame counter whose meaning depends on screen: blink cycles in menus, the stage-banner
	 * countdown in play, the timeout on end screens.
	 */
	static int sceneTimer=0;//场景计时器
	/**
	 * Loading bar progress: startLevel adds 10 five times and paint doubles it, so 50 fills the
	 * 100-px frame.
	 */
	static int loadProgress=0;
	/**
	 * Cursor for the main menu (0..3), the pause menu (0..1) and the help page (0..5).
	 */
	static int menuIndex=0;//菜单索引	
	
	/**
	 * Scroll offset of the title background, moved 3 px left per paint by drawBackground.
	 */
	static int bgOffset=0;  
		
	/**
	 * Fixed pool of 50 Ghost slots: slot 0 holds the player, and findFreeActor hands out slots
	 * whose state is -1.
	 */
	static Ghost[] actors=new Ghost[50];
	
	/**
	 * Sprite sheets indexed by abs(behavior), the same index getActorSize uses; index 8 holds the
	 * 11×11 gem icons shown after a stage.
	 */
	Image[] actorImages=new Image[9];
	/**
	 * Nine tiles in three groups picked by adding stageIndex: 0..2 far layer, 3..5 near layer,
	 * 6..8 ground strip.
	 */
	Image[] tileImages=new Image[9];
	/**
	 * Hit spark frames; drawActors maps hitEffect 0..3 onto these two images.
	 */
	Image[] hitEffectImages=new Image[2];	//子弹图片
	Image hudIcon;	//头像图片
	/**
	 * Sheet of 25×25 boss portraits, one tile per stage.
	 */
	Image targetIcon;
	Image backgroundImage;
	/**
	 * Full-screen art behind the title, menu, loading, about and help screens.
	 */
	Image menuBackground;
	
	/**
	 * Source of every random roll here; callers use (nextInt()>>>1)%n, where the unsigned shift
	 * clears the sign bit so the result lies in 0..n-1.
	 */
	static Random random=new Random();
	
	/**
	 * Three gem slots, -1 empty; drawHud paints values 0, 1 and 2 blue, red and green, and the
	 * value in the last slot selects the effect updateScene starts.
	 */
	static byte[] comboColors={-1,-1,-1};//宝石数组
	/**
	 * comboTargets and comboProgress hold per-colour tallies for the stage-clear screen, where
	 * progress counts up one per frame toward its target.
	 */
	static byte[] comboTargets={0,0,0};
	static byte[] comboProgress={0,0,0};
	/**
	 * gems counts up to gemsTarget, and elapsedTime up to 99-countdown, one per frame on the
	 * stage-clear screen.
	 */
	static int gemsTarget=0;
	static int gems=0;
	static int elapsedTime=0;
	/**
	 * Slots of the bosses whose death ends the stage; -1 means none yet.
	 */
	static byte[] bossIndices={-1,-1};
	/**
	 * Gates the update step in run; hideNotify clears it outside play and showNotify sets it
	 * again.
	 */
	static boolean running=false;
	
	
	/**
	 * Screen size is fixed at 176×208 rather than read from the canvas.
	 */
	public GameCanvas() 
	{
		screenWidth=176;
		screenHeight=208;
		worldWidth=2048;
		// The game opens on the logo screen with its first image already loaded; the pool and
		// level data wait for startLevel.
		screen=4;
		backgroundImage=loadImage("o0");
		running=true;
		
	}
			
	public Image loadImage(String imageName)
	{
		try
		{
			// Resources are read from /res/ with no extension. On IOException the error is printed
			// and null returned, and because startLevel loads an image slot only while it is null,
			// a failed image is tried again at the next level start.
			return Image.createImage("/res/"+imageName);
		}
		catch (IOException ex) 
		{
			System.err.print("ImageErr: "+ex);
			return null;
		}
	}

	
	/**
	 * Resets per-level state and rebuilds the actor pool for stageIndex. Images load once and are
	 * kept across levels, and Ghost objects are reused.
	 */
	public void startLevel()
	{									
		// elapsedTime later counts up to 99 minus the remaining countdown, showing how much of the
		// clock the stage used.
		countdown=99;
		elapsedTime=0;
		activeCount=0;
		bossIndices[0]=-1;
		bossIndices[1]=-1;
		// Keeps the stage banner up for the first 50 play frames, since play counts sceneTimer
		// down and paint shows the banner while it is positive.
		sceneTimer=50;
		frameCounter=0;
		effectTimer=0;
		loadProgress=0;
		cameraX=0;
		flashTimer=0;
		cameraMinX=0;
		cameraMaxX=0;
		// Screen 3 makes the forced repaints below draw the loading bar; the caller switches to
		// play afterwards.
		screen=3;
		gemsTarget=0;
		gems=0;
				
		for(int i=0;i<3;i++)
		{			
			comboColors[i]=-1;
			comboTargets[i]=0;
			comboProgress[i]=0;
		}

		if(hudIcon==null)
		{
			hudIcon=loadImage("h0");
		}
			if(targetIcon==null)
			{
				targetIcon=loadImage("h1");
			}
			for(int i=0;i<hitEffectImages.length;i++)
			{
				if(hitEffectImages[i]==null)
				{
					hitEffectImages[i]=loadImage("l"+i);					
				}
			}
			loadProgress+=10;	//更新进度条
			// serviceRepaints blocks until the paint has run, so the bar advances during loading
			// on this thread instead of appearing only afterwards.
			repaint();
			serviceRepaints();
			for(int i=0;i<actorImages.length;i++)
			{
				if(actorImages[i]==null)
				{
					actorImages[i]=loadImage("p"+i);
				}
			}
			loadProgress+=10;	//更新进度条
			repaint();
			serviceRepaints();
			for(int i=0;i<tileImages.length;i++)
			{
				if(tileImages[i]==null)
				{
					tileImages[i]=loadImage("m"+i);
				}
			}
			loadProgress+=10;	//更新进度条
			repaint();
			serviceRepaints();
			// Every slot is freed first, so nothing survives from the previous level and the fills
			// below land in predictable slots.
			for(int i=0;i<actors.length;i++)
			{
				if(actors[i]==null)
				{
					actors[i]=new Ghost();
				}
				actors[i].state=-1;
			}
			loadProgress+=10;	//更新进度条
		
			// The player is configured before the enemy loops so findFreeActor, which returns the
			// lowest free slot, starts handing out slot 1.
			actors[0].configure(20,40,20,0,0,1,0x00,0,100,-2);//初始化玩家
			actors[0].setGauge(150,150);
			
			// Each STAGE_TABLE row whose column 0 matches the stage becomes one enemy. Columns 1-3
			// feed configure's first three arguments, columns 4-5 its fifth and sixth, and columns
			// 6-8 its last three, with 0 and 0x00 filled in as the fourth and seventh. A row
			// finding no free slot is skipped; stage 2 needs 21 rows plus 2 crates and the player.
			for(int row=0;row<STAGE_TABLE.length;row++)	//初始化敌人
			{
				if(stageIndex==STAGE_TABLE[row][0])
				{
					int freeSlot=findFreeActor();
					if(freeSlot!=-1)
						actors[freeSlot].configure(STAGE_TABLE[row][1],STAGE_TABLE[row][2],STAGE_TABLE[row][3],0,STAGE_TABLE[row][4],STAGE_TABLE[row][5],0x00,STAGE_TABLE[row][6],STAGE_TABLE[row][7],STAGE_TABLE[row][8]);
				}
			}

			for(int row=0;row<CRATE_TABLE.length;row++)//初始化移动怪物
			{
				if(stageIndex==CRATE_TABLE[row][0])
				{
					// Crates take fixed first and second arguments 30 and 20, facing 1 and -5 as
					// the eighth argument, with posX, posY and reward from CRATE_TABLE.
					int freeSlot=findFreeActor();
					if(freeSlot!=-1)
						actors[freeSlot].configure(30,20,CRATE_TABLE[row][1],0,CRATE_TABLE[row][2],1,0x00,-5,1,CRATE_TABLE[row][3]);	
				}
			}
		
			lockedTarget=-1;
			loadProgress+=10;	//更新进度条
			repaint();
			serviceRepaints();				
	}
	
	/**
	 * Linear scan from slot 0 returning the lowest free slot, or -1 when all 50 are taken; callers
	 * must check for -1.
	 */
	public int findFreeActor()
	{
		for(int i=0;i<actors.length;i++)
		{
			if(actors[i].state==-1)
			{
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Behavior 0 forms one side and every nonzero behavior the other, whatever its sign:
	 * sameTeam(0,0) and sameTeam(2,-5) are true, and sameTeam(0,3) is false. tryAttack skips
	 * same-side actors, so two actors with nonzero behavior never hit each other.
	 */
	public static boolean sameTeam(int a,int b)
	{
		if(!(a==0||b==0)||a==b)
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Builds the attack box from HITBOX_TABLE[abs(behavior)][atkKind] = {x offset, y offset,
	 * width, height, damage}. Facing left, the box is mirrored about the actor's width.
	 * Example: posX 100, width 20 and row {10,10,35,30,10} give 75..110 facing left and 110..145
	 * facing right.
	 */
	public static boolean tryAttack(Ghost att,int atkKind)
	{
		int[] atk=new int[4];//攻击方坐标
		int[] tget=new int[4];//目标坐标
		
		// type picks the HITBOX_TABLE row, so atkKind must stay below that row's length: 5 for
		// rows 0 and 4, and 1 for rows 1 to 3.
		int type=Math.abs(att.behavior);
		
		// targetState 0 anchors the box at targetX/targetY rather than at the attacker's own
		// posX/posY.
		if(att.targetState==0)
		{
			if(att.direction==FACING_LEFT)
			{
				atk[0]=att.targetX+att.width-HITBOX_TABLE[type][atkKind][0]-HITBOX_TABLE[type][atkKind][2];
				atk[1]=att.targetY+HITBOX_TABLE[type][atkKind][1];
				atk[2]=HITBOX_TABLE[type][atkKind][2];
				atk[3]=HITBOX_TABLE[type][atkKind][3];
			}
			else
			{
				atk[0]=HITBOX_TABLE[type][atkKind][0]+att.targetX;
				atk[1]=HITBOX_TABLE[type][atkKind][1]+att.targetY;
				atk[2]=HITBOX_TABLE[type][atkKind][2];
				atk[3]=HITBOX_TABLE[type][atkKind][3];
			}
		}
		else
		{
			if(att.direction==FACING_LEFT)
			{
				atk[0]=att.posX+att.width-HITBOX_TABLE[type][atkKind][0]-HITBOX_TABLE[type][atkKind][2];
				atk[1]=att.posY+HITBOX_TABLE[type][atkKind][1];
				atk[2]=HITBOX_TABLE[type][atkKind][2];
				atk[3]=HITBOX_TABLE[type][atkKind][3];
			}
			else
			{					
				atk[0]=HITBOX_TABLE[type][atkKind][0]+att.posX;
				atk[1]=HITBOX_TABLE[type][atkKind][1]+att.posY;
				atk[2]=HITBOX_TABLE[type][atkKind][2];
				atk[3]=HITBOX_TABLE[type][atkKind][3];
			}
		}
		
		for(int n=0;n<actors.length;n++)
		{
			// To be hit, a target must be on the ground (posZ 0) and on the other side per
			// sameTeam. It must not be in STATE_KNOCKDOWN or STATE_SUPER_ATTACK, and must be within
			// 10 of the attacker's posY.
			if(actors[n].state!=-1)
			{
				if((actors[n].posZ==0)&&actors[n].state!=STATE_KNOCKDOWN&&!sameTeam(actors[n].behavior,att.behavior))
				{	
					if((actors[n].state!=STATE_SUPER_ATTACK)&&Math.abs(att.posY-actors[n].posY)<10)
					{
						// The target box is the actor's own posX, posY, width and height in {x, y,
						// w, h} order, as rectsOverlap expects.
						tget[0]=actors[n].posX;
						tget[1]=actors[n].posY;
						tget[2]=actors[n].width;
						tget[3]=actors[n].height;
						if(rectsOverlap(atk,tget))
						{
							if(n!=0)
							{
								// Non-player targets count hits in chainStep, which makes
								// rollAttack strike back with doubled odds.
								actors[n].chainStep++;
							}
							actors[n].state=STATE_HIT;
							// Damage is also added to waitTimer and timer restarts, so every hit
							// restarts the reaction; health is not clamped and can go below zero.
							actors[n].health-=HITBOX_TABLE[type][atkKind][4];//减去一定的生命
							actors[n].waitTimer+=HITBOX_TABLE[type][atkKind][4];
							actors[n].timer=0;
							// Only targets with behavior >= 0 turn to face the attacker and get
							// the hit effect started.
							if(actors[n].behavior>=0)
							{
								if(att.direction==FACING_LEFT)
								{
									actors[n].direction=FACING_RIGHT;
								}
								else
								{
									actors[n].direction=FACING_LEFT;
								}
								actors[n].hitEffect=0;
							}
							actors[n].updateHitEffect();
							
							// A normal attack stops at the first target hit and returns true.
							// While the attacker is in STATE_SUPER_ATTACK the loop carries on
							// through every target in range, and the method then ends with false.
							if(att.state!=STATE_SUPER_ATTACK)	
							{
								return true;
							}
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Rectangles are {x, y, w, h}. Per axis, x or y takes the smaller start while w or h holds the
	 * far edge of the other box, so w-x is the combined span, and the boxes meet when each span is
	 * strictly below the two sizes added. Example: {0,0,10,10} and {5,0,10,10} give 15 < 20 on x
	 * and 10 < 20 on y, so true; moving the second to x 10 gives 20, so boxes that only touch
	 * return false.
	 */
	public static boolean rectsOverlap(int[]a,int[]b)
	{
		int x,y,w,h;
		
		if(a[0]<b[0])	//角色一的左侧碰撞线
		{
			x=a[0];
			w=(b[0]+b[2]);//角色二的右侧碰撞线（需要加上它本身的大小）
		}
		else
		{
			x=b[0];
			w=(a[0]+a[2]);//角色一的右侧碰撞线（需要加上它本身的大小）
		}
		if(a[1]<b[1])	//顶侧碰撞线
		{
			y=a[1];
			h=(b[1]+b[3]);
		}
		else
		{
			y=b[1];
			h=(a[1]+a[3]);
		}
		if((w-x)<(a[2]+b[2])&&(h-y)<(a[3]+b[3]))//两者合并后的跨度小于两者大小之和，则两者相交
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Returns false while the box fits the walkable band: x from cameraMinX, right edge x+w up to
	 * cameraMaxX, and y in 0..49, the rows drawActors draws; z and h do not affect the result.
	 */
	public static boolean isOutOfBounds(int x,int z,int y,int w,int h)
	{
		if((x>=cameraMinX&&y>=0)&&(x+w<=cameraMaxX&&y<50))
		{
			return false;//正常
		}
		return true;//不正常
	}
	
	/**
	 * ORs one bit per key into keyState so several keys can be held together. Arrow codes -1 to -4
	 * share bits with 2, 8, 4 and 6, and -5 shares the attack bit with 5; unlisted keys are
	 * ignored.
	 */
	public void keyPressed(int keyCode)
	{
		switch(keyCode)
		{
			case KEY_NUM2:
			case -1: 			
				keyState|=0x4; break;
				
			case KEY_NUM8:
			case -2: 	
				keyState|=0x8;  break;
				
			case KEY_NUM4:
			case -3:	
				keyState|=0x1;  break;
					
			case KEY_NUM6:	
			case -4: 	
				keyState|=0x2;  break;
										
			case KEY_NUM1:		
				keyState|=0x10;	break;
				
			case KEY_NUM5:		
				keyState|=0x20; break;	 //attack
				
			case KEY_NUM7:					    	
				keyState|=0x40; break;	    //special attack			
								
			case KEY_NUM3:		
				keyState|=0x200; break;
				
			case KEY_NUM9:		
				keyState|=0x1000;break;	 //super attack
				
			case KEY_STAR:		
				keyState|=0x400; break;	 //*
								
			case KEY_POUND:		
				keyState|=0x80;	break;	 // pound
				
			case KEY_NUM0:		
				keyState|=0x100; break;	// 0
			
			case -5:	
				keyState|=0x20;	break;	 //	FIRE
				
			case -6: 			
				keyState|=0x2000; break;	 // softkey left
				
			case -7: 			
				keyState|=0x800; break;	 // softkey right
		}		
	}
	
	/**
	 * Clears the bits keyPressed sets; because paired keys share a bit, releasing either one
	 * clears it even while the other is still held.
	 */
	public void keyReleased(int keyCode)
	{
		switch(keyCode)
		{			
			case KEY_NUM2: 	
			case -1: 			
				keyState&=~0x4; break;
				
			case KEY_NUM8: 	
			case -2: 	
				keyState&=~0x8; break;
				
			case KEY_NUM4: 
			case -3:	
				keyState&=~0x1; break;
					
			case KEY_NUM6: 
			case -4: 	
				keyState&=~0x2; break;
										
			case KEY_NUM3:	
				keyState&=~0x200; break;
				
			case KEY_NUM9:	
				keyState&=~0x1000; break;
				
			case KEY_NUM7:
				keyState&=~0x40; break;
				
			case KEY_NUM5: 	
				keyState&=~0x20; break;
				
			case KEY_NUM0: 	
				keyState&=~0x100; break;
				
			case KEY_STAR:	
				keyState&=~0x400; break;
				
			case KEY_NUM1: 	
				keyState&=~0x10; break;
				
			case KEY_POUND:	
				keyState&=~0x80; break;
				
			case -5:	
				keyState&=~0x20; break; 	// FIRE
				
			case 	-6: 	
				keyState&=~0x2000; break;
				
			case	-7: 	
				keyState&=~0x800; break;	// softkey right
		}
	}
	
	/**
	 * Enemy AI for one slot per play frame; updateScene calls it only for live slots with behavior
	 * above 0, and activeCount rises for each call whether or not the actor is active.
	 */
	public void updateActor(int actorIdx)
	{
		int moveSpeed=0;
		int aggroRange=40;
		int attackChance=0;
		int followRange=0;
		
		activeCount++;
		// Activates once the actor's right edge (posX+width) is left of the screen's right edge.
		// Nothing here clears active again.
		if(actors[actorIdx].posX+actors[actorIdx].width<cameraX+screenWidth)
		{
			if(actors[actorIdx].active==false)
			{
				actors[actorIdx].active=true;
				
			}
		}
		// Active bosses go into the first free bossIndices slot; these are the actors
		// whose death ends the stage.
		if(actors[actorIdx].boss)
		{
			if(actors[actorIdx].active)
			{
				for(int i=0;i<2;i++)
				{
					if(bossIndices[i]==-1)
					{
						bossIndices[i]=(byte)actorIdx;
						break;
					}
				}
			}
		}
		// No actor AI runs while the player is in STATE_KNOCKDOWN.
		if(actors[actorIdx].active&&actors[0].state!=STATE_KNOCKDOWN)
		{ 
			if(actors[actorIdx].state==STATE_IDLE||actors[actorIdx].state==STATE_WALK)
			{
				int dx=Math.abs(actors[0].posX-actors[actorIdx].posX);
				int dy=Math.abs(actors[0].posY-actors[actorIdx].posY);
			
				// dist is the Manhattan distance, which chasePlayer uses to split moveSpeed
				// between the axes.
				int dist=dx+dy;
			
				// Behaviors 1 to 4 set speed, attack odds and followRange; behaviors 2 and 4
				// reroll a 0..2 speed bonus every frame, giving 2..4 and 4..6.
				switch (actors[actorIdx].behavior)
				{
					case 1:
					{
						moveSpeed=2;
						attackChance=6;
						followRange=40;
						break;
					}
						
					case 2:
					{
						moveSpeed=2+(random.nextInt()>>>1)% 3;
						attackChance=4;
						followRange=30;
						break;
					}
						
					case 3:
					{
						moveSpeed=2;
						attackChance=4;
						followRange=20;
						break;
					}
				
					case 4:
					{
						moveSpeed=4+(random.nextInt()>>>1)%3;
						attackChance=2;
						followRange=10;
						break;
					}
				}
				
				if(actors[actorIdx].state!=STATE_SPECIAL_ATTACK)
				{	
					// In range means within 40 px horizontally and 4 rows vertically; outside it,
					// phase drives a chase-then-wait cycle.
					if(dx<=aggroRange&&dy<=4)	//检测攻击范围
					{
						rollAttack(actorIdx,attackChance);
					}
				
					else
					{
						// At phase 0 the actor rerolls: 1 in 7 sets phase to followRange so it
						// only waits, otherwise phase 150 starts a chase. With followRange 40,
						// phase 150 drops to 149 in the same frame; the actor then chases for 109
						// frames (149..41) and waits facing the player for 40 frames (40..1)
						// before rerolling.
						if(actors[actorIdx].phase==0)
						{
							if(((random.nextInt()>>>1)%7)==0)
							{
								actors[actorIdx].phase=followRange;
								actors[actorIdx].state=STATE_IDLE;
							}
							else
							{
								actors[actorIdx].phase=150;
							}
						}
						else
						{
							if(actors[actorIdx].phase>followRange)
							{
								chasePlayer(actorIdx,moveSpeed,dist);	//追踪角色
							}
							else
							{
								if(actors[0].posX>actors[actorIdx].posX)
								{
									actors[actorIdx].direction=FACING_RIGHT;								
								}
								else
								{
									actors[actorIdx].direction=FACING_LEFT;
								}
								actors[actorIdx].state=STATE_IDLE;
							}
						}
						actors[actorIdx].phase--;
					}
				}
			}
		}
	}
	
	/**
	 * attackChance must be at least 2. A value of 0 throws ArithmeticException in the first
	 * branch, and 1 makes attackChance>>1 zero in the second. With chainStep 0 the odds are 1 in
	 * attackChance, and once chainStep is nonzero they double: 1 in 6 becomes 1 in 3. Both
	 * branches start an attack by entering STATE_ATTACK1 with timer 0.
	 */
	public void rollAttack(int actorIdx,int attackChance)
	{
		//检测攻击间隔
		if(actors[actorIdx].chainStep==0&&(random.nextInt()>>>1)%attackChance==0)
		{
			actors[actorIdx].state=STATE_ATTACK1;
			actors[actorIdx].timer=0;
		}
		else if(actors[actorIdx].chainStep!=0&&(random.nextInt()>>>1)%(attackChance>>1)==0)
		{
			actors[actorIdx].state=STATE_ATTACK1;
			actors[actorIdx].timer=0;
			actors[actorIdx].chainStep=0;
		}
	}
	
	/**
	 * Splits moveSpeed in proportion to the offset on each axis over dist, so |moveX|+|moveY|
	 * never exceeds moveSpeed and integer division truncates toward zero. Example: speed 2 with
	 * the player 100 px right and 10 rows down gives dist 110, moveX 200/110 = 1 and moveY 20/110
	 * = 0. dist is never 0 here, because updateActor only chases outside the attack box.
	 */
	public void chasePlayer(int actorIdx,int moveSpeed,int dist)
	{
		int moveX=(moveSpeed*(actors[0].posX-actors[actorIdx].posX))/dist;	//追踪角色
		int moveZ=0;
		int moveY=(moveSpeed*(actors[0].posY-actors[actorIdx].posY))/dist;	//追踪角色
	
		// When both parts truncate to 0 the actor keeps its state and facing, and a purely
		// vertical step faces left because moveX 0 is not above 0.
		if((moveX!=0)||(moveY!=0))
		{
			actors[actorIdx].state=STATE_WALK;
			
			if(moveX>0)
			{
				actors[actorIdx].direction=FACING_RIGHT;
			}
			else
			{
				actors[actorIdx].direction=FACING_LEFT;
			}
			
			actors[actorIdx].move(moveX,moveZ,moveY);									
		}
	}
	
	/**
	 * Only STATE_IDLE and STATE_WALK reach the movement code; hit, attack and every other state
	 * return after their key checks. One-shot actions read keysPressed, while movement reads
	 * lastKeys so a held direction keeps walking.
	 */
	public void updatePlayer()
	{			
		switch(actors[0].state)//用户基本控制部分
		{
			case 	STATE_HIT:
			
				// Key 9 while being hit lets the player break out into the super attack. A full
				// gauge is spent in full, otherwise 10 health while more than 10 remains, and with
				// neither the press does nothing.
				if((keysPressed&0x1000)!=0)//9键
				{
					if(actors[0].gauge>=actors[0].maxGauge)
					{
						actors[0].gauge=0;
						actors[0].state=STATE_SUPER_ATTACK;
					}
					else if(actors[0].health>10)
					{
						actors[0].health-=10;
						actors[0].state=STATE_SUPER_ATTACK;
					}
				}
				return;
			
			case    STATE_WALK:
			
				break;
	
			case 	STATE_IDLE:
	
				if((keysPressed&0x20)!=0)
				{
					actors[0].chainStep=0;					
					actors[0].state=STATE_ATTACK1;
				}
				else if((keysPressed&0x40)!=0)
				{
					// Key 7 starts the special attack under the same cost rule as key 9.
					if(actors[0].gauge>=actors[0].maxGauge)
					{
						actors[0].gauge=0;
						actors[0].state=STATE_SPECIAL_ATTACK;
					}
					else if(actors[0].health>10)
					{
						actors[0].health-=10;
						actors[0].state=STATE_SPECIAL_ATTACK;
					}
				}
				else if((keysPressed&0x1000)!=0)//9键
				{
					if(actors[0].gauge>=actors[0].maxGauge)
					{
						actors[0].gauge=0;
						actors[0].state=STATE_SUPER_ATTACK;
					}
					else if(actors[0].health>10)
					{
						actors[0].health-=10;
						actors[0].state=STATE_SUPER_ATTACK;
					}
				}
				
				break;
			
			case 	STATE_ATTACK1:
			
				// Pressing attack again during a swing records the next combo step in chainStep: 1
				// during the first swing, 2 during the second.
				if((keysPressed&0x20)!=0)
				{
					actors[0].chainStep=1;
				}
				return;
				
			case STATE_ATTACK2:
			
				if((keysPressed&0x20)!=0)
				{
					actors[0].chainStep=2;
				}
				return;
				
			default:
				return;
		}
		
		int moveX=0;
		int moveZ=0;
		int moveY=0;
		
		// Only one direction applies per frame, tried in the order up, down, left, right. Vertical
		// steps move 2 rows, horizontal steps 4 px, and only horizontal input turns the player.
		if((lastKeys&0x4)!=0)//上移
		{
			moveY-=2;
		}
		else if((lastKeys&0x8)!=0)//下移
		{
			moveY+=2;
		}
		else if((lastKeys&0x1)!=0)//左移
		{
			actors[0].direction=FACING_LEFT;
			moveX-=4;
		}
		else if ((lastKeys&0x2)!=0)//右移
		{
			actors[0].direction=FACING_RIGHT;
			moveX+=4;
		}
		
		if(moveX==0&&moveZ==0&&moveY==0)
		{
			if(actors[0].state==STATE_WALK)
			{
				actors[0].state=STATE_IDLE;
			}
		}
		else
		{
			if(actors[0].state==STATE_IDLE)
			{
				actors[0].state=STATE_WALK;
			}
			
			// The move is all or nothing: if the shifted box would leave the fenced band, the
			// player stays put, although the state may already have become STATE_WALK.
			if(!isOutOfBounds(actors[0].posX+moveX,actors[0].posZ,(actors[0].posY+moveY),actors[0].width,actors[0].height))
			{				
				actors[0].move(moveX,moveZ,moveY);
			}
		}
	}
	
	/**
	 * Must run once per frame before updateScene. Example: lastKeys 0x1 and keyState 0x21 give
	 * keysPressed 0x20, so only attack counts as new; a key pressed and released between two calls
	 * is never seen.
	 */
	public void updateKeys()
	{
		keysPressed=keyState& (~lastKeys);//获取刚按下的键
		lastKeys=keyState;		//获取最后键
	}
	
	/**
	 * Advances one frame of the active screen; branches switch screen and reset sceneTimer or
	 * menuIndex, and paint reads the same fields afterwards.
	 */
	public void updateScene()//更新场景函数
	{
		switch(screen)
		{		
			// comboProgress, gems and elapsedTime count up by 1 per frame to their targets;
			// elapsedTime's target is the countdown used (99-countdown). In each 40-frame cycle,
			// frames 0..19 show frame 0. At 20 it jumps to frame 3, then steps up every even frame
			// to 12 at 38.
			case 2://胜利画面
			// Stage clear runs until sceneTimer passes 120; stages 0 and 1 lead to the next stage,
			// and stage 2 leads to the final win screen for 50 frames.
			if(sceneTimer>120)
			{
				if(stageIndex !=2)
				{
					stageIndex++;//关卡号加1
					// startLevel leaves screen at 3, so play must be selected after it returns.
					startLevel();
					screen =1;
				}
				else
				{
					screen=12;
					sceneTimer=50;					
				}
			}
			else
			{
				for(int i=0;i<3;i++)
				{
					if(comboProgress[i]<comboTargets[i])
					{
						comboProgress[i]++;
					}
				}
				if(gems<gemsTarget)
				{
					gems++;
				}
				if(elapsedTime<(99-countdown))
				{
					elapsedTime++;
				}				
				if(sceneTimer%40>=20)
				{
					if(sceneTimer%40==20)
					{
						bounceFrame=3;//跳到目标帧3
					}
					else if(sceneTimer%2==0)
					{
						bounceFrame++;
					}
				}
				else
				{
					bounceFrame=0;
				}
				sceneTimer++;
			}
				
			break;
			
										case 3:	
			// Reached from the main menu's start item, so a new game always begins at stage 0.
			stageIndex =0;
			startLevel();
			screen =1;
			break;
			
			case 1: //游戏中
				// A timeout kills the player by forcing STATE_HIT with health 0; its waitTimer sends
				// it into the knockdown. The loss screen follows once the player's state becomes -1.
				if(countdown==0)//超时处理
				{
					actors[0].state=STATE_HIT;				
					actors[0].waitTimer=100;
					actors[0].health=0;
				}
				
				if(actors[0].state==-1)
				{
					screen=11;//游戏失败
					sceneTimer=50;
					break;
				}
							
				if(sceneTimer>0)
				{
					sceneTimer--;	//场景切换计时
				}

				// In stages 0 and 1 the stage is won when the first boss is freed. Until
				// then, enemies respawn 30 px beyond either screen edge while fewer than 3 actors
				// are active. Stage 2 needs both boss slots freed (-1 + -1 = -2).
				if(stageIndex <2)
				{
					if(bossIndices[0]!=-1)
					{
						if(actors[bossIndices[0]].state==-1)
						{
							screen=2;
						}
						// activeCount here is last frame's count, since the actor loop that
						// recounts it runs later in this branch.
						if(activeCount<3)
						{
							int freeSlot=findFreeActor();
							if(freeSlot!=-1)
							{
								if((random.nextInt()>>>1)% 2==0)
								{
									// A coin flip picks the side; the new enemy appears 30 px
									// outside that screen edge, faces inward and is active at
									// once.
									actors[freeSlot].configure(20,40,cameraX-30,0,25,FACING_RIGHT,0,stageIndex+1,100,-1);
									actors[freeSlot].active=true;			
								}
								else
								{
									actors[freeSlot].configure(20,40,cameraX+screenWidth+30,0,25,FACING_LEFT,0,stageIndex+1,100,-1);
									actors[freeSlot].active=true;
								}
							}
						}
					}
				}
				else if(stageIndex==2)
				{
					if((bossIndices[0]!=-1)&&(bossIndices[1]!=-1))
					{
						if((actors[bossIndices[0]].state+actors[bossIndices[1]].state)==-2)
						{
							screen=2;
						}
					}
				}
								
			// Filling the third gem slot starts a timed effect. Colour 0 keeps the gauge full for
			// 300 frames and then empties it. Colour 1 heals 1 health per frame for 100 frames.
			// Colour 2 runs once and kills every active enemy that is not a boss. effectTimer 1
			// ends the effect and clears all three slots.
			if(effectTimer==0)
			{	
				if(comboColors[2]==0)
				{
					effectTimer=300;
				}
				else if(comboColors[2]==1)
				{
					effectTimer=100;				
				}
				else if(comboColors[2]==2)
				{
					effectTimer=2;
				}
			}
			else if(effectTimer==1)
			{
				if(comboColors[2]==0)
				{
					actors[0].gauge=0;
				}
				
				for(int i=0;i<3;i++)
				{
					comboColors[i]=-1;
				}
				effectTimer=0;
			}
			else if (effectTimer>0)
			{
				if(comboColors[2]==0)
				{
					actors[0].gauge=actors[0].maxGauge;
				}
				else if(comboColors[2]==1)
				{
					if(actors[0].health<actors[0].maxHealth)
					{
						actors[0].health+=1;
					}
				}
				else if(comboColors[2]==2)
				{
					for(int n=1;n<actors.length;n++)
					{
						if(actors[n].state!=-1)
						{
							if(actors[n].active&&!actors[n].boss)
							{
								actors[n].state=STATE_HIT;
								actors[n].health=0;
								actors[n].waitTimer=50;
							}
						}
					}
				}			
				effectTimer--;
			}
				
			frameCounter++;
			
			// The gauge (up to maxGauge) refills by 1 each frame.
			if(actors[0].gauge<actors[0].maxGauge)
			{
				actors[0].gauge++;
			}
			
			if(frameCounter==60)
			{
				// countdown drops once per 60 play frames, which is at least 3 s given run's 50 ms
				// frame floor.
				countdown-=1;
				frameCounter=0;
			}
				
				// The player moves first, then the camera and its fences follow, and only then is
				// activeCount zeroed and recounted by the updateActor calls below.
				updatePlayer();
				updateCamera(6);
				activeCount=0;
				
				for(int i=0;i<actors.length;i++)
				{
					if(actors[i].state!=-1)
					{
						if(actors[i].behavior>0)
						{
							updateActor(i);
						}
					}
					// update runs for every slot, free or live, including the player; only live
					// slots with behavior above 0 also get AI.
					actors[i].update();
				}
				
				// Pause is checked after this frame's updates, so the frame that opens the menu
				// still runs in full.
				if((keysPressed&0x2000)!=0)//暂停键
				{
					screen=10;//进入暂停画面
					menuIndex=0;
					
				}
			break;
		
			case 4://软件标志
				// The logo shows o0 for 40 frames and o1 for 40 more; the first image is dropped
				// and collected before the second loads, so both are never held at once.
				if(sceneTimer==40)
				{
					backgroundImage=null;
					System.gc();
					backgroundImage=loadImage("o1");
				}
				if(sceneTimer==80)
				{
					screen=5;
					sceneTimer=0;
					menuBackground=loadImage("o2");
				}
				else
				{
					sceneTimer++;
				}
			break;
			
			case 5://开场画面		按任意键开始游戏
				// sceneTimer cycles 0..15 and paint shows the prompt only above 5, so it is
				// visible for 10 of every 16 frames.
				if(sceneTimer==15)//闪烁字体
				{
					sceneTimer=0;
				}
				else
				{
					sceneTimer++;//字体闪烁计时
				}
				
				// Any newly pressed key opens the main menu.
				if (keysPressed!=0)
				{
					sceneTimer=0;
					screen = 6;
				}
			break;
			
			case 6://主菜单
				// sceneTimer cycles 0..3, and paint nudges the cursor 2 px left when it is 0 or 3.
				if(sceneTimer==3)//闪烁帧
				{
					sceneTimer=0;
				}
				else
				{
					sceneTimer++;//动画帧数计时
				}
							
				// Up and down move the cursor only when neither select key was pressed this frame,
				// and menuIndex stays within 0..3.
				if(((keysPressed&0x20)==0)&&((keysPressed&0x2000)==0))
				{
                  if((keysPressed&0x4)!=0)
                  {
					  previousMenuItem(0);
                  }
					else if((keysPressed&0x8)!=0)
					{
						nextMenuItem(3);
					}
				}
				else if((keysPressed&0x20)!=0||(keysPressed&0x2000)!=0)
				{
					switch(menuIndex)
					{
						case 0:
							screen=3;		//开始
						break;
						
						case 1:
							screen=8;	//关于
							menuIndex=0;	
						break;
						
						case 2:
							screen=9;	//帮助
							menuIndex=0;	
						break;
					
						case 3:
							screen=13;	//退出
						break;	
					}
				}					
			break;
			
			case 8:	//关于信息
				// Only the right softkey leaves, with the main-menu cursor back on the about item.
				if((keysPressed&0x800)!=0)
				{
					screen=6;	//返回主菜单
					menuIndex=1;
					break;
				}	
				break;
				
			case 9: //帮助
				
				if(sceneTimer==5)	//动画计时器
				{
					sceneTimer=0;
				}
				else
				{
					sceneTimer++;
				}					
				
				// Up and down page through help pages 0..5, and the right softkey returns with the
				// cursor on the help item.
				if((keysPressed&0x4)!=0)
				{
					previousMenuItem(0);
				}
				
				else if((keysPressed&0x8)!=0)
				{
					nextMenuItem(5);
				}
				
				else if((keysPressed&0x800)!=0)
				{
					screen=6;	//返回主菜单
					sceneTimer=0;
					menuIndex=2;
				}
			break;
			
			case 10:	//暂停菜单
				if((keysPressed&0x20)!=0||(keysPressed&0x2000)!=0)
				{
					if(menuIndex==0)
					{
						screen=1;	//切换到游戏画面
					}
					else if(menuIndex==1)
					{
						// All key state is cleared so keys still held from the pause menu do not
						// count as new presses in the main menu.
						keysPressed=0;
						lastKeys=0;
						keyState=0;
						
						screen=6;	//切换到主菜单
						menuIndex=0;
					}
				}
				if((keysPressed&0x4)!=0)
				{
					previousMenuItem(0);
				}
				if((keysPressed&0x8)!=0)
				{
					nextMenuItem(1);
				}
			break;
			
			case 11://游戏失败
			case 12://游戏胜利
				// The end screens close on any new key, or once sceneTimer (set to 50 on entry)
				// runs out.
				if(keysPressed!=0)
				{
					screen=6;
					menuIndex=0;
				}
				
				if(sceneTimer!=0)
				{
					sceneTimer--;
				}
				else
				{
					screen=6;
					menuIndex=0;
					sceneTimer=0;
				}
			break;
			
			case 13:
				// Screen 0 ends run's loop, which then destroys the app.
				if(keysPressed!=0)
				{
					screen=0;
				}
				break;
		}
	}
	
	/**
	 * Counts active enemy slots 1..49 and adjusts the fences, then steers toward a target x. The
	 * target puts a right-facing player 50 px from the left edge and a left-facing one 100 px in,
	 * clamped to cameraMinX..cameraMaxX-screenWidth.
	 */
	public void updateCamera(int speed)
	{
		int activeEnemies=0;
		for(int i=1;i<actors.length;i++)
		{
			if(actors[i].active)
			{
				activeEnemies++;
			}
		}	
		// Example: cameraX 300 with cameraMinX 150 lifts the fence to 200.
		if((cameraX-cameraMinX)>100)
		{
			cameraMinX=cameraX-100;
		}
		
		if(cameraMinX<0)
		{
			cameraMinX=0;
		}
		
		// With 3 or more active enemies, the right fence first snaps to the current view's right
		// edge and stays there, holding camera and player in place until fewer than 3 remain.
		if(activeEnemies<3)
		{
			cameraMaxX=worldWidth-screenWidth;
		}
		else if(cameraMaxX==(worldWidth-screenWidth))
		{
			cameraMaxX=cameraX+screenWidth;
		}
		
		int dest;		
		
		if(actors[0].direction==FACING_RIGHT)
		{
			dest=actors[0].posX-50;	//角色朝向右侧，镜头左偏,50
		}
		else
		{
			dest=actors[0].posX-100;	//角色朝向左侧，镜头右偏
		}
		
		if(dest <cameraMinX)		//左侧视图边界
		{
			dest=cameraMinX;
		}
		else if(dest>(cameraMaxX-screenWidth))	//右侧视图边界
		{
			dest=cameraMaxX-screenWidth;
		}
		
		// The camera steps by speed per frame and snaps once within 4 px; with speed 6 it can pass
		// the target by up to 2 px before the snap.
		if(Math.abs(cameraX-dest)>4)
		{
			if(cameraX>dest)	//向左移动
			{
				cameraX-=speed;
			}
			else if(cameraX<dest) //向右移动
			{
					cameraX+=speed;				
			}			
		}
		else
		{
			cameraX=dest;		//接近误差范围时，校正位置
		}		
	}
	
	/**
	 * Draws the portrait, the filled gem slots as 5×3 marks 8 px apart from x 72, the 60-px health
	 * bar and the 33-px gauge bar. While an effect runs, the gem marks turn white on odd
	 * effectTimer values, every other frame.
	 */
	public void drawHud(Graphics g)
	{	
		g.drawImage(hudIcon,10,10,Graphics.TOP|Graphics.LEFT);
		
		for(int i=0;i<comboColors.length;i++)
		{
			if(comboColors[i]!=-1)
			{
				if(comboColors[i]==0)			
				{
					g.setColor(0x2430CE);
				}
				else if(comboColors[i]==1)
				{
					g.setColor(0xFD0320); 
				}
				else if(comboColors[i]==2)
				{
					g.setColor(0x03FD44);
				}
               if(effectTimer%2!=0)
				{
					g.setColor(0xFFFFFF);
				}

				g.fillRect(72+(i*8),20,5,3);		
		  }
			
		}
		drawProgressBar(g,33,13,60,3,0xF7F300,-1,actors[0].health,actors[0].maxHealth);
		// A full gauge flips between white and blue on each paint through blinkPhase.
		if(actors[0].gauge>=actors[0].maxGauge)
		{			
			if(blinkPhase>0)
			{
				drawProgressBar(g,33,19,33,3,0xFFFFFF,-1,actors[0].gauge,actors[0].maxGauge);
			}
			else
			{
				drawProgressBar(g,33,19,33,3,0x60C8E8,-1,actors[0].gauge,actors[0].maxGauge);
			}
			
			blinkPhase++;
			blinkPhase%=2;
		}
		else
		{
			drawProgressBar(g,33,19,33,3,0x60C8E8,-1,actors[0].gauge,actors[0].maxGauge);
		}
		
	}
	
	/**
	 * Small enemy health bar drawn 10 px above y: a black frame, a red backing and a yellow fill
	 * of val*(w-2)/max px, so 50 of 100 with w 20 gives 9 px.
	 */
	public void drawBar(Graphics g,int x,int y,int w,int val,int max)
	{
		g.setColor(0x000000);
		g.fillRect(x,y-10,w,4);
		g.setColor(0xF80000);
		g.fillRect(x+1,y-9,w-2,2);
		g.setColor(0xF7F300);
		g.fillRect(x+1,y-9,(val*(w-2))/max,2);
	}
	
	/**
	 * Any negative bgColor skips the backing. The fill width is val*w/max, so health 75 of 150 in
	 * the 60-px bar gives 30 px; max must not be 0.
	 */
	public void drawProgressBar(Graphics g,int x,int y,int w,int h,int fillColor,int bgColor,int val,int max)
	{
		if(bgColor> -1)
		{
			g.setColor(bgColor);
			g.fillRect(x,y,w,h);
		}
		g.setColor(fillColor);
		g.fillRect(x,y,(val*w)/max,h);
	}
		
	public void drawCountdown(Graphics g)
	{
		// Draws two digits with a leading zero, so 7 appears as 07; values outside 0..99 draw
		// nothing.
		if(countdown>=0&&countdown<=99)
		{
			g.setColor(0xFFFFFF);
			g.drawString(DIGITS[countdown/10]+DIGITS[countdown%10],104,19,Graphics.TOP|Graphics.LEFT);
		}
	}
	
	/**
	 * A framed 102-px bar whose red fill is health*98/maxHealth px, so 200 of 400 gives 49 px.
	 */
	public void drawActorHealthBar(Graphics g,int targetIndex,int offsetY,int hudX,int hudY)
	{
		g.setColor(0xEEEDFD);
		g.fillRect(hudX+29,hudY+10+offsetY,102,4);
		g.setColor(0xB5AEC6);
		g.fillRect(hudX+29,hudY+14+offsetY,102,4);
		g.setColor(0x101010);
		g.fillRect(hudX+31,hudY+12+offsetY,98,4);
		g.setColor(0xF70000);
		g.fillRect(hudX+31,hudY+12+offsetY,(actors[targetIndex].health*98)/actors[targetIndex].maxHealth,4);		
	}
	
	/**
	 * Only the actor in the first boss slot gets a portrait (tile stageIndex of targetIcon) and a
	 * bar.
	 */
	public void drawTargetHud(Graphics g,int hudX,int hudY)
	{
		if(bossIndices[0]!=-1)
		{
			drawSprite(g,hudX,hudY,25,25,stageIndex,targetIcon);
			drawActorHealthBar(g,bossIndices[0],0,hudX,hudY);
		}
	}
	
	/**
	 * Draws the menu pointer, a white wedge outlined in red with its tip at x+6, in the current
	 * colours it sets.
	 */
	public void drawCursor(Graphics g,int x,int y)
	{
		g.setColor(0xFFFFFF);
		g.drawLine(x+1,y+1,x+1,y+9);
		g.drawLine(x+2,y+2,x+2,y+8);
		g.drawLine(x+3,y+3,x+3,y+7);
		g.drawLine(x+4,y+4,x+4,y+6);
		g.fillRect(x-5,y+4,6,4);
		g.setColor(0xFB0623);
		g.drawLine(x,y,x,y+3);
		g.drawLine(x,y+9,x,y+12);
		g.drawLine(x,y,x+6,y+6);
		g.drawLine(x,y+12,x+6,y+6);
		g.drawLine(x,y+3,x-6,y+3);
		g.drawLine(x,y+9,x-6,y+9);
		g.drawLine(x-6,y+3,x-6,y+9);		
	}
	
	public void drawBorders(Graphics g)
	{
						//在屏幕顶部和底部画高为20的黑色实心矩形
		g.setColor(0x000000);
		g.fillRect(0,0,screenWidth,20);
		g.fillRect(0,screenHeight-20,screenWidth,20);
	}

	/**
	 * Scrolls the art 3 px left per paint and adds one image width once the image has fully left
	 * the screen. The two side-by-side copies cover the screen only if the image is at least
	 * screenWidth wide.
	 */
	public void drawBackground(Graphics g)//画背景
	{
		if(bgOffset+backgroundImage.getWidth()<0)
		{
			bgOffset+=backgroundImage.getWidth();
		}
		else
		{
			bgOffset-=3;
		}
						//在bgOffset处画背景图片
		g.drawImage(backgroundImage,bgOffset,0,Graphics.TOP|Graphics.LEFT);
			//在bgOffset+背景图片的宽处再画一次背景图片
		g.drawImage(backgroundImage,bgOffset+backgroundImage.getWidth(),0,Graphics.TOP|Graphics.LEFT);
	}
	
	/**
	 * Apart from advancing bgOffset and the gauge blink, paint only reads the state that the last
	 * updateScene left.
	 */
	public void paint(Graphics g)
	{
		switch(screen)
		{
			case 4://软件标志
			{	
				g.setColor(0xFFFFFF);
				g.fillRect(0,0,screenWidth,screenHeight);
				// Centres the logo, with >>1 halving the spare width and height.
				g.drawImage(backgroundImage,(screenWidth-backgroundImage.getWidth())>>1,(screenHeight-backgroundImage.getHeight())>>1,Graphics.TOP|Graphics.LEFT);
			}
				break;
				
			case 5://开场画面
				{
				String press="按任意键进入";
				
				g.setColor(0x000000);
				g.fillRect(0,0,screenWidth,screenHeight);
				
				drawBackground(g);	//画背景
				
				g.drawImage(menuBackground,0,0,Graphics.TOP|Graphics.LEFT);
															//闪烁效果
				if(sceneTimer>5)
				{
						drawShadowText(g,press,0xFFFFFF,0xFB0623,(screenWidth>>1)-33,screenHeight-19,Graphics.TOP|Graphics.LEFT,SMALL_FONT);	
				}
			}	
			
			break;
	
			case 6://主菜单开始
					
				g.setColor(0x000000);
				g.fillRect(0,0,screenWidth,screenHeight);
	
				g.setColor(0xD91A1A);
				
				drawBackground(g);
				g.drawImage(menuBackground,0,0,Graphics.TOP|Graphics.LEFT);
				
				if(sceneTimer%3==0)
				{
					drawCursor(g,27+20,102+28+18*menuIndex);//菜单选择框
				}
				else
				{
					drawCursor(g,29+20,102+28+18*menuIndex);//菜单选择框
				}
				
				for(int i=0;i<MAIN_MENU.length;i++)	//画出菜单字
				{
					drawShadowText(g,MAIN_MENU[i],0xFFFFFF,0xFB0623,(screenWidth>>1)-12,102+28+(18*i),Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				}
				break;
			
			case 10:	//暂停菜单
				// The paused scene is drawn without updating, then black bands cover the HUD and
				// the lower part for the menu.
				drawParallax(g);
				drawGround(g);
				
				drawActors(g);
				
				g.setColor(0x000000);
				g.fillRect(0,0,screenWidth,24);
							
				g.setColor(0x000000);
				g.fillRect(0,164,screenWidth,44);
				
				g.setColor(0xFFFFFF);
				drawCursor(g,29+20,144+24+18*menuIndex);
				
				for(int i=0;i<PAUSE_MENU.length;i++)
				{
					drawShadowText(g,PAUSE_MENU[i],0xFFFFFF,0xFB0623,(screenWidth>>1)-24,144+24+(18*i),Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				}
				break;
				
			case 1://游戏中
			
				drawParallax(g);//背景
				drawGround(g);//地面tiles
				drawActors(g);
				drawHud(g);
				drawCountdown(g);
				
				drawTargetHud(g,15,180);
				if(sceneTimer>0)
				{
					drawShadowText(g,"第 "+String.valueOf(stageIndex +1)+" 关",0xFFFFFF,0xFB0623,62,100,Graphics.TOP|Graphics.LEFT,BIG_FONT);
				}	
				break;
						
			case 2://关间胜利画面
			
				String lv="第 "+String.valueOf(stageIndex +1)+" 关";
				
				g.setColor(0x000000);
				g.fillRect(0,0,screenWidth,screenHeight);
				
				drawShadowText(g,lv,0xFFFFFF,0xFB0623,62,20,Graphics.TOP|Graphics.LEFT,BIG_FONT);
				
				// bounceFrame picks the pose from actorImages[0]; the three gem icons are tiles
				// 0..2 of actorImages[8], next to the comboProgress tallies.
				drawSprite(g,-20,35,120,75,bounceFrame,actorImages[0]);
				
				drawSprite(g,95,55,11,11,0,actorImages[8]);
				g.drawString(String.valueOf(comboProgress[0]),130,52,Graphics.TOP|Graphics.LEFT);
				
				drawSprite(g,95,75,11,11,1,actorImages[8]);
				g.drawString(String.valueOf(comboProgress[1]),130,72,Graphics.TOP|Graphics.LEFT);
				
				drawSprite(g,95,95,11,11,2,actorImages[8]);
				g.drawString(String.valueOf(comboProgress[2]),130,92,Graphics.TOP|Graphics.LEFT);				
				
				drawShadowText(g,"宝石总数 :",0xFFFFFF,0xFB0623,20,140,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				g.drawString(String.valueOf(gems),82,141,Graphics.TOP|Graphics.LEFT);
				
				drawShadowText(g,"过关时间 :",0xFFFFFF,0xFB0623,20,160,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				g.drawString(String.valueOf(elapsedTime),82,161,Graphics.TOP|Graphics.LEFT);				

				break;
				
				case 3:	//加载画面
				
					g.drawImage(menuBackground,0,0,Graphics.TOP|Graphics.LEFT);
					g.setColor(0xFFFFFF);
					g.drawRect(38,187,100,4);						
					g.fillRect(38,187,loadProgress<<1,4);
				break;
								
				case 11://失败画面
					g.setColor(0x000000);
					g.fillRect(0,0,screenWidth,screenHeight);
					drawSprite(g,30,70,120,75,15,actorImages[0]);
					
					g.setColor(0xFFFFFF);
					
					drawShadowText(g,"游戏失败",0xFFFFFF,0xFB0623,55,60,Graphics.TOP|Graphics.LEFT,BIG_FONT);
					
					break;

					case 12://胜利画面
						g.setColor(0x000000);
						g.fillRect(0,0,screenWidth,screenHeight);
						drawSprite(g,30,70,120,75,0,actorImages[0]);
						g.setColor(0xFFFFFF);
						drawShadowText(g,"游戏胜利",0xFFFFFF,0xFB0623,55,60,Graphics.TOP|Graphics.LEFT,BIG_FONT);
						
						break;
						
					case 8: //关于
					{
						g.drawImage(menuBackground,(screenWidth-menuBackground.getWidth())>>1,0,Graphics.TOP|Graphics.LEFT);
						// DirectGraphics fills the polygon whose corners come from POLY_POINTS[0]
						// and [1], the whole 176×208 screen, with the ARGB colour 0x70000000,
						// darkening the art behind the text.
						DirectUtils.getDirectGraphics(g).fillPolygon(POLY_POINTS[0],0,POLY_POINTS[1],0,4,0x70000000);
						
						g.setColor(0x5B5958);
						g.fillRect(0,0,screenWidth,25);
						g.setColor(0xffffff);
						g.drawRect(1,1,screenWidth-3,screenHeight-3);
						g.setColor(0xffffff);
				    	g.setFont(SMALL_FONT);
						drawShadowText(g,"关于",0xFFFFFF,0,10,10,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"发行：蓝海互动",0xFFFFFF,0,10,30,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"www.publisher.example",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"制作：青石工作室",0xFFFFFF,0,10,60,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"www.studio.example",0xFFFFFF,0,10,75,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"版本号：100_1.0",0xFFFFFF,0,10,90,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"监制：张三",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"策划：李四",0xFFFFFF,0,10,120,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"程序:王五,赵六",0xFFFFFF,0,10,135,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"美工:钱七",0xFFFFFF,0,10,150,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						drawShadowText(g,"检测：孙八,周九",0xFFFFFF,0,10,165,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
			
						drawShadowText(g,"返回",0xFFFFFF,0,screenWidth-35,screenHeight-20,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						
						break;
					}
					
					case 9: //帮助
					{
						g.drawImage(menuBackground,(screenWidth-menuBackground.getWidth())>>1,0,Graphics.TOP|Graphics.LEFT);
						DirectUtils.getDirectGraphics(g).fillPolygon(POLY_POINTS[0],0,POLY_POINTS[1],0,4,0x70000000);
						
						g.setColor(0x5B5958);
						g.fillRect(0,0,screenWidth,20);
						g.setColor(0xffffff);
				    	g.drawRect(1,1,screenWidth-3,screenHeight-3);
				    	g.setColor(0xFFFFFF);
				    	g.setFont(SMALL_FONT);
				    	
				    	// menuIndex selects the help page; pages 0..4 blink a down arrow when
				    	// sceneTimer is 0, and the last page shows contact text and a back label.
				    	if(menuIndex==0)
				    	{		
				    		drawShadowText(g,"游戏描述：",0xFFFFFF,0,10,5,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"理查德的意识中永远烙上了惩",0xFFFFFF,0,10,30,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"罚的字样，他身着战服，从头",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"到脚都武装起来。在接下来的",0xFFFFFF,0,10,60,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"日子里，他便开始寻找并制裁",0xFFFFFF,0,10,75,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"那些他认为参与杀害他妻儿的",0xFFFFFF,0,10,90,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"相关歹徒。在多次直捣敌营，",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"让罪犯横尸一片后，从此他开",0xFFFFFF,0,10,120,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"始替天行道、执行公正被尊称",0xFFFFFF,0,10,135,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"为惩罚者。",0xFFFFFF,0,10,150,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	
					    	if(sceneTimer==0)
				    		{
				    			drawDownArrow(g,115,195);
				    		}
				    	}
				    	 
				    	else if(menuIndex==1)
				    	{
				    		drawShadowText(g,"规则",0xFFFFFF,0,10,5,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"玩家游戏中打败每一关中的最",0xFFFFFF,0,10,25,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"终关底敌人，才会过关。游戏",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
										    
						    drawShadowText(g,"退出后要重新开始游戏。",0xFFFFFF,0,10,65,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"当玩家使用特殊攻击和必杀攻",0xFFFFFF,0,10,85,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"击会消耗掉体力值，如果体力",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"值不满，则会扣掉玩家一部分",0xFFFFFF,0,10,125,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"生命值。体力值会随着时间慢",0xFFFFFF,0,10,145,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"慢恢复。敌人死后会随机掉落",0xFFFFFF,0,10,165,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"物品。",0xFFFFFF,0,10,185,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							if(sceneTimer==0)
				    		{
				    			drawDownArrow(g,115,195);
				    		}
				    	}
				    	
				    	else if(menuIndex==2)
				    	{
				    		drawShadowText(g,"规则",0xFFFFFF,0,10,5,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"掉落的物品中会出现宝石，宝",0xFFFFFF,0,10,25,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"石分红蓝绿三种颜色，当连续",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
										    
						    drawShadowText(g,"收集同一种颜色的宝石达到三",0xFFFFFF,0,10,65,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"颗会有额外奖励，分别为：",0xFFFFFF,0,10,85,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"红色 x 3 = 一定时间内恢复生",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"命值。",0xFFFFFF,0,10,125,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"蓝色 x 3 = 一定时间内体力值",0xFFFFFF,0,10,145,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"无限。",0xFFFFFF,0,10,165,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							if(sceneTimer==0)
				    		{
				    			drawDownArrow(g,115,195);
				    		}
				    	}
				    	
				    	else if(menuIndex==3)
				    	{
				    		drawShadowText(g,"规则",0xFFFFFF,0,10,5,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"绿色 x 3 = 画面内敌人全死，",0xFFFFFF,0,10,25,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
										    
						    drawShadowText(g,"对关底敌人头目无效。",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"当连续收集到同一颜色宝石后",0xFFFFFF,0,10,65,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"，体力槽右边的三个小方框会",0xFFFFFF,0,10,85,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"有显示。",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							if(sceneTimer==0)
				    		{
				    			drawDownArrow(g,115,195);
				    		}
				    	}
				    	else if(menuIndex==4)
				    	{
				    		drawShadowText(g,"操作",0xFFFFFF,0,10,5,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
						    drawShadowText(g,"游戏过程中方向键控制人物移",0xFFFFFF,0,10,25,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
										    
						    drawShadowText(g,"动，5键为攻击键，7键为特殊",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"攻击，9键为必杀攻击，左软",0xFFFFFF,0,10,65,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"键为确定键和弹出菜单，查看",0xFFFFFF,0,10,85,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"菜单内容时左软键确定，右软",0xFFFFFF,0,10,105,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
							drawShadowText(g,"键为返回键。",0xFFFFFF,0,10,125,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				    		
							if(sceneTimer==0)
				    		{
				    			drawDownArrow(g,115,195);
				    		}
				    	}
				    	else
				    	{
				    		drawShadowText(g,"蓝海互动客服电话:",0xFFFFFF,0,10,25,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				    		drawShadowText(g,"000-00000000",0xFFFFFF,0,10,45,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"客服E-mail:",0xFFFFFF,0,10,65,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"help@publisher.example",0xFFFFFF,0,10,85,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
					    	drawShadowText(g,"返回",0xFFFFFF,0,screenWidth-35,screenHeight-20,Graphics.TOP|Graphics.LEFT,SMALL_FONT);
				    	}
				    	break;
					}
					
					case 13:
				    	g.setColor(0x000000);
				    	g.fillRect(0,0,screenWidth,screenHeight);				    	
				    	g.setColor(0xFFFFFF);
				    	g.drawRect(1,1,screenWidth-3,screenHeight-3);				    	
				    	drawShadowText(g,"感谢使用蓝海互动产品",0xFFFFFF,0xFB0623,5,10,Graphics.TOP|Graphics.LEFT,BIG_FONT);
				    	drawShadowText(g,"请访问www.publisher.example",0xFFFFFF,0xFB0623,5,30,Graphics.TOP|Graphics.LEFT,BIG_FONT);
				    	drawShadowText(g,"获得更多娱乐!",0xFFFFFF,0xFB0623,5,50,Graphics.TOP|Graphics.LEFT,BIG_FONT);
				    	drawShadowText(g,"退出",0xFFFFFF,0xFB0623,screenWidth-35,screenHeight-20,Graphics.TOP|Graphics.LEFT,BIG_FONT);

						break;
			
							
		}
	}
	
	/**
	 * limit is where the cursor stops, not a step.
	 */
	public void previousMenuItem(int limit)
	{
		if(menuIndex !=limit)
		{
			menuIndex--;	//向上移动菜单选择框
		}
	}
	
	/**
	 * Mirror of previousMenuItem: limit is the last index reached, so nextMenuItem(3) stops at 3.
	 */
	public void nextMenuItem(int limit)
	{
		if(menuIndex !=limit)
		{
			menuIndex++;	//向下移动菜单选择框
		}
	}
	
	/**
	 * Draws a 7-px-wide downward triangle in four rows using the current colour.
	 */
	public void drawDownArrow(Graphics g,int x,int y)
	{
		g.drawLine(x,y,x+6,y);
		g.drawLine(x+1,y+1,x+5,y+1);
		g.drawLine(x+2,y+2,x+4,y+2);
		g.drawLine(x+3,y+3,x+3,y+3);
	}
	
	public void drawGround(Graphics g)
	{
		// Ground tile stageIndex+6 scrolls at full camera speed along the bottom edge. tileCount+1
		// tiles are drawn so the strip still covers the screen when shifted by up to one tile; a
		// 64-px tile gives 4 tiles, 256 px.
		int tileOffset=cameraX%tileImages[stageIndex +6].getWidth();
		int tileCount=(screenWidth/tileImages[stageIndex +6].getWidth())+1;
		
		for(int i=0;i<=tileCount;i++)
		{
			g.drawImage(tileImages[stageIndex +6],(i*tileImages[stageIndex +6].getWidth())-tileOffset,(screenHeight-tileImages[stageIndex +6].getHeight()),Graphics.TOP|Graphics.LEFT);
		}
	}
		
	/**
	 * Places one glow at a random point in each 35-px cell with a random radius of 6..10, so the
	 * pattern changes on every call.
	 */
	public void drawRandomLights(Graphics g)
	{
		for(int y=0;y<screenHeight;y+=35)
		{
			for(int x=0;x<screenWidth;x+=35)
			{				
				int radius=6+(random.nextInt()>>>1)% 5;
				int cx=x+((random.nextInt()>>>1)% 35);
				int cy=y+((random.nextInt()>>>1)% 35);			
						
				drawGlow(g,cx,cy,radius);	//绘制灯光
			}					
		}
	}
	
	/**
	 * Both edges of the shape are width wide, the top one 60 px to the right; its height comes from
	 * POLY_POINTS[2] (105..208).
	 */
	public void drawShadow(Graphics g,int x,int width)
	{
		int[] pointsX={x,x+60,x+60+width,x+width};
		
		DirectGraphics dg=DirectUtils.getDirectGraphics(g);
		dg.fillPolygon(pointsX,0,POLY_POINTS[2],0,4,0x20E0E8D0);
	}
	
	/**
	 * Draws radius short strokes, each 1 px further left and 2 px lower and 20 grey levels
	 * brighter, starting at 40; radius 10 ends at 220.
	 */
	public void drawGlow(Graphics g,int x,int y,int radius)
	{
		for (int i=0;i<radius;i++)
		{	
			g.setColor(40+i*20,40+i*20,40+i*20);
			
			g.drawLine(x-i,y+(i<<1),x-i,y+(i<<1)+1);
		}
	}
	
	/**
	 * The far layer tileImages[stageIndex] scrolls at a sixth of cameraX and sits 20 px lower in
	 * stage 2; the near layer stageIndex+3 scrolls at full speed from y 0, and both wrap as
	 * drawGround does.
	 */
	public void drawParallax(Graphics g)
	{
		int tileOffset=(cameraX/6)%tileImages[stageIndex ].getWidth();
		int tileCount=(screenWidth/tileImages[stageIndex ].getWidth())+1;
		int tileY=0;
				
		if(stageIndex ==2)
		{
			tileY=20;
		}
			
		for(int i=0;i<=tileCount;i++)
		{
			g.drawImage(tileImages[stageIndex ],(i*tileImages[stageIndex ].getWidth())-tileOffset,tileY,Graphics.TOP|Graphics.LEFT);
		}
			
		tileOffset=cameraX%tileImages[stageIndex +3].getWidth();
		tileCount=(screenWidth/tileImages[stageIndex +3].getWidth())+1;
			
		for(int i=0;i<=tileCount;i++)
		{
			g.drawImage(tileImages[stageIndex +3],(i*tileImages[stageIndex +3].getWidth())-tileOffset,0,Graphics.TOP|Graphics.LEFT);
		}
	}
	
	/**
	 * Draws the whole image flipped horizontally; with a RIGHT anchor, x is the flipped image's
	 * right edge.
	 */
	public void drawMirroredImage(Graphics g,Image sprite,int x,int y,int anchor)
	{
		DirectGraphics df=DirectUtils.getDirectGraphics(g);
		
		df.drawImage(sprite,x,y,anchor,DirectGraphics.FLIP_HORIZONTAL);
	}
	
	public int toScreenX(int x)
	{
		return x-cameraX;
	}
		
	/**
	 * The sheet is read as w×h cells in row-major order; clipping to the cell and shifting the
	 * sheet places the chosen cell at x,y. Example: a 360-px-wide sheet with w 120 has 3 cells per
	 * row, so tile 4 is column 1 and row 1, drawn from x-120 and y-75. The clip is then reset to
	 * the full screen.
	 */
	public void drawSprite(Graphics g,int x,int y,int w,int h,int tile,Image sprite)
	{
		if(isOnScreen(x,y,w,h))
		{
			int tilesPerRow=sprite.getWidth()/w;
			int srcX=x-(w*(tile%tilesPerRow));
			int srcY=y-(h*(tile/tilesPerRow));			
			g.setClip(x,y,w,h);
			g.clipRect(x,y,w,h);			
			g.drawImage(sprite,srcX,srcY,Graphics.TOP|Graphics.LEFT);			
			g.setClip(0,0,screenWidth,screenHeight);
			g.clipRect(0,0,screenWidth,screenHeight);
		}
	}
	
	public void drawMirroredSprite(Graphics g,int x,int y,int w,int h,int tile,Image sprite)
	{	
		if(isOnScreen(x,y,w,h))
		{
			int tilesPerRow=sprite.getWidth()/w;
			int srcX=x-(w*(tile%tilesPerRow));
			int srcY=y-(h*(tile/tilesPerRow));			
			g.setClip(x,y,w,h);
			g.clipRect(x,y,w,h);			
			// The flipped sheet mirrors column c to c*w..(c+1)*w from its right edge, so putting
			// that edge at x+w+c*w lands the chosen cell exactly on x..x+w.
			int flipX=x+w+(x-srcX);			
			DirectUtils.getDirectGraphics(g).drawImage(sprite,flipX,srcY,Graphics.TOP|Graphics.RIGHT,DirectGraphics.FLIP_HORIZONTAL);
			g.setClip(0,0,screenWidth,screenHeight);
			g.clipRect(0,0,screenWidth,screenHeight);
		}
	}
	
	/**
	 * The bounds are inclusive, so a box that only touches an edge still counts as visible.
	 */
	public boolean isOnScreen(int x,int y,int w,int h)
	{
		if((x+w>=0)&&(x<=screenWidth)&&(y+h>=0)&&(y<=screenHeight))
		{
			return true ;
		}
		return false;
	}
		
	/**
	 * Draws in posY order over rows 0..49, so actors lower on the field cover those behind them;
	 * actors outside that range or not visible are skipped. The top of a sprite is at posY -
	 * height + posZ + 158, so posY 25, a 75-px sprite and posZ 0 put the top at 108 and the feet
	 * at 183.
	 */
	public void drawActors(Graphics g)
	{
		int offsetY=158;//偏移值
		int spriteIdx=0;
		int frameOffset=0;
		byte[] spriteSize={0,0};
		
		for(int row=0;row<50;row++)
		{
			for(int k=0;k<actors.length;k++)
			{
				if((actors[k].state!=-1)&&(actors[k].posY==row)&&actors[k].visible)
				{
					// abs(behavior) picks both the sheet and its cell size, so a negative behavior
					// shares the art of its positive value.
					spriteIdx=Math.abs(actors[k].behavior);
					
					spriteSize=getActorSize(spriteIdx);
					
					if(actors[k].direction==FACING_RIGHT)
					{	
						drawSprite(g,(toScreenX(actors[k].posX)+actors[k].offsetX),(actors[k].posY-spriteSize[1]+actors[k].posZ)+offsetY,spriteSize[0],spriteSize[1],actors[k].getTile(),actorImages[spriteIdx]);
						
						// hitEffect -1 means no effect. Values 0..1 and 2..3 both map onto the
						// two effect images, so hitEffect must stay within -1..3.
						if(actors[k].hitEffect!=-1)
						{
							frameOffset=0;
							
							if(actors[k].hitEffect>1)
							{
								frameOffset=2;
							}
							
							g.drawImage(hitEffectImages[actors[k].hitEffect-frameOffset],(toScreenX(actors[k].hitEffectX)),(actors[k].hitEffectY-hitEffectImages[actors[k].hitEffect-frameOffset].getHeight())+offsetY,Graphics.TOP|Graphics.LEFT);

						}
					}
					else
					{		
						drawMirroredSprite(g,(toScreenX(actors[k].posX)+actors[k].offsetX),(actors[k].posY-spriteSize[1]+actors[k].posZ)+offsetY,spriteSize[0],spriteSize[1],actors[k].getTile(),actorImages[spriteIdx]);
							
						if(actors[k].hitEffect!=-1)
						{
							frameOffset=0;
							
							if(actors[k].hitEffect>1)
							{
								frameOffset=2;
							}
							// Mirrored sparks are anchored by their right edge at hitEffectX plus
							// the actor's width.
							drawMirroredImage(g,hitEffectImages[actors[k].hitEffect-frameOffset],(toScreenX(actors[k].hitEffectX)+actors[k].width),(actors[k].hitEffectY-hitEffectImages[actors[k].hitEffect-frameOffset].getHeight())+offsetY,Graphics.TOP|Graphics.RIGHT);
						}
					}
	
					// Health bars show only for enemies (behavior > 0, not a boss) while hit or
					// in STATE_KNOCKDOWN.
					if(actors[k].behavior>0)
					{					
						if((actors[k].state==STATE_HIT)||(actors[k].state==STATE_KNOCKDOWN))
						{
							if(!actors[k].boss)
							{
								drawBar(g,toScreenX(actors[k].posX),(actors[k].posY-spriteSize[1]+actors[k].posZ)+offsetY,20,actors[k].health,actors[k].maxHealth);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Hidden during play, the game drops into the pause menu and keeps updating; on any other
	 * screen, updates stop until showNotify. Key state is wiped so no key stays held after the
	 * canvas returns.
	 */
	public void hideNotify()
	{
			if(screen==1)
	            	{
	            		screen=10;
	            	}
	            else
	            	{
	            		running=false;
	            	}
			keysPressed=0;
			lastKeys=0;
			keyState=0;
	}
	
	public void showNotify()
	{
		if(!running)
		{
			running=true;
		}
	}
	
	public void doNothing ()
	{
	}
	
	/**
	 * Returns a new {width, height} array for one cell of actorImages[spriteIdx]: 120×75 for 0..4,
	 * then 32×40, 20×15, 64×114 and 11×11 for 5..8; any other index gives {0,0}.
	 */
	public static byte[]getActorSize(int spriteIdx)
	{
		byte[] sizeArray={0,0};
		switch 	(spriteIdx)
		{
			case 	0://角色
			case 	1:
			case 	2:
			case 	3:
			case 	4:
			{
				sizeArray[0]=120;
				sizeArray[1]=75;
				break;
			}
	
			case 	5:
			{
				sizeArray[0]=32;
				sizeArray[1]=40;
				break;
			}
	
			case 	6:
			{
				sizeArray[0]=20;
				sizeArray[1]=15;
				break;
			}
	
			case 7:
			{
				sizeArray[0]=64;
				sizeArray[1]=114;
				break;
			}
	
			case 8:
			{
				sizeArray[0]=11;
				sizeArray[1]=11;
				break;
			}
		}
		
		return sizeArray;
	}
	
	/**
	 * Draws the text four times in shadowColor, offset 1 px left, right, up and down, then once in
	 * textColor on top, which gives a 1-px outline.
	 */
	public static void drawShadowText(Graphics g,String text,int textColor,int shadowColor,int x,int y,int align,Font f)
	{
		g.setFont(f);
		
		g.setColor(shadowColor);
		g.drawString(text,x-1,y,align);
		g.drawString(text,x+1,y,align);
		g.drawString(text,x,y-1,align);
		g.drawString(text,x,y+1,align);
		
		g.setColor(textColor);
		g.drawString(text,x,y,align);		
	}	
	
	/**
	 * Each pass sets a deadline 50 ms ahead, updates and paints synchronously while running, then
	 * busy-waits until the deadline, capping the rate near 20 frames per second; a slow frame just
	 * runs late. While running is false the loop keeps spinning without updating.
	 */
	public void run()
	{
		while(screen!=0)
		{
			long frameTime=System.currentTimeMillis()+50;
			
			if(running)
			{
				updateKeys();//处理用户按键
				updateScene();//处理活动
				repaint();//重画屏幕
				serviceRepaints();//将缓冲区的内容画到屏幕上
			}
			Thread.yield();//让出线程
			while(frameTime>System.currentTimeMillis());
		}
		
		// Reached only after the exit screen sets screen to 0.
		Main.instance.destroyApp(true);
	}
}
