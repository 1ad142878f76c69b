/*
 * Shows a choice screen with four buttons and up to four companion portraits, and reports the
 * pressed button through the shared Dungeon.app.menuStatus field. The constructor attaches the
 * inflated layout to layout_main and sets menuStatus to 0 while the screen is open. Buttons 0 to 3
 * write 1 to 4 and close writes 5, each then detaching the view. Back writes -1 instead and also
 * clears mSubView. The type only changes the heading text.
 */
package net.galbetro.dungeon;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class shortcutVC extends SubView
{
	public Activity owner;
	public ImageView	imgMon0;
	public ImageView	imgMon1;
	public ImageView	imgMon2;
	public ImageView	imgMon3;
	public TextView text;
	public Button	button0;
	public Button	button1;
	public Button	button2;
	public Button	button3;
	public Button	buttonClose;

	int mType;

	public shortcutVC(Activity app, int type)
	{
		super(null);
		owner = app;
		myView = app.getLayoutInflater().inflate(R.layout.shortcut_vc,null);
		Dungeon.app.layout_main.addView(myView);

		// These lookups go through the activity rather than myView, so they rely on the addView
		// above having run first.
		imgMon0 = (ImageView)Dungeon.app.findViewById(R.id.monImage0);
		imgMon1 = (ImageView)Dungeon.app.findViewById(R.id.monImage1);
		imgMon2 = (ImageView)Dungeon.app.findViewById(R.id.monImage2);
		imgMon3 = (ImageView)Dungeon.app.findViewById(R.id.monImage3);
		text = (TextView)Dungeon.app.findViewById(R.id.scut_text);
		button0 = (Button)Dungeon.app.findViewById(R.id.scut_button0);
		button1 = (Button)Dungeon.app.findViewById(R.id.scut_button1);
		button2 = (Button)Dungeon.app.findViewById(R.id.scut_button2);
		button3 = (Button)Dungeon.app.findViewById(R.id.scut_button3);
		buttonClose = (Button)Dungeon.app.findViewById(R.id.scut_buttonClose);

		mType = type;

		// 0 marks the screen as open with no choice yet; each listener overwrites it.
		Dungeon.app.menuStatus = 0;


		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 1;
				Dungeon.app.layout_main.removeView(myView);
			}
		});
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 2;
				Dungeon.app.layout_main.removeView(myView);
			}
	    });
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 3;
				Dungeon.app.layout_main.removeView(myView);
			}
	    });
		button3.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 4;
				Dungeon.app.layout_main.removeView(myView);
			}
	    });
		buttonClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Dungeon.app.menuStatus = 5; // やめる
				Dungeon.app.layout_main.removeView(myView);
			}
	    });

		// 仲間の画像 (pdata[45]～[48] は 1 始まりの画像番号)
		if( Dungeon.app.pdata[45]>0 )
			imgMon0.setImageBitmap(Dungeon.app.main.loadImage(Dungeon.app.pdata[45]+2130837959-1));
		else
			imgMon0.setVisibility(View.INVISIBLE);
		// Each slot is handled independently, and INVISIBLE keeps the slot's space. An empty slot
		// between filled ones therefore stays a blank gap, and later portraits do not shift over.
		if( Dungeon.app.pdata[46]>0 )
			imgMon1.setImageBitmap(Dungeon.app.main.loadImage(Dungeon.app.pdata[46]+2130837959-1));
		else
			imgMon1.setVisibility(View.INVISIBLE);
		if( Dungeon.app.pdata[47]>0 )
			imgMon2.setImageBitmap(Dungeon.app.main.loadImage(Dungeon.app.pdata[47]+2130837959-1));
		else
			imgMon2.setVisibility(View.INVISIBLE);
		if( Dungeon.app.pdata[48]>0 )
			imgMon3.setImageBitmap(Dungeon.app.main.loadImage(Dungeon.app.pdata[48]+2130837959-1));
		else
			imgMon3.setVisibility(View.INVISIBLE);
		// Type 1 shows the shortcut heading; any other value, including 0, shows the setting
		// heading.
		switch(mType)
		{
			case 1: {
				String stemp = Dungeon.app.main.mRes.getString(R.string.shortcut);
				text.setText(stemp);
			}
			break;
			default:{
				String stemp = Dungeon.app.main.mRes.getString(R.string.shortcut_setting);
				text.setText(stemp);
			}
			break;
		}
	}

	/**
	 * Back closes without a choice: -1 differs from the 1 to 5 button codes, and only this path
	 * also clears mSubView.
	 */
	@Override
	public boolean eventBack() {
		// メニューを終了させる
		super.eventBack();
		Dungeon.app.menuStatus = -1;
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.mSubView = null;
		return true;
	}

}
