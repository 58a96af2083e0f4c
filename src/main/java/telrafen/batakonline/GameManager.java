package telrafen.batakonline;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.view.inputmethod.InputMethodManager;

import java.util.Hashtable;

import sunisandro.ConnectionBase;

/**
 * Client-side state of the lobby and of one table. Methods taking a ConnectionBase handle server
 * messages; the rest send requests through getServerConnection().
 */
public class GameManager extends sunisandro.Module {
	String id;

	String deviceId="";//device id
	Hashtable<String,Player> playersData = new Hashtable<String,Player>();

	String username=""; //kullanıcı adı
	Card[] hand = new Card[13]; //oyuncunun eli
	public int[] taken = new int[4];
	public int[] said=new int[4];
	public int[] scores = new int[4]; //anlık skor durumu
	public int[] handScores = new int[4];
	public int[] prevScores;
	public int[] silenceList = new int[4]; //susturulmuş oyuncular

	boolean closentf;
    int online;

    int points; //oyuncunun mevcut puanı
	int loginTime; //login/enter sayısı
	int roomCtr; //odaya dönüş sayısı

	Card empty=new Card(-1); //boş kart
	Card[] onTable = {empty,empty,empty,empty}; //masada duran kartlar
	Card[] takenCards = {empty,empty,empty,empty}; //alınan kartlar
	boolean trumpAppeared;//koz çıktı mı

	boolean gameStarted; //oyun başladı mı
	boolean settingTricks; //el sayıları söyleniyor mu

	int trickCount; // atılan kart sayısı
	int trickWinner; //alan oyuncu
	int starter = -1; //başlayan oyuncu 
	int turn; //sıra kimde
	int me;

	int[] rand = new int[4];
	int[] randold = new int[4];
	int gf = 19000; //oyun bitme ekranındaki farklar için bekleme süresi
	int hf = 9000; //el bitme ekranındaki farklar için bekleme süresi
	int wt = 30000; //oyuncuların yapması gereken eylem için bekleme süresi
	int totalRound = 7; //oyun kaç tur devam ediyor

	long pingTime;
	long handFinishTime;
	long gameFinishTime;
	long waitingTime = wt;
	long takeTime; //son elin alınma anı
	long transferTimer;
	long messageTime;

	boolean handFinished;
	boolean gameFinished;
	String []names;

	int tableId; //ait olduğu masa
	int round; //mevcut el sayısı
	int handWinner; //elin kazananı
	int credit; // bakiye
	String userMessage; //genel kullanıcı mesajı

	boolean playerCreated;
	boolean oldVersion;

	//preference ayarları
	int sound;
	int chat;
	boolean adRemoved;
	BatakonlineActivity ctx;
	Object lock;
	Handler handler;
	AudioClip at,yapst,cek,dagit;

	//string resources
	boolean  windowActive = true;

	String app_name="Androkey",
	player_won_hand=" eli kazandı",
	tap_screen="Ekrana dokunun",
	exit="Çıkış",
	sounds="Ses aç/kapa",
	change_name="Ad değiştir",
	player_left="oyundan ayrıldı",
	player_entered="oyuna girdi",
	transfering_table="Tüm oyuncular ayrıldı. Yeni oyuna yönlendiriliyorsunuz.",
	connection_lost="İnternet bağlantısı koptu",
	not_connected="Sunucuyla bağlantı kurulamadı.",
	indicator_shown="gösterge gösterdi.",
	new_game="Yeni Oyun",
	checkers_run_out="Taşlar bitti. Yeni el başlıyor.",
	new_version="versiyonu yayınlandı. Lütfen uygulamayı güncelleyin.",
	take_checker="Önce taş çekin.",
	desc_1="Bitmek için perler arasında boşluk bırakıp son taşı ortaya atın",
	silence="oyuncusu ile diyaloğu kesti."
	;
	

