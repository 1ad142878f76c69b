/*
 * Builds a confirmation dialog picked by an integer type, shows it in the main activity layout and
 * reports the player's choice through Dungeon.app.menuStatus. The constructor inflates and
 * attaches the layout, wires the three buttons, then fills the text, button labels and icon from
 * the type. The first button stores 1; the second button, the hidden third one and the back event
 * each store -1. Each path detaches the view, but only eventBack also clears Dungeon.app.mSubView.
 */
package net.galbetro.dungeon;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class dialogVC extends SubView {
	
	public dialogVC( Activity app, int type )
	{
		// The parent passed up is null; the owning activity is kept separately in owner.
		super(null);
		
		owner = app;
		
		myView = app.getLayoutInflater().inflate(R.layout.dialog_vc, null);

		// The view is attached before the lookups below because they search through Dungeon.app
		// rather than myView, and would return null for views not yet in the activity's hierarchy.
		Dungeon.app.layout_main.addView(myView);
		
		iconImage = (ImageView)Dungeon.app.findViewById(R.id.iconImage);
		text = (TextView)Dungeon.app.findViewById(R.id.text);
		
		button0 = (Button)Dungeon.app.findViewById(R.id.button0);
		button1 = (Button)Dungeon.app.findViewById(R.id.button1);
		button2 = (Button)Dungeon.app.findViewById(R.id.button2);
		
		mType = type;
		
		//ボタン制御
		
		button0.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				// 1 marks the first button, labelled Go, Make or Enter depending on the type
				// below.
				Dungeon.app.menuStatus = 1;

				Dungeon.app.layout_main.removeView( myView );

				return;
			}
		});	
		
		button1.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				// Stores -1, the same value eventBack writes.
				Dungeon.app.menuStatus = -1;
				Dungeon.app.layout_main.removeView( myView );
				return;
			}
		});
		
		button2.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				Dungeon.app.menuStatus = -1;
				Dungeon.app.layout_main.removeView( myView );
				return;
			}
		});
		
		// The third button is hidden for every type; INVISIBLE keeps its space in the layout,
		// unlike GONE.
		button2.setVisibility( View.INVISIBLE );
		
		String stemp;
		
		// Types 1 to 11 each pick their own info string and the drawable stage1 to stage11. For
		// types 1 to 4 the string index is one lower than the type: type 3 shows DG2_info with
		// stage3.
		switch( mType ){
		case 1:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG0_info);
			text.setText( stemp );		
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage1 ) );			
			
			break;
			
		case 2:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG1_info);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage2 ) );
			
			break;

		case 3:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG2_info);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage3 ) );
			
			break;

		case 4:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG3_info);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage4 ) );
			
			break;

		// Type 5 is the only case whose first button reads Make instead of Go.
		case 5:	

			stemp = Dungeon.app.main.mRes.getString(R.string.MakeDG_info);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Make);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage5 ) );
			
			break;

		case 6:	

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_DL);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage6 ) );
			
			break;

		case 7:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_Bosses);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage7 ) );
			
			break;

		case 8:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_Fire);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage8 ) );
			
			break;

		case 9:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_King);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage9 ) );
			
			break;

		case 10:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_Sea);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );
			
			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage10 ) );
			
			break;

		case 11:

			stemp = Dungeon.app.main.mRes.getString(R.string.DG_Deamon);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Go);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage11 ) );
			
			break;
			
		// Fallback for any type outside 1 to 11, such as 0 or 12: it shows village_info, labels
		// the first button Enter and uses stage0.
		default:

			stemp = Dungeon.app.main.mRes.getString(R.string.village_info);
			text.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Enter);
			button0.setText( stemp );
			stemp = Dungeon.app.main.mRes.getString(R.string.Cancel);
			button1.setText( stemp );

			iconImage.setImageBitmap( Dungeon.app.main.loadImage( R.drawable.stage0 ) );

			break;
		}
	};
	
	/**
	 * Back acts like Cancel: it stores -1 and detaches the view. It also sets Dungeon.app.mSubView
	 * to null and always returns true.
	 */
	public boolean eventBack(){
		super.eventBack();

		Dungeon.app.menuStatus = -1;
		Dungeon.app.layout_main.removeView(myView);
		Dungeon.app.mSubView = null;

		return( true );
	};	

	public ImageView iconImage;
	public TextView  text;

	public Button button0;
	public Button button1;
	public Button button2;
	
	public Activity owner;
	/**
	 * Set by the constructor and read only there, to choose the content.
	 */
	int mType;
	public ImageView boardView;
}
