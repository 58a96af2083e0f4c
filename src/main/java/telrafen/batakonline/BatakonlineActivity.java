/*
 * Hosts the card game. onCreate loads the sound, chat, launch-count and name settings from private
 * preferences into a GameManager, checks for a telephony device id, opens the server connection
 * through ConnectionBase and shows a GameView. finishGame writes the same keys back when the
 * activity is finishing. Dialogs are requested by methods that post a code to BatakHandler, which
 * calls back the matching ...Handler method here. Menu items toggle GameManager flags or call its
 * actions, and some of them need a minimum credit.
 */
package telrafen.batakonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mobclix.android.sdk.MobclixAdView;
import com.mobclix.android.sdk.MobclixAdViewListener;
import com.mobclix.android.sdk.MobclixMMABannerXLAdView;

import sunisandro.ConnectionBase;

public class BatakonlineActivity extends Activity implements MobclixAdViewListener {
	/**
	 * Server connection; it stays null when connect fails, and finishGame then skips closing it.
	 */
	ConnectionBase cb=null;
	BatakHandler handler;
	GameView gv;
	GameManager gm;
	/**
	 * Bottom chat box, null until addTF builds it; BatakHandler checks for null before showing,
	 * hiding or redrawing it.
	 */
	EditText chat;
	/**
	 * Set by the first keystroke, so the box is raised above the banner once per message, and
	 * cleared when Enter sends the message.
	 */
	boolean	isWriting;
	SharedPreferences prefs;
	/**
	 * Static handle to the most recent instance, set first thing in onCreate.
	 */
	public static Activity act;
	MobclixAdView mbAd;
	/**
	 * Root layout holding the game view and, once addTF runs, the chat box and the banner.
	 */
	RelativeLayout mainlayout;
	// The system properties batak.host and batak.port point the client at another server.
	String ip=System.getProperty("batak.host", "game.example");
	int port=Integer.getInteger("batak.port", 443);
	
	/**
	 * These are item ids, not positions; each item's position comes from the order of the add
	 * calls in onCreateOptionsMenu.
	 */
	private static final int MENU_EXIT = 1;

    private static final int MENU_NEWGAME = 4;
    private static final int MENU_ROOM = 3;
    private static final int MENU_SOUND = 2;
    private static final int MENU_CHAT = 5;
    private static final int MENU_SHARE = 6;
    private static final int MENU_OTHER_GAMES = 9;
    private static final int MENU_SUPPORT_US = 10;
    private static final int MENU_DONATE = 11;
    private static final int MENU_CHANGE_NAME = 7;
    private static final int MENU_REMOVE_AD = 8;
    
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
		