	public GameManager(Context ctx,Handler handler) {
		this.ctx=(BatakonlineActivity)ctx;

		at=getAudioClip(R.raw.at);
		yapst=getAudioClip(R.raw.yapst);
		cek=getAudioClip(R.raw.cek);
		dagit=getAudioClip(R.raw.dagit);

		this.handler=handler;
		lock=GameView.lock;
	}
	/**
	 * sunucuda çalışan uygulamanın versiyonu alınıp mevcut uygulamanınkiyle karşılaştırılır
	 * daha güncel versiyon yayınlandıysa kullanıcı güncelleme yapması için bilgilendirilir
	 * @param version
	 */
	public void checkVersion(String version,ConnectionBase cb)
	{
		// Both version names must parse as decimal numbers. getVersionName returns null when the
		// package is not found, and parseDouble then throws.
		double myVersion=Double.parseDouble(getVersionName(ctx));
		double serverVersion=Double.parseDouble(version);
		System.out.println(myVersion+" "+serverVersion);
		if(serverVersion>myVersion)
			showLongMessage(version+" "+getString(R.string.new_version));
	}

	public static String getVersionName(Context context)
	{
		String s=null;
		try{
			ComponentName comp = new ComponentName(context, BatakonlineActivity.class);
			PackageInfo pinfo=context.getPackageManager().getPackageInfo(comp.getPackageName(), 0);
			s=pinfo.versionName;
		}
		catch(PackageManager.NameNotFoundException e){}
		// This is null when the package lookup fails.
		return s;
	}

	/**
	 * sunucudan gelen reference isteğine göre referans isteme formunu açar
	 * @param cb
	 */
	public void askReference(ConnectionBase cb)
	{
		ctx.askReference();
	}
	/**
	 * girilen referans sunucuya yollanır
	 * @param ref
	 */
	public void sendReference(String ref)
	{
		getServerConnection().invokeMethod("BatakManager_reference", new Object[]{ref});
	}
	/**
	 * sunucudan gelen oyuncu bilgilerini kaydeder, kredi ve reklam durumunu ister
	 * @param cb
	 */
	public void setPlayersData(String myname,int myPoints, String[] names, int[] states,int[] namesPoints,String []deviceIds,int online,ConnectionBase cb)
	{
		getServerConnection().invokeMethod("BatakManager_getCredits",new Object[]{});
		getServerConnection().invokeMethod("BatakManager_adRemoved",new Object[]{});
		username=myname;
		points=myPoints;
		this.online=online;
		// names, states, namesPoints and deviceIds are read in parallel up to states.length. A
		// repeated name overwrites the earlier entry.
		for(int i=0;i<states.length;i++)
		{
			playersData.put(names[i],new Player(names[i],states[i],namesPoints[i],deviceIds[i]));		
		}
		// The view gets its own copy, so later logins and logouts here do not reach it until it is
		// copied again.
		if(ctx.gv!=null) ctx.gv.playersData=new Hashtable<String,Player>(playersData); 
		playerCreated=true;	
	}

	public void playerLoggedIn(String username,int status,int namePoints,String device,ConnectionBase cb)
	{
		// The own name is not stored as a player, but online is still incremented.
		if(!username.equals(this.username))
			playersData.put(username,new Player(username,status,namePoints,device));
		online++;
	}

	public void playerLoggedOut(String username,ConnectionBase cb)
	{
        playersData.remove(username);
        online--;
	}

	public void playerStatusChanged(String username,int status,int namePoints,ConnectionBase cb) {

        if(!username.equals(this.username)) {
            Player p=playersData.get(username);
            if(p==null)
                System.out.println("olmayan isim:: "+username+"  "+status);
            else{
                p.status=status;
                p.points=namePoints;
            }
        }
    }

	public void setGameData(int turn,int starter,int pingTime,int[] cards,int[] takens, int []saids,int[] takendScores,int settingTricks,int[] onTables,int trickCount,int round,int trickWinner,ConnectionBase cb)
	{
		gameStarted=true;
		this.turn=turn;
		this.starter=starter;			
		// The 1000L literal makes the multiplication long, so large values do not overflow int.
		this.pingTime=pingTime*1000L;

		// Slots past the received cards are padded with the shared empty card, so the hand always
		// has 13 entries.
		for(int i=0;i<13;i++)
		{
			if(i<cards.length)
				hand[i]=new Card(cards[i]);			
			else hand[i]=empty;
		}

		// The arrays are kept, not copied, so later updates to taken, said and scores write into
		// the arrays passed in.
		taken=takens;
		said=saids;
		scores=takendScores;
		this.settingTricks=settingTricks==1;

		for(int i=0;i<4;i++)
			onTable[i]=new Card(onTables[i]);

		this.trickCount=trickCount;
		this.round=round;
		this.trickWinner=trickWinner;
		System.out.println("sta***"+gameStarted);
	}
	public void tableChat(int ch,String mes,ConnectionBase cb)
	{
		if(chat==1) showLongMessage(names[ch]+": "+mes);
	}

