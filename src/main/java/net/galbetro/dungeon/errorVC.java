/*
 * Shows an error message with a single OK button, which calls eventBack on whatever sub view is
 * current in Dungeon.app. The view is attached to the main layout only after its text and button
 * are set up.
 */
package net.galbetro.dungeon;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class errorVC extends SubView {
	
	public errorVC( SubView parent, String txt )
	{
		super( parent );

		myView = Dungeon.app.getLayoutInflater().inflate(R.layout.error_vc, null);

		text = (TextView)myView.findViewById(R.id.errorVC_text);
		text.setText( txt );
		
		buttonOK = (Button)myView.findViewById(R.id.errorVC_buttonOK);	
		
		//ボタン制御
		buttonOK.setOnClickListener(new View.OnClickListener() {
			public void onClick( View arg ) {
				Dungeon.app.mSubView.eventBack();
				return;
			}
		});	
	
		Dungeon.app.layout_main.addView( myView );
	};
	
	public boolean eventBack(){
		super.eventBack();
		return( true );
	};	

	public TextView  text;
	public Button buttonOK;
	
}