        // The add order sets each item's position: room is 0 and remove-ad is 8, then sound is 9
        // and chat is 10. onPrepareOptionsMenu reads those last two by index, so adding an item
        // ahead of them shifts the indexes it depends on.
        menu.add(0, MENU_ROOM, 0, getStr(R.string.goto_room));
        menu.add(0, MENU_EXIT, 0, getStr(R.string.exit));
        menu.add(0, MENU_SHARE, 0, getStr(R.string.share_menu));
        menu.add(0, MENU_SUPPORT_US, 0, getStr(R.string.support_us));
        menu.add(0, MENU_OTHER_GAMES, 0, getStr(R.string.other_games));
        menu.add(0, MENU_NEWGAME, 0, getStr(R.string.new_game));
        menu.add(0, MENU_DONATE, 0, getStr(R.string.donate));
        menu.add(0, MENU_CHANGE_NAME, 0, getStr(R.string.change_name_menu));
        menu.add(0, MENU_REMOVE_AD, 0, getStr(R.string.remove_ad_menu));
        // Only 0 is told apart from every other value; the menu toggles keep both flags at 0 or 1.
        if(gm.sound==0)
        {
        	menu.add(0, MENU_SOUND, 0, getStr(R.string.soundoff));
        }
        else
        {
        	menu.add(0, MENU_SOUND, 0, getStr(R.string.soundon));
        }
        if(gm.chat==0)
        {
        	menu.add(0, MENU_CHAT, 0, getStr(R.string.chaton));
        }
        else
        {
        	menu.add(0, MENU_CHAT, 0, getStr(R.string.chatoff));
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	// Runs before each display of the menu and rewrites the chat and sound titles from the
    	// current flags. Chat 0 gives chaton, otherwise chatoff; sound 0 gives soundon, otherwise
    	// soundoff.
    	MenuItem m = menu.getItem(10);
		String str = (String)m.getTitle();
		if(gm.chat==0)
		{
			if(str.equals(getStr(R.string.chatoff)))
			{
				m.setTitle(getStr(R.string.chaton));
			}
		}
		else
		{
			if(str.equals(getStr(R.string.chaton)))
			{
				m.setTitle(getStr(R.string.chatoff));
			}
		}
		m = menu.getItem(9);
		str = (String)m.getTitle();
		if(gm.sound==0)
		{
			if(str.equals(getStr(R.string.soundoff)))
			{
				m.setTitle(getStr(R.string.soundon));
			}
		}
		else
		{
			if(str.equals(getStr(R.string.soundon)))
			{
				m.setTitle(getStr(R.string.soundoff));
			}
		}
		return super.onPrepareOptionsMenu(menu);
    	
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		    boolean handled = false;
		    // Every item is ignored, and false returned, until the game view exists; it stays null
		    // when onCreate found no device id.
		    if(gv!=null)
		    {
			    switch (item.getItemId()) {
			        case MENU_EXIT:
			            System.out.println("exit game");
			            gm.quit();
			            finish();
			            handled = true;
			            break;
	
			        case MENU_SOUND:
			            System.out.println("sound");
			            // Flips between 0 and 1: (0+1)%2 is 1 and (1+1)%2 is 0.
			            gm.sound=(gm.sound+1)%2;
			            handled = true;
			            break;
			                
			        case MENU_ROOM:
			            System.out.println("room");
			            gm.gotoRoom();
			            handled = true;
			            break;
			        
			        case MENU_NEWGAME:
			            System.out.println("new game");
			            gm.newGame();
	
			            handled = true;
			            break;            
			        
			        case MENU_CHAT:
			            System.out.println("chat");
			            // Same 0/1 flip as the sound flag.
			            gm.chat=(gm.chat+1)%2;
			            handled = true;
			            break;
			        
			        case MENU_SHARE:
			            System.out.println("share");
			            share();
			            handled = true;
			            break;
	
			        case MENU_CHANGE_NAME:
			            System.out.println("change name");
			            // Renaming needs at least 30 credits; with 29 or fewer the
			            // insufficient-credits dialog opens instead.
			            if(gm.credit>=30)
				        {
				        	changeName("");
				        }
				        else
				        {
				        	notEnoughCredits();
				        }
			            handled = true;
			            break;
	
			        case MENU_REMOVE_AD:
			            System.out.println("remove ad");
			            // Removing the ad needs at least 20 credits; with enough credit but the ad
			            // already removed, nothing happens.
			            if(gm.credit>=20)
				        {
			            	if(!gm.adRemoved)
			            	{
			            		removeAd();
			            	}
				        }
				        else
				        {
				        	notEnoughCredits();
				        }
			            handled = true;
			            break;
	
			        case MENU_OTHER_GAMES:
			            System.out.println("share");
			            openOtherGames();
			            handled = true;
			            break;
			        
			        case MENU_SUPPORT_US:
			            System.out.println("share");
			            supportApp();
			            handled = true;
			            break;
			            
			        case MENU_DONATE:
			            System.out.println("donate");
			            openDonate();
			            handled = true;
			            break;
			    }
		    }
		    return handled;
    }
    
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		    act=this;
		    super.onCreate(savedInstanceState);
		    // Title-bar removal must be requested before setContentView, which only runs at the
		    // end of the successful branch.
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    requestWindowFeature(Window.FEATURE_NO_TITLE);
		    // Set before connect opens the socket, so the lookup and the connection use IPv4.
		    System.setProperty("java.net.preferIPv4Stack", "true");
		    System.setProperty("java.net.preferIPv6Addresses", "false");
		    mainlayout=new RelativeLayout(this);
		    mbAd=new MobclixMMABannerXLAdView(this);	
		    mbAd.addMobclixAdViewListener(this);
		    if(cb!=null)
		    {
		    	cb.closeConnection();
		    	cb=null;
		    	
		    }