	void setTrick(int trick)
	{
		//sıra bendeyse söylenen el sayısı gönderilir
		synchronized(lock){
			if(turn==me)
				gameMethod("setTrick", new Object[]{trick});
		}
	}

	public void setTrick(int chairNo,int trick,ConnectionBase cb)
	{
		synchronized(lock){
			said[chairNo]=trick;
			
			// Bids go around the table. When the turn comes back to the starter, every seat has
			// bid and card play begins. For example, with starter 2, seats 2, 3, 0, 1 bid and then
			// turn is 2 again.
			turn++;
			if(turn==4) turn=0;
			if(turn==starter) settingTricks=false;

			waitingTime=wt;			
			pingTime=System.currentTimeMillis();
		}
	}

	void throwCard(Card card)
	{
		
		synchronized(lock){
			if(turn==me && !settingTricks){
				if(isEligible(card)){
					gameMethod("throwCard", new Object[]{card.id});
				}						
			}
		}		
	}

	boolean contains(Card card)
	{
		boolean ret=false;
		for(Card c : hand) if(c.equals(card)){ret=true;break;}
		return ret;
	}
	//trump game specific
	//sıra tur başlatıcı dışında bir oyuncuda ve atılmak istenen kart ortadaki kartlardan daha büyükse
	//eğer seçilen kart koz değilse
		//eğer elde atılan türde kart varsa atılabilir
		//eğer elde yoksa ve atacağı kart daha büyükse atılabilir
		//eğer elde yoksa ve küçükse atılamaz
	//eğer seçilen kart koz ise
		//eğer elde atılan türde kart varsa atılamaz
		//eğer atacağı kart mevcuttaklerden büyükse atılır
		
	//sıra bir tur başlatıcıda ve alan oyuncuda
	//eğer koz çıkmamışsa koz atılamaz ve kart oynanır
	//eğer koz çıkmışsa
		//eğer elde sadece koz varsa zorunlu olarak o oynanır ama başka seçenek yoksa oynanabilir
		//eğer elde başka türden açılmışta varsa oynanabilir 
	
	//sıra alan oyuncuda ve o türden kart devam ederse
	//atılacak kart büyük değilse ve alınabilecekse mecburen o alınır ve o türden pas geçer
		//alınamayacakse atılır
	//atılacak kart büyükse devam eder
		//atacağı kart atlan dan büyükse devam eder
			//devam edemeyecekse atılamaz o zaman başkasını oynaması lazım
		//atacağı kart küçükse
			//eğer elinde koz varsa atılamaz
			//elinde başka türden kart varsa atılamaz
	
	public boolean isEligible(Card card)
	{
		// The trick leader may lead anything except a spade before one has appeared.
		// Otherwise the rules depend on whether the card beats the highest card already on the
		// table.
		boolean ret=false;
		if(contains(card)){
			Card first=onTable[trickWinner];
			Card largest=	findLargesttoTrick(onTable,onTable[trickWinner].type);
			if(turn==trickWinner){
				ret=!(card.type==Card.SPADE&&!trumpAppeared);
			}
			else{
				//alınacak yöndeyse 
				if(card.beats(largest)){
					// A card that beats the table is allowed unless it is a spade while the hand
					// still holds the led suit.
					ret=!(card.type==Card.SPADE && first.type!=Card.SPADE && containsType(hand,first.type));
					
				}
				//alınmıyacak yöndeyse
				else{
					if(card.type==Card.SPADE){
						// A losing spade is allowed only when the hand has no card of the led suit
						// (or a spade was led) and no spade in hand beats the table.
						ret=	(!containsType(hand,first.type) || first.type==Card.SPADE)&&!findLargesttoTrick(hand,Card.SPADE).beats(largest);
					}
					else  if(card.type==first.type){
						// Following suit with a losing card is allowed only when the table is
						// already topped by a spade or no card of that suit in hand beats it.
						ret=largest.type==Card.SPADE || !findLargest(hand,card.type).beats(largest);						
					} 
					else{
						// Playing another suit is allowed only when the hand holds neither a spade
						// nor the led suit.
						ret=!containsType(hand,Card.SPADE) && !containsType(hand,first.type);
					}
				}
			}
		}
		return ret;
	}
	Card findLargesttoTrick(Card[] cards,int type){
		// Spades count alongside the given type. When no card is bigger, the rank-0 card
		// built here is returned.
		Card largest=new Card(0,type);
		for(Card card:cards){
			if(card.type==largest.type||card.type==Card.SPADE)
				if(card.bigger(largest)) largest=card;
		}
		return largest;
	}
	boolean containsType(Card[] cards,int type){
		boolean ret=false;
		for(Card card:cards)
			if(card.type==type){ret=true;break;}
		return ret;
	}
	Card findLargest(Card[] cards,int type){
		Card largest=new Card(0,type);
		for(Card card:cards)
			if(card.type==largest.type)
				if(card.bigger(largest)) largest=card;
		return largest;
	}
	

