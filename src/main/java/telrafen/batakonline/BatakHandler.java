/*
 * Runs UI work on the thread that built it, the one running BatakonlineActivity.onCreate, and
 * msg.what chooses the work. Codes 0 and 1 show short and long toasts of msg.obj, and 2 and 3 show
 * and hide the chat box. Codes 4 to 11 open the activity's dialogs or take down the ad banner.
 * Senders post with obtainMessage(...).sendToTarget().
 */
package telrafen.batakonline;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

public class BatakHandler extends Handler {
	BatakonlineActivity ctx;

	BatakHandler(BatakonlineActivity ctx)
	{
		this.ctx=ctx;
	}


	@Override
	public void handleMessage(Message msg)
	{
		// Every sender in the activity passes a String, even an empty one, since this cast fails
		// on any other type.
		String message=(String)msg.obj;
		System.out.println(message);
		
		if(msg.what==0)
		{
			Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
		}
		else if(msg.what==1)
		{
			Toast.makeText(this.ctx, message,Toast.LENGTH_LONG).show();
		}
		else
		{
			if(msg.what==2)
			{
				if(ctx.chat!=null) ctx.chat.setVisibility(View.VISIBLE);
			}
			else if(msg.what==3)
			{
				if(ctx.chat!=null) ctx.chat.setVisibility(View.INVISIBLE);
			}
			else if(msg.what==4)
			{
				ctx.askNameHandler(message);
			}
			else if(msg.what==5)
			{
				ctx.complaintHandler(message);
			}
			else if(msg.what==6)
			{
				ctx.changeNameHandler(message);
			}
			else if(msg.what==7)
			{
				ctx.removeAdHandler();
			}
			else if(msg.what==8)
			{
				ctx.notEnoughCreditsHandler();
			}
			else if(msg.what==9)
			{
				ctx.mbAd.pause();
				ctx.mainlayout.removeView(ctx.mbAd);
			}
			else if(msg.what==10)
			{
				ctx.supportAppHandler();
			}
			else if(msg.what==11)
			{
				ctx.askReferenceHandler();
			}
			// Codes 2 and 3 show and hide the chat box, and codes 2 and above redraw it; it stays null
			// until addTF has run, and is skipped until then.
			if(ctx.chat!=null)
			{
				ctx.chat.invalidate();
			}
		}
	}
}