		    // The handler must exist before the GameManager that takes it, and gm before the
		    // preference reads and connect that use it.
		    handler=new BatakHandler(this);
		    gm=new GameManager(this, handler);
		    prefs=getPreferences(MODE_PRIVATE);
		   	// Defaults when a key is absent are sound on (1), chat on (1), launch count 0 and an
		   	// empty name; finishGame writes back to the same keys.
		   	gm.sound=prefs.getInt("okeysound", 1);
		   	gm.chat=prefs.getInt("okeychat", 1);
		   	gm.loginTime=prefs.getInt("logintime", 0);
		   	gm.username=prefs.getString("okeyname", "");
		   	// Counts launches but stops at any value ending in 03 until gotoRoom shows the share
		   	// dialog and moves it on. Starting at 0 it climbs 1, 2, 3 and waits there; after
		   	// supportApp sets 151 it climbs to 203 and waits there.
		   	if(gm.loginTime%100!=3)
		   	{
		   		gm.loginTime++;
		   	}
		   	System.out.println("loginti: "+gm.loginTime);

		   	// getDeviceId can return null, for example on devices without telephony. The activity
		   	// then shows a short toast and finishes, leaving gv null, so the menu and the
		   	// preference save are skipped.
		   	gm.deviceId=getTelephonyDeviceId();
		   	if(gm.deviceId==null)
		   	{
		   		handler.obtainMessage(0, getStr(R.string.incompatible_device)).sendToTarget();
		   		finish();
		   	}
		   	else
		   	{
			    // connect may call finish on failure; the view is still built and attached here,
			    // and the activity closes after onCreate returns.
			    connect();
			    gv= new GameView(this, gm);
	
			    mainlayout.addView(gv);
			    setContentView(mainlayout);
		   }
	}
    
    /**
     * Adds the chat box and then the ad banner to the bottom of the layout. It reads gv.scaleX, so
     * gv must already exist, and it must run only once, because adding mbAd a second time fails
     * while it still has a parent. With scaleX 1.5 the text size is 28.5 and the box is 91 pixels
     * tall, while both widths stay at 480 pixels.
     */
    public void addTF()
    {
		final EditText et = new EditText(this);
		et.setTextSize(19.0f*gv.scaleX);
		et.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence seq, int start, int count,
					int after) {
			}
			// The banner is added after the box and so draws over it; the first keystroke brings
			// the box to the front so the typed text is visible.
			public void onTextChanged(CharSequence seq, int start, int before, int count) {
				if(!isWriting)
				{
					isWriting=true;
					et.bringToFront();
				}
			}
			
		}
		);
		
		et.setOnKeyListener(
			new View.OnKeyListener(){

				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean retVal=false;
					// Only the key-down of Enter sends the message. Returning true consumes it so
					// no newline reaches the box, while other keys return false and type normally.
					if ((event.getAction() == KeyEvent.ACTION_DOWN) && ((keyCode == KeyEvent.KEYCODE_ENTER))){
				    	gm.sendTableChat(et.getText().toString());
						et.getText().clear();
						
						// Putting the banner back on top and clearing isWriting lets the next
						// message raise the box again.
						mbAd.bringToFront();
				        isWriting=false;
				        retVal=true;
				    }
					return retVal;
				}
				
			}
		);
		RelativeLayout.LayoutParams chparams = new RelativeLayout.LayoutParams(480 , (int)(61.0f* gv.scaleX) );
		chparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mainlayout.addView(et,chparams);
		this.chat=et;
		chat.setVisibility(View.INVISIBLE);
		chat.invalidate();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(480, 75);
	    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
	    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	    mainlayout.addView(mbAd, params);
    }
        
    @Override
    //Called when activity is finishing or being destroyed by the system.
    public void onDestroy() {
    	super.onDestroy();
    }
    
	@Override
	public void onSuccessfulLoad(MobclixAdView adView)
	{
		// Callbacks from the ad view registered in onCreate; a loaded ad is made visible.
		adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailedLoad(MobclixAdView adView, int errorCode)
	{
	}

	@Override
	public boolean onOpenAllocationLoad(MobclixAdView adView, int errorCode)
	{
		// Returns true only for -1006, after hiding the banner; -750, -10100 and any other code
		// return false and leave the banner as it is.
		boolean retVal = false;
		switch(errorCode){
		case -750:
			break;
		case -10100:
			break;
		case -1006:
			// hide the ad for this allocation code
			adView.setVisibility(View.GONE);
			retVal = true;
			break;
		}
		return retVal;
	}

	@Override
	public void onAdClick(MobclixAdView adView) {
		
	}

	@Override
	public void onCustomAdTouchThrough(MobclixAdView adView, String string) {
		
	}

	/**
	 * No targeting keywords or query are supplied; both return null.
	 */
	@Override
	public String keywords() {
		return null;
	}

	@Override
	public String query() {
		return null;
	}

	/**
	 * Shown directly, not through the handler, so it must be called on the UI thread. The positive
	 * button starts share, and the negative one only closes the dialog.
	 */
	void shareDialog()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	share();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.share_message)).setPositiveButton(getString(R.string.call_friends), dialogClickListener)
		    .setNegativeButton(getString(R.string.close), dialogClickListener).show();
	}

	void share()
	{
		// Plain-text send intent whose body is the share_content string followed by the app's
		// store address; the system chooser lets the user pick the app that sends it.
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		String shareBody = getString(R.string.share_content) + " https://market.android.com/details?id=telrafen.batakonline";
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		startActivity(Intent.createChooser(sharingIntent, getString(R.string.share)));
	}

	void notEnoughCredits()
	{
		// Posts code 8, so notEnoughCreditsHandler builds the dialog on the handler's thread
		// whatever thread calls this.
		handler.obtainMessage(8, "").sendToTarget();
	}
	
	
	void notEnoughCreditsHandler()
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	share();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The current credit is appended to the title, so with 12 credits the title is the
		// insufficient_credits text followed by 12; the positive button offers sharing.
		builder.setTitle(getString(R.string.insufficient_credits)+gm.credit).setMessage(getString(R.string.credit_desc))
			.setPositiveButton(getString(R.string.call_friends), dialogClickListener)
			.setNegativeButton(getString(R.string.close), dialogClickListener).show();

	}

	String getTelephonyDeviceId()
	{
		// Can return null; onCreate treats that as an incompatible device.
		TelephonyManager telephonyManager = ((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE));
		return telephonyManager.getDeviceId();
	}

	
	/**
	 * Each of the 30 characters is (int)(Math.random()*10), a digit from 0 to 9; a draw of 0.73
	 * adds 7.
	 */
	private String randomKey()
	{
		String text="";
		for(int i=0; i<30; i++)
		{
        	text=text+ (int)(Math.random()*10);
        }
		return text;
	}
	


	void askName()
	{
		askName("Kullanıcı adı seçin.");
	}
	
	void askName(String str)
	{
		// Posts code 4, so askNameHandler builds the dialog on the handler's thread.
		handler.obtainMessage(4, str).sendToTarget();
	}
	
	/**
	 * The name must be 1 to 10 characters long; any other length reopens this dialog through the
	 * handler, titled with max_ten_char. A valid name is stored in gm.username before
	 * gm.createAccount is called. Cancelling finishes the activity.
	 */
	void askNameHandler(String str)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(str);
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText(); 
				String str=value.toString();
				
				if(str.length()>10||str.length()==0)
				{
					askName(getString(R.string.max_ten_char));
				}
				else
				{
					gm.username=str;
					gm.createAccount(str);
				}
			}
		});

		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
				finish();
			}
		});
		// runOnUiThread runs the block at once when already on the UI thread and queues it
		// otherwise.
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});
	}

	void askReference()
	{
		// Code 11 leads to askReferenceHandler.
		handler.obtainMessage(11, "").sendToTarget();
	}
	
	void askReferenceHandler()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(getString(R.string.reference_desc));
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText(); 
				String str=value.toString();
				
				// Any text, including an empty one, is sent as the reference; the no_reference
				// button sends nothing.
				gm.sendReference(str);
			}
		});

		alert.setNegativeButton(getString(R.string.no_reference), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});
	}
	
	/**
	 * String.matches needs the whole string to fit: ASCII letters, digits and the listed extra
	 * letters, in any count. An empty string passes, while "ali_1" fails on the underscore.
	 */
	public static boolean isAlphaNumeric(String s){
	    String pattern= "[a-zA-Z0-9çöşğüıÇÖŞĞÜİ]*";
	    if(s.matches(pattern)){
	        return true;
	    }
	    return false;   
	}	
	
	void changeName(String notification)
	{
		// Code 6 leads to changeNameHandler; an empty notification shows the dialog without a
		// message line.
		handler.obtainMessage(6, notification).sendToTarget();
	}
	
	void removeAd()
	{
		// Code 7 leads to removeAdHandler.
		handler.obtainMessage(7, "").sendToTarget();
	}
	
	void removeAdHandler()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.remove_ad);
		alert.setMessage(R.string.remove_ad_desc);
		alert.setPositiveButton(getString(R.string.remove_ad), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Only confirming here asks GameManager to remove the ad; on the menu path, credit
				// was already checked before this dialog was requested.
				gm.removeAd();
			}
		});

		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});
	}
	
	/**
	 * The length check (1 to 10) runs first, then the character-set check. Each failure reopens
	 * the dialog through the handler with the matching warning as its message; "ab cd" passes the
	 * length check and fails the set on its space. Only a name passing both checks reaches
	 * gm.changeName.
	 */
	void changeNameHandler(String notification)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.change_name_text);
		if(!notification.equals(""))
		{
			alert.setMessage(notification);
		}
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton(getString(R.string.change_name), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText(); 
				String str=value.toString();
				
				if(str.length()>10||str.length()==0)
				{
					changeName(getString(R.string.max_ten_char));
				}
				else
				{
					if(!isAlphaNumeric(str))
					{
						changeName(getString(R.string.alphanumeric_warning));
					}
					else
					{
						gm.changeName(str);
					}
				}
			}
		});

		alert.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});
	}

	
	/**
	 * Shown directly like shareDialog, so it needs the UI thread; confirming posts code 5 with the
	 * reported name, which complaintHandler receives.
	 */
	void complaint(final String reported)
	{
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int which) {
		        switch (which){
		        case DialogInterface.BUTTON_POSITIVE:
		            //Yes button clicked
		        	handler.obtainMessage(5, reported).sendToTarget();
		            break;

		        case DialogInterface.BUTTON_NEGATIVE:
		            //No button clicked
		            break;
		        }
		    }
		};
	
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.complaint_message)).setPositiveButton(getString(R.string.write_complaint), dialogClickListener)
		    .setNegativeButton(getString(R.string.close), dialogClickListener).show();
	}

	void complaintHandler(final String reported)
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("Şikayetinizi yazın");
		// Set an EditText view to get user input 
		final EditText input = new EditText(this);
		alert.setView(input);
		alert.setPositiveButton("Şikayeti gönder", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Editable value = input.getText(); 
				String str=value.toString();
				// Text longer than 250 characters is cut to its first 250.
				if(str.length()>250)
				{
					str=str.substring(0, 250);
				}
				// Reports the text, cut to 250 characters if needed, against the name captured
				// when complaint was opened, then shows the confirmation string.
				gm.complaint(reported,str);
				gm.showMessage(getString(R.string.complaint));
				System.out.println("sikayet gonderildi");
			}
		});

		alert.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});
	}
	

	void supportApp()
	{
		// Code 10 leads to supportAppHandler.
		handler.obtainMessage(10, "").sendToTarget();
	}
	void supportAppHandler()
	{
		final AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.support_desc);
		alert.setPositiveButton(getString(R.string.support), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				openMarket();
				// A launch counter below 150 jumps to 151, so 3 becomes 151 while 180 stays as it
				// is. The new value reaches preferences only when finishGame saves it.
				if(gm.loginTime<150)
				{
					gm.loginTime=151;
				}
			}
		});

		alert.setNegativeButton(getString(R.string.close), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// Canceled.
			}
		});
		runOnUiThread(new Runnable()
		{
			public void run() {
				alert.show();
			}
		});	
	}

	void openMarket()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opens the app's own store page; openOtherGames and openDonate open their pages the same
		// way.
		intent.setData(Uri.parse("market://details?id=telrafen.batakonline"));
		startActivity(intent);
	}

	void openOtherGames()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("market://search?q=pub:telrafen"));
		startActivity(intent);
	}

	void openDonate()
	{
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("http://blog.example/donate.html"));
		startActivity(intent);
	}

    void connect()
    {
		    try{
		    // A null result shows a long toast through code 1 and finishes. An exception shows a
		    // message through gm and finishes. In both cases cb stays null.
		    cb=ConnectionBase.configClient(ip,port, gm);
		    System.out.println("cb: "+cb);
		    if(cb==null)
		    {
		        System.out.println("not connected to server");
		        handler.obtainMessage(1, getString(R.string.not_connected)).sendToTarget();
		        finish();
		    }
		    }catch(Exception e)
		    {
		    	gm.showMessage("Sunucuyla bağlantı kurulamadı");
		        finish();
		    }
    }    
    
    
	@Override
	protected void onPause()
	{
			super.onPause();
	   	    System.out.println("okey paused");
    }
    

	
    @Override
	public void onConfigurationChanged(Configuration newConfig)
    {
		super.onConfigurationChanged(newConfig);
		System.out.println("configuration changed");
    }
    
    @Override
	  protected void onStop()
	  {
        super.onStop();
	    // Only a finishing activity closes the connection and saves settings; one that is merely
	    // sent to the background keeps both, and only windowActive is cleared.
	    if(isFinishing())
	    {
	    	finishGame();
	    }
	    if(gm!=null)
	    {
	    	gm.windowActive=false;
	    }
	    System.out.println("okey stopped");
	  }
	public void finishGame()
    {
		    // Runs only when a connection was made; gameStarted goes false and closentf true ahead
		    // of the close call.
		    if(cb!=null)
		    {
		        gm.gameStarted=false;
		        gm.closentf=true;
		        cb.closeConnection();
		        System.out.println("closing activity");
		    }
		    // Settings are saved only when the view exists, that is, after a device id was found.
		    // The keys match those read in onCreate, and commit writes them synchronously.
		    if(gv!=null)
		    {
		    	gv.halt();
				SharedPreferences.Editor editor = prefs.edit();	    
				editor.putInt("okeysound", gm.sound);
				editor.putString("okeyname", gm.username);
				editor.putInt("okeychat", gm.chat);
				editor.putInt("logintime", gm.loginTime);
				editor.commit();
		    	
		    	System.out.println("login committed "+gm.loginTime);

			}
    }
    
    @Override
	protected void onRestart()
    {
    	super.onRestart();
    	// Undoes onStop by resuming the view and marking the window active again.
    	gv.resume();
    	if(gm!=null)
	    {
	    	gm.windowActive=true;
	    }
    	System.out.println("okey onrestart");
   }
    
    @Override
	protected void onResume(){
    	super.onResume();
    	System.out.println("okey resumed");
   }

	public String getStr(int id)
	{
		// getText may return styled text; toString drops the styling, so menu titles are plain
		// Strings that onPrepareOptionsMenu compares with equals.
		Resources res = getResources();
		return res.getText(id).toString();		
	}
	
	/**
	 * The way out is then the menu's exit item, which calls gm.quit before finish.
	 */
	public void onBackPressed() {
  	    // do this to disable the back button
	}
	  
}