	public void cardThrown(int id,ConnectionBase cb)
	{				
		synchronized(lock){
			if(sound==1 && !names[turn].equals("Bilgisayar")){
				if(turn==me) yapst.play();
				else at.play();
			}
			// The offset is stored by seat relative to me and lies in [-30, 30). For example, me=3
			// and turn=1 give index 2.
			rand[(turn+4-me)%4]=(int)(Math.random()*60-30);
			System.out.println("turn "+turn+" "+rand[turn]);
			trickCount++;
			Card card=new Card(id);
			// This flag lets later leads use spades.
			if(card.type==Card.SPADE) trumpAppeared=true;
			if(turn==me){
				int place=handContains(card);
				if(place!=-1)
					hand[place]=empty;				
			}
			onTable[turn]=card;
			turn++;
			if(turn==4) turn=0;
			pingTime=System.currentTimeMillis();			
		}	
	}
	int handContains(Card card)
	{
		int place=-1;
		int i=0;
		// Returns the first matching slot, or -1 when the card is not in the hand.
		for(Card c : hand) if(c.equals(card)){place=i;break;}else i++;
		return place;
	}
	public void trickTaken(int winner,ConnectionBase cb)
	{
		trickWinner=winner;	
		// Marks the moment 2500 ms from now.
		takeTime=System.currentTimeMillis()+2500;

		taken[winner]++;
		
		Card[] cards=new Card[4];
		
		// The cards are reordered so index 0 is this seat's card and the others follow in seat
		// order. For example, me=2 gives seats 2, 3, 0, 1.
		cards[0]=onTable[me];
		cards[1]=onTable[me+1<4?me+1:me+1-4];
		cards[2]=onTable[me+2<4?me+2:me+2-4];
		cards[3]=onTable[me+3<4?me+3:me+3-4];
		
		onTable=new Card[]{empty,empty,empty,empty};
		takenCards=cards;
		
		turn=winner;
		// The last trick's offsets move to randold and a fresh array starts, so the next trick's
		// offsets never overwrite them.
		randold=rand;
		rand=new int[4];

		// trickCount counts single cards, so 52 means all 13 cards of the four hands have been
		// played.
		if(trickCount>=52){
			//el sonu puan hesabı
			for(int i=0;i<4;i++){
				int dif=taken[i]-said[i];

				int score;

				// A player who takes 0 to 2 tricks over the bid scores 10 per bid plus the extras;
				// otherwise the player loses 10 per bid. A bid of 0 scores 50 if met and -50 if
				// not. For example, said 4 and taken 5 gives 41, while taken 3 or 7 gives -40.
				if(dif<0 || dif>2) score=said[i]*-10;
				else score=said[i]*10+dif;
				if(said[i]==0){if(dif==0)score=50;else score=-50;}
				scores[i]+=score;
				handScores[i]=score;

				System.out.println(names[i]+": "+taken[i]+"/"+said[i]+" "+score+" -> "+scores[i]);
			}

			handFinishTime=System.currentTimeMillis()+hf;
			waitingTime=wt+hf;

			//oyunun bitmesiyle ilgili kontroller
			if(round==totalRound){				
				if(loginTime<50)
					showMessage("İsteyenler yeni oyun başlamadan önce çıkabilir");
				gameFinishTime=System.currentTimeMillis()+gf;
				waitingTime=wt+gf;
				
				// This is an alias, not a copy. gameStarted and gameFinished later assign new
				// arrays to scores, so prevScores keeps these final totals.
				prevScores=scores;
			}
		}		
	}
	public void playerLeft(int chairNo,ConnectionBase cb) //oyuncu kalkınca oyunu durdurdu masa data'yı yenile
	{
		synchronized(lock){
			names[chairNo]="";
			silenceList[chairNo]=0;
			// Table state is reset, and message 3 is sent, only when this seat is the one that
			// left.
			if(chairNo==me) {
				gameStarted=false;                
                ctx.gv.playersData=new Hashtable<String,Player>(playersData);
				tableId=0;
				silenceList=new int[4];
				starter=-1;

				takeTime=0;
				handFinishTime=0;
				gameFinishTime=0;
				onTable=new Card[]{empty,empty,empty,empty};
				handler.obtainMessage(3,"").sendToTarget();
			}		
		}
	}
	public void nameChanged()
	{
		getServerConnection().invokeMethod("BatakManager_nameChanged",new Object[]{username});
	}
	public void setTableData(int tableId,String[] names,int myChair, ConnectionBase cb)
	{
		this.tableId=tableId;		
		this.names=names;
		silenceList=new int[4];
		me=myChair;

		waitingTime=wt;
		handler.obtainMessage(2,"").sendToTarget();
		System.out.println("mychair: "+myChair);
	}

	public void playerEntered(int chairNo,String name,ConnectionBase cb)
	{
		names[chairNo]=name;
		if(chairNo!=me&&!name.equals("Bilgisayar")&&!name.equals("Computer"))
			showMessage(name+" "+player_entered);
		scores[chairNo]=30;said[chairNo]=1;
	}

	public void gameStarted(ConnectionBase cb)
	{
		gameStarted=true;
		scores = new int[4];
		round=0;
	}
	public void roundStarted(int starter, ConnectionBase cb)
	{
		// A repeated message with the same starter is ignored, so round is not counted twice.
		// starter is -1 at start and after leaving a table, so the first round always passes.
		if(this.starter!=starter)
		{
			turn=starter;
			this.starter=starter;
			trickWinner=starter;		
			trumpAppeared=false;
			pingTime=System.currentTimeMillis();
			System.out.println(turn+"   ---   "+me);
			settingTricks=true;
			trickCount=0;		
			round++;
			System.out.println("round: "+round);
			for(int i=0;i<4;i++)
			{
				taken[i]=0;
				said[i]=0;
			}
		}		
	}
	public void handoutCards(int[] cards,ConnectionBase cb)
	{
		synchronized(lock){
			int i=0;
			// More than 13 ids throw ArrayIndexOutOfBoundsException. With fewer ids, the remaining
			// slots keep their earlier cards.
			for(int id : cards){
				hand[i++]=new Card(id);		
					
			}
			System.out.println("handout");
		}
	}

	public void gameFinished(ConnectionBase cb) //oyun bitti
	{
		scores=new int[4];
		for(int i=0;i<4;i++)
		{
			scores[i]=10;
		}
	}
	int playerSize()
	{
		int count=0;
		// Every seat name must be non-null. Only "Bilgisayar" is left out of the count.
		if(!names[0].equals("Bilgisayar")) count++;
		if(!names[1].equals("Bilgisayar")) count++;
		if(!names[2].equals("Bilgisayar")) count++;
		if(!names[3].equals("Bilgisayar")) count++;
		return count;
	}
	
	void ping()
	{
		if( getServerConnection() != null)
		getServerConnection().invokeMethod("BatakManager_ping",new Object[]{});
	}
	void newGame()
	{		
		// gameStarted is cleared, so a repeat call sends no second request until a game starts
		// again.
		if(gameStarted){
			getServerConnection().invokeMethod("BatakManager_newGame", new Object[]{});
			gameStarted=false;			
		}
	}
	int waiting(){
		return 0;
	}
	public void globalMessage(String message,ConnectionBase cb)
	{
		showLongMessage(message);
	}
	public void online(int online,ConnectionBase cb)
	{
		this.online=online;
	}
	public void gotoRoom()
	{
		// This only works from a table; tableId 0 means none.
		if(tableId==0)return;
		roomCtr++;
		getServerConnection().invokeMethod("BatakManager_gotoRoom", new Object[]{});

		// The share dialog shows at counts 3, 103, 203 and so on. The increment stops it from
		// showing again at the same count.
		if(loginTime%100==3)
		{
			loginTime++;
			ctx.shareDialog();
		}
		else if((loginTime==19||loginTime==100||loginTime==150))	
			ctx.supportApp();
	}
	public  void quit()
	{
		getServerConnection().invokeMethod("BatakManager_quit", new Object[]{});
	}
	public void sitNextTo(String name)
	{
		// This only works outside a table.
		if(tableId!=0)return;
		getServerConnection().invokeMethod("BatakManager_sitNextTo", new Object[]{name});
	}
	public void sit()
	{
		getServerConnection().invokeMethod("BatakManager_sit", new Object[]{});
	}
	public void askAccountName(ConnectionBase cb)
	{
		ctx.askName();
	}
	public void createAccount(String name)
	{		
		getServerConnection().invokeMethod("BatakManager_createAccount", new Object[]{name,deviceId,"android"});
	}
	public void askAccountNameAgain(String message,ConnectionBase cb)
	{
		ctx.askName(message);
	}
	public void nameTaken(ConnectionBase cb)
	{
		ctx.changeName(getString(R.string.name_taken));
	}
	public void nameChanged(ConnectionBase cb)
	{
		ctx.finish();
	}
	public void complaint(String opponentName,String message)
	{
		getServerConnection().invokeMethod("BatakManager_complaint", new Object[]{opponentName,message});
	}
	public void changeName(String newName)
	{
		getServerConnection().invokeMethod("BatakManager_changeName", new Object[]{newName});
	}
	public void removeAd()
	{
		getServerConnection().invokeMethod("BatakManager_removeAd",new Object[]{});
	}
	public void removeAd(ConnectionBase cb)
	{
		adRemoved=true;
		ctx.handler.obtainMessage(9,"").sendToTarget();
	}
	public void gameMethod(String methodName,Object[] data)
	{
		getServerConnection().invokeMethod("BatakManager_game",new Object[]{methodName,data});
	}
	@Override
	public void start(ConnectionBase cb) {
		System.out.println("baglaniyor "+deviceId);
		getServerConnection().invokeMethod("BatakManager_getOnline", new Object[]{});
		getServerConnection().invokeMethod("BatakManager_takeData",new Object[]{deviceId});
		System.out.println("data taken");
		getServerConnection().invokeMethod("BatakManager_checkVersion",new Object[]{getVersionName(ctx)});
		getServerConnection().invokeMethod("BatakManager_getAnnouncement",new Object[]{});
	}
	@Override
	public void end(ConnectionBase cb) {
		// When closentf is set, the close was expected, so no lost-connection message is shown and
		// the activity is not finished.
		if(!closentf){
			showLongMessage(getString(R.string.connection_lost));	
			System.out.println("connection lost");
			BatakonlineActivity.act.finish();
		}
	}
	public AudioClip getAudioClip(int i){
		return new AudioClip(ctx, i);	
	}
	public void showMessage(String s){
		handler.obtainMessage(0,s).sendToTarget();
	}
	public void showLongMessage(String s){
		handler.obtainMessage(1,s).sendToTarget();
	}
	public String getString(int s){
		return ctx.getResources().getText(s).toString();
	}
	public void silence(int silencer, int silenced, ConnectionBase cb){
		String s=names[silencer]+" oyuncusu "+names[silenced]+" "+getString(R.string.silence);
		System.out.println(s);
		if(silencer==me) silenceList[silenced]=1;
		if(silenced==me) silenceList[silencer]=1;
		showLongMessage(s);
	}
	public void silence(int person){
		// A seat that is already silenced, or named "Computer", is not sent again.
		if(silenceList[person]!=1 && !names[person].equals("Computer")){
			System.out.println("sil sent "+person);
			getServerConnection().invokeMethod("BatakManager_silence",new Object[]{person});
			ctx.complaint(names[person]);
		}
	}
	public void sendTableChat(String message){
		if(chat==1)
			getServerConnection().invokeMethod("BatakManager_tableChat",new Object[]{message});
		else
			showLongMessage(getString(R.string.open_chat));

	}
	public void setCredits(int credit,ConnectionBase cb){
		this.credit=credit;
	}

	public void talk(){
		ctx.chat.requestFocus();
		InputMethodManager mgr = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);            			
		mgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		ctx.mbAd.bringToFront();
		ctx.isWriting=false;

	}
}
